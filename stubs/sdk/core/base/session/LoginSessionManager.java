// Stand-in for the IM SDK's login session (package sdk.core.base.session, not served): holds
// whether the IM account is logged in and the file compressor the app set; it logs no one in by
// itself.
package sdk.core.base.session;

import com.nd.android.coresdk.message.body.interfaces.IFileCompressor;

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
        mLoggedIn = true;
    }

    public void onLogout() {
        mLoggedIn = false;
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
