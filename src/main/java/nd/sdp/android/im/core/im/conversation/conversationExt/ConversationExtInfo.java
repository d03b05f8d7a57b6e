/*
 * No-disturb extra info stored under the key NO_DISTURB. It stays when its conversation is removed
 * and counts as valid only while no-disturb is on.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.conversation.NoDisturbExtraInfo;

/**
 * The no-disturb state of a conversation as the server last gave it: on or off, the server time
 * and its extra text.
 */
public class ConversationExtInfo extends AbstractConversationExt implements NoDisturbExtraInfo {
    private boolean mNoDisturb;
    private long mTime;
    private String mExtra;

    public ConversationExtInfo() {
        // The key names the stored row, so saving again under it replaces the earlier state.
        mKey = "NO_DISTURB";
    }

    @Override
    public boolean isNoDisturb() {
        return mNoDisturb;
    }

    @Override
    public void setNoDisturb(boolean noDisturb) {
        mNoDisturb = noDisturb;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    @Override
    public boolean isValid() {
        // Valid only while no-disturb is on; the time and the extra text do not count.
        return mNoDisturb;
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return false;
    }

    @Override
    void detailFromJson(JSONObject jsonObject) throws JSONException {
        // Missing fields load as false, 0 and an empty string, so partial JSON still loads.
        mNoDisturb = jsonObject.optBoolean("mNoDisturb");
        mTime = jsonObject.optLong("mTime");
        mExtra = jsonObject.optString("mExtra");
    }
}
