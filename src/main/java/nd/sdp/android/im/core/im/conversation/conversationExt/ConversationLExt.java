/*
 * Field-less extra info stored under the key L. It is valid in every case and is removed when its
 * conversation is removed.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.conversation.ConversationLExtraInfo;

/**
 * The extra info kept under the key "L".
 */
public class ConversationLExt extends AbstractConversationExt implements ConversationLExtraInfo {

    public ConversationLExt() {
        mKey = "L";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return true;
    }

    /**
     * There are no fields to restore; only the key identifies this info.
     */
    @Override
    void detailFromJson(JSONObject jsonObject) throws JSONException {
    }
}
