package nd.sdp.android.im.core.im.conversation.conversationExt;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.conversation.ConversationReadExtraInfo;

/**
 * A message shown as a popup until its end time (the Popup-EndingTime header): the end time and
 * the id of the message that set it.
 */
public class PopupExtraInfo extends AbstractConversationExt implements ConversationReadExtraInfo {
    private long mEndTime;
    private long mMsgId;

    public PopupExtraInfo() {
        mKey = "POPUP";
    }

    /**
     * Takes the end time of a newer message; returns whether anything changed.
     */
    public boolean updateEndTime(long endTime, long msgId) {
        if (msgId < mMsgId || (endTime == mEndTime && msgId == mMsgId)) {
            return false;
        }
        mEndTime = endTime;
        mMsgId = msgId;
        return true;
    }

    public long getEndTime() {
        return mEndTime;
    }

    @Override
    public boolean isValid() {
        return mEndTime > 0;
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return true;
    }

    @Override
    void detailFromJson(JSONObject jsonObject) throws JSONException {
        mEndTime = jsonObject.optLong("mEndTime");
        mMsgId = jsonObject.optLong("mMsgId");
    }
}
