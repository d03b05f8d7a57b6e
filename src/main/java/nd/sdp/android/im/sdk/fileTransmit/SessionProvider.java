/*
 * Picks the SessionGetter that resolves transfer sessions for a conversation, a CNF domain or an
 * official-account domain, and can clear them all. The single enum instance loads the
 * SessionGetterFactory list once at construction and lazily creates its own person and official
 * getters. Each lookup routes to a getter, then asks it for a session either from the server or
 * from local storage. clear resets both owned getters and each loaded factory, so all three
 * sources share one lifecycle.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.android.coresdk.common.utils.ObserverLoaderFallback;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.common.session.impl.OfficialSessionGetter;
import nd.sdp.android.im.core.common.session.impl.PersonSessionGetter;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.reconstruct.SessionGetterFactory;
import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import nd.sdp.android.im.core.common.session.SessionGetter;

/**
 * desc: SessionGetter 实例化和管理类
 *
 * @see SessionGetter
 */
public enum SessionProvider {
    instance;

    /**
     * 个人会话获取类
     */
    private PersonSessionGetter mPersonSessionGetter;
    /**
     * 官方会话获取类
     */
    private OfficialSessionGetter mOfficialSessionGetter;

    /**
     * 会话获取器工厂
     */
    private final List<SessionGetterFactory> mGetterFactories = new ArrayList<>();

    SessionProvider() {
        // Factories are loaded once per process, and their order decides which one wins in the
        // first-match loops below.
        final List<SessionGetterFactory> list = ObserverLoaderFallback.load(SessionGetterFactory.class);
        mGetterFactories.addAll(list);
    }


    /**
     * desc: 根据会话ID获取会话获取器
     *
     * @param conversationId 会话对象ID
     * @return 会话获取器
     */
    private SessionGetter getSessionGetter(final String conversationId, final ContentType type) {
        // Only the cached conversation is consulted; an unknown id yields null, which
        // getSessionByConversationId passes on.
        final Conversation2 conversation = ConversationManager.getConversation(conversationId);
        if (null == conversation) {
            return null;
        }

        final int entityGroupTypeValue = conversation.getEntityGroupTypeValue();
        // Group conversations sending FILE content use the first factory that returns a non-null
        // GROUP getter. If none does, the result is null with no fallback to the person getter.
        // Every other case, for example a group with a non-FILE type or any P2P conversation,
        // shares the lazily created person getter.
        if (entityGroupTypeValue == EntityGroupType.GROUP.getValue() && type == ContentType.FILE) {
            for (final SessionGetterFactory factory : mGetterFactories) {
                final SessionGetter getter = factory.getSessionGetter(EntityGroupType.GROUP);
                if (null != getter) {
                    return getter;
                }
            }
            return null;
        }
        if (null == mPersonSessionGetter) {
            mPersonSessionGetter = new PersonSessionGetter();
        }
        return mPersonSessionGetter;
    }


    /**
     * 清空所有会话获取器
     */
    public void clear() {
        LogUtils.log("chatLog", "clear session provider");
        if (null != mPersonSessionGetter) {
            mPersonSessionGetter.clear();
        }

        if (null != mOfficialSessionGetter) {
            mOfficialSessionGetter.clear();
        }

        for (final SessionGetterFactory factory : mGetterFactories) {
            factory.clear();
        }
    }

    /**
     * desc: 根据会话ID获得会话信息
     *
     * @param conversationId 会话对象ID
     * @param fromServer 是否来源于服务器
     * @param type 文件传输类型
     * @return 会话对象
     */
    public Session getSessionByConversationId(final String conversationId,
                                              final boolean fromServer, final ContentType type) {
        final SessionGetter sessionGetter = getSessionGetter(conversationId, type);
        if (null == sessionGetter) {
            return null;
        }
        if (fromServer) {
            return sessionGetter.getSessionFromSever(conversationId);
        }
        return sessionGetter.getSessionFromLocal(conversationId);
    }

    /**
     * desc: CNF 获得Session信息
     *
     * @param area CNF domain
     * @param fromServer 是否来源于服务器
     * @return 会话对象
     */
    public Session getSessionForCNF(final String area, final boolean fromServer) {

        // CNF sessions never touch the conversation cache. The area domain goes straight to the
        // first factory offering a CNF getter, and null comes back when none does.
        for (final SessionGetterFactory factory : mGetterFactories) {
            final SessionGetter sessionGetter = factory.getSessionGetter(EntityGroupType.CNF);
            if (null != sessionGetter) {
                return fromServer ? sessionGetter.getSessionFromSever(area)
                    : sessionGetter.getSessionFromLocal(area);
            }
        }
        return null;
    }

    /**
     * desc: 获得官方会话的Session
     *
     * @param area 官方会话domain
     * @param fromServer 是否来源于服务器
     * @return 会话对象
     */
    public Session getSessionForPsp(final String area, final boolean fromServer) {
        // Created on first use and kept afterwards; clear empties it but does not drop it.
        if (null == mOfficialSessionGetter) {
            mOfficialSessionGetter = new OfficialSessionGetter();
        }
        return fromServer
            ? mOfficialSessionGetter.getSessionFromSever(area)
            : mOfficialSessionGetter.getSessionFromLocal(area);
    }

}
