/*
 * Draft info stored under the key DRAFT: the unsent text and the time it was written, which
 * getTime reports as the conversation's time. It is deleted with its conversation.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.conversation.ConversationTimeExtraInfo;

/**
 * The unsent text of a conversation and when it was written; its time counts as the
 * conversation's latest activity.
 */
public class DraftExtraInfo extends AbstractConversationExt implements ConversationTimeExtraInfo {
    private String mDraft = "";
    private long mDraftTime;

    public DraftExtraInfo() {
        mKey = "DRAFT";
    }

    public String getDraft() {
        return mDraft;
    }

    public void setDraft(String draft, long draftTime) {
        // Null becomes "", so clearing the draft with null leaves an empty draft that isValid
        // rejects.
        mDraft = draft == null ? "" : draft;
        mDraftTime = draftTime;
    }

    public long getDraftTime() {
        return mDraftTime;
    }

    @Override
    public long getTime() {
        return mDraftTime;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mDraft);
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return true;
    }

    @Override
    void detailFromJson(JSONObject jsonObject) throws JSONException {
        // A missing draft field loads as "" and a missing time as 0, the same state as a cleared
        // draft.
        mDraft = jsonObject.optString("mDraft");
        mDraftTime = jsonObject.optLong("mDraftTime");
    }
}
