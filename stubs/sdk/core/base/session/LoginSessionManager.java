// Stand-in for the IM SDK's login session (package sdk.core.base.session, not served): holds
// whether the IM account is logged in and the file compressor the app set; a login logs the IM
// core in as the account's current user (the uid it acts as, with its session token), a logout
// logs the core out.
package sdk.core.base.session;

import com.nd.android.coresdk.message.body.interfaces.IFileCompressor;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.UcAccountSdk;
import com.nd.uc.account.interfaces.ICurrentUser;

import sdk.core.base.session.provider.ImageCompressorProvider;

public final class LoginSessionManager implements ImageCompressorProvider {
    private static final LoginSessionManager INSTANCE = new LoginSessionManager();
    private volatile boolean mLoggedIn;
    private volatile IFileCompressor mFileCompressor;

    private LoginSessionManager() {
    }

    public static LoginSessionManager getInstance() {
        return INSTANCE;
    }

    public void onLogin() {
        ICurrentUser user = UcAccountSdk.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        try {
            IMCore.instance.getConnectService().login(user.getCurrentUserId(), user.getSessionToken());
            mLoggedIn = true;
        } catch (NdUcSdkException e) {
            e.printStackTrace();
        }
    }

    public void onLogout() {
        if (mLoggedIn) {
            mLoggedIn = false;
            IMCore.instance.getConnectService().logout();
        }
    }

    public void logout() {
        onLogout();
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public void setFileCompressor(IFileCompressor compressor) {
        mFileCompressor = compressor;
    }

    @Override
    public IFileCompressor getFileCompressor() {
        return mFileCompressor;
    }
}
