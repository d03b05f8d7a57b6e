package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.common.Instance;

import nd.sdp.android.im.core.im.conversation.conversationExt.AbstractConversationExt;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtEntity;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtFactory;
import nd.sdp.android.im.sdk.im.conversation.ConversationExtraInfo;

/**
 * What the SDK drops of a conversation the core removed: the conversation it made, and the
 * extra infos that go with the conversation (a no-disturb setting stays).
 */
public final class IntroPresenterImpl {

    private IntroPresenterImpl() {
    }

    public static void onConversationRemoved(String conversationId) {
        ConversationCache.remove(conversationId);
        ConversationExtDao dao = Instance.get(ConversationExtDao.class);
        for (ConversationExtEntity entity : dao.queryByConversationId(conversationId)) {
            Class<? extends ConversationExtraInfo> clazz =
                    ConversationExtFactory.INSTANCE.createConversationExtByKey(entity.getKey());
            try {
                if (clazz == null || ((AbstractConversationExt) clazz.newInstance()).isNeedDeleteOnConversationRemoved()) {
                    dao.delete(conversationId, entity.getKey());
                }
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
