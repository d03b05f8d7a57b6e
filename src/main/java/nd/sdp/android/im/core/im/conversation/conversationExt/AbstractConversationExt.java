/*
 * Base class for conversation extension records that hold a conversation ID and a key string, with
 * subclasses supplying the rest. fromJson restores both base fields and then hands the same parsed
 * object to the subclass's detailFromJson. hashCode combines the ID and the key, and
 * isSaveConversationIdTo compares IDs between two records.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.conversation.ConversationExtraInfo;

/**
 * 会话对象的扩展信息的基类
 *
 */
@Keep
public abstract class AbstractConversationExt implements ConversationExtraInfo {

    /**
     * 保存这个Conversation的ID
     */
    protected String mConversationId;

    /**
     * Key是描述这个类用来做反射以及JSON的
     */
    protected String mKey;

    @Override
    public boolean equals(Object obj) {
            return super.equals(obj);
    }

    @Override
    public void fromJson(String jsonString) {
        try {
            // A malformed string throws here before any field is touched, so the catch leaves the
            // object unchanged; optString yields an empty string for a missing field.
            JSONObject jsonObject = new JSONObject(jsonString);
            mConversationId = jsonObject.optString("mConversationId");
            mKey = jsonObject.optString("mKey");
            // Subclass fields are read only after both base fields are set; a JSONException thrown
            // from here is caught below, with the base fields already overwritten.
            detailFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getKey() {
        return mKey;
    }


    @Override
    public int hashCode() {
        // getKey must be non-null here. With no ID, for example, only the key's hash is returned,
        // so records with the same key and no ID hash alike.
        if (mConversationId == null) {
            return getKey().hashCode();
        }
        return mConversationId.hashCode() + getKey().hashCode();
    }

    /**
     * 判断是否和原有的对象有相同的保存这个Conversation Id
     * @param sourceObj 判断的对象
     * @return 是否有相同的Conversation的Id
     */
    protected boolean isSaveConversationIdTo(Object sourceObj) {
        // The caller must pass an AbstractConversationExt, or the cast throws. Both IDs must be
        // non-null to match, so two records with null IDs return false.
        if (mConversationId != null &&
                ((AbstractConversationExt) sourceObj).mConversationId != null) {
            return mConversationId.equals(((AbstractConversationExt) sourceObj).mConversationId);
        }
        return false;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    /**
     * 判断这个类所标示的Ext当Conversation删除时是否需要删除
     * @return 当Conversation删除时是否需要删除
     */
    public abstract boolean isNeedDeleteOnConversationRemoved();

    /**
     * 更新之后的操作，子类可以在这里进行
     */
    protected void doAfterUpdate() {
    }

    /**
     * Json字符串转的细节
     * @param jsonObject Json对象
     * @throws JSONException Json异常
     */
    abstract void detailFromJson(JSONObject jsonObject) throws JSONException;
}
