/*
 * Extra info under the key K with no fields of its own. It is always valid and is deleted along
 * with its conversation.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.conversation.ConversationKExtraInfo;

/**
 * The extra info kept under the key "K".
 */
public class ConversationKExt extends AbstractConversationExt implements ConversationKExtraInfo {

    public ConversationKExt() {
        mKey = "K";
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
     * There is nothing to read, since the info carries no state beyond its key.
     */
    @Override
    void detailFromJson(JSONObject jsonObject) throws JSONException {
    }
}
