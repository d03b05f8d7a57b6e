/*
 * Resolves transfer tokens for a file in a conversation, either as an Observable or synchronously.
 * At construction the single enum instance loads every TokenProviderFactory service. Each call
 * validates the ids, finds the conversation, chooses GROUP or P2P as the wanted factory type, and
 * asks the first matching factory for a TokenGetter, whose getToken or getTokenSync then yields
 * the TokenInfo. The async path reports failures through onError, while the sync path returns
 * null.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.utils.ObserverLoaderFallback;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.smartcan.content.base.authorize.TokenInfo;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.common.token.TokenException;
import nd.sdp.android.im.core.common.token.TokenGetter;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.reconstruct.TokenProviderFactory;
import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import core.chat.biz.app.conversation.ConversationLoader;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Desc: token 实例化和管理类
 */
public enum TokenProvider {

    /**
     * instance
     */
    INSTANCE;

    /**
     * token获取器工厂
     */
    private final List<TokenProviderFactory> mProviderFactoryList = new ArrayList<>();

    TokenProvider() {
        final List<TokenProviderFactory> list = ObserverLoaderFallback.load(TokenProviderFactory.class);
        mProviderFactoryList.addAll(list);
    }

    /**
     * desc: 根据会话ID获取对应的 TokenGetter
     *
     * @param conversationId 会话ID
     * @param fileType 文件类型
     * @param dentryId 文件id
     * @return TokenGetter
     */
    private TokenGetter getTokenGetter(String conversationId, String dentryId, TransmitFileType fileType) {

        // 获得会话
        Conversation2 conversation = ConversationManager.getConversation(conversationId);
        // A conversation missing from the cache is requested through ConversationLoader, fed back
        // through doOnNext, then looked up again. Only if it is still absent does the lookup give
        // up with null.
        if (null == conversation) {
            final ConversationLoader conversationLoader = Instance.get(ConversationLoader.class);
            conversationLoader.doOnNext(conversationLoader.request(conversationId));
            conversation = ConversationManager.getConversation(conversationId);
            if (conversation == null) {
                return null;
            }
        }

        // 获取类型
        int entityGroupType = conversation.getEntityGroupTypeValue();
        // GROUP is chosen only for a group conversation transferring a FILE. A group image or any
        // P2P conversation, for instance, falls back to P2P, which DefaultTokenProviderFactory
        // serves.
        EntityGroupType privateType = EntityGroupType.P2P;
        if (entityGroupType == EntityGroupType.GROUP.getValue() && TransmitFileType.FILE == fileType) {
            privateType = EntityGroupType.GROUP;
        }

        for (TokenProviderFactory factory : mProviderFactoryList) {
            if (factory.getType() == privateType) {
                // Arguments are reordered for the factory, with the fixed "DOWNLOAD_ID" passed as
                // its uri.
                return factory.getTokenGetter(conversationId, "DOWNLOAD_ID", fileType, dentryId);
            }
        }
        return null;
    }

    /**
     * desc: 异步获取token
     *
     * @param conversationId 会话ID
     * @param fileType 文件类型
     * @param dentryId 文件id
     * @return tokens
     */
    public Observable<TokenInfo> getTokenByConversationId(final String conversationId, final String dentryId, final
    TransmitFileType fileType) {

        // Empty ids fail at call time with IllegalArgumentException, before any Observable exists.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId empty");
        }

        if (TextUtils.isEmpty(dentryId)) {
            throw new IllegalArgumentException("dentryId empty");
        }

        // The getter lookup, including any conversation load, is deferred until subscription and
        // runs on the subscribing thread unless a scheduler is applied. A missing getter surfaces
        // as a TokenException error.
        Observable<TokenGetter> observable = Observable.create(new Observable.OnSubscribe<TokenGetter>() {
            @Override
            public void call(Subscriber<? super TokenGetter> subscriber) {
                TokenGetter tokenGetter = getTokenGetter(conversationId, dentryId, fileType);
                if (tokenGetter == null) {
                    subscriber.onError(new TokenException("token getter is null"));
                    return;
                }

                subscriber.onNext(tokenGetter);
                subscriber.onCompleted();
            }
        });

        // flatMap replaces the single getter with the token stream from its getToken.
        return observable.flatMap(new Func1<TokenGetter, Observable<TokenInfo>>() {
            @Override
            public Observable<TokenInfo> call(TokenGetter tokenGetter) {
                return tokenGetter.getToken();
            }
        });
    }

    /**
     * desc: 同步获取token
     *
     * @param conversationId 会话ID
     * @param fileType 文件类型
     * @param dentryId 文件id
     * @return tokens
     */
    public TokenInfo getTokenSync(final String conversationId, final String dentryId, final TransmitFileType
            fileType) {

        // Unlike the async form, empty ids and a missing getter return null instead of failing.
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        if (TextUtils.isEmpty(dentryId)) {
            return null;
        }

        final TokenGetter tokenGetter = getTokenGetter(conversationId, dentryId, fileType);
        if (null == tokenGetter) {
            return null;
        }
        return tokenGetter.getTokenSync();
    }
}
