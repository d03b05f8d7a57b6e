package nd.sdp.android.im.core.common.token;

import com.nd.smartcan.content.base.authorize.TokenInfo;

import rx.Observable;

/**
 * Gives the content service token for one file transfer.
 */
public interface TokenGetter {
    Observable<TokenInfo> getToken();

    TokenInfo getTokenSync();
}
