/*
 * Pin-to-top info stored under the key SORT, holding the time from which the conversation is
 * pinned. It is dropped when the conversation is removed.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.conversation.ConversationSortExtraInfo;

/**
 * A conversation pinned to the top of the list since its sort time.
 */
public class ConversationSortExt extends AbstractConversationExt implements ConversationSortExtraInfo {
    private long mSortTime;

    public ConversationSortExt() {
        mKey = "SORT";
    }

    @Override
    public long getSortTime() {
        return mSortTime;
    }

    public void setSortTime(long sortTime) {
        mSortTime = sortTime;
    }

    @Override
    public boolean isValid() {
        // A sort time of 0, which is both the default and the value loaded for a missing JSON
        // field, makes it invalid.
        return mSortTime > 0;
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return true;
    }

    @Override
    void detailFromJson(JSONObject jsonObject) throws JSONException {
        mSortTime = jsonObject.optLong("mSortTime");
    }
}
