/*
 * Supplies the token getter for one-to-one transfers. It is registered as a TokenProviderFactory
 * service and reports P2P as its type. It builds a TokenGetterImpl from the conversation, uri,
 * file type and dentry id, plus a service-name tag taken from PlayerManager.
 */
package nd.sdp.android.im.reconstruct;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.environmentConfig.PlayerManager;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.core.common.token.TokenGetter;
import nd.sdp.android.im.core.common.token.TokenGetterImpl;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

@Keep
@Service(value = TokenProviderFactory.class)
public class DefaultTokenProviderFactory implements TokenProviderFactory {

    @Override
    public TokenGetter getTokenGetter(String conversationID, String uri, TransmitFileType fileType, String dentryId) {
        String serverAppId = "serviceName=" + PlayerManager.getServiceName();
        // A null file type becomes an empty string rather than failing.
        String strFileType = "";
        if (null != fileType) {
            strFileType += fileType.getType();
        }

        TokenGetterImpl tokenGetter = new TokenGetterImpl(conversationID, uri, strFileType, dentryId, serverAppId);
        return tokenGetter;
    }


    @Override
    public EntityGroupType getType() {
        return EntityGroupType.P2P;
    }
}
