package nd.sdp.android.im.reconstruct;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;

import nd.sdp.android.im.core.common.token.TokenGetter;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Makes the token getters of one entity group type (a @Service; TokenProvider picks by type).
 */
public interface TokenProviderFactory {
    TokenGetter getTokenGetter(String conversationID, String uri, TransmitFileType fileType, String dentryId);

    EntityGroupType getType();
}
