/*
 * Handles an incoming burn-after-read control. It reads a message time from the body's JSON
 * content, looks up the matching message in the control message's own conversation and deletes it
 * through that conversation, unless its recall flag is 2 or 5. Every path, including a parse
 * failure, ends with FINISH.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_Burn extends ControlBody {


	private static final long serialVersionUID = -3480864596514460369L;

	public ControlBody_Burn() {

        mControlType = BURN;
    }
	

	
	@Override
	public ProcessorResult processBusiness(@NonNull IMMessage burnMsg) {

		try {
			JSONObject jsonObject = new JSONObject(mContent);
			// optLong yields 0 when "msg_time" is missing or not numeric, so the lookup then
			// searches for a message at time 0.
			long msgTime = jsonObject.optLong("msg_time");
			IMMessage msgToBurn = MessageDao.getMessageByTime(burnMsg.getConversationId(), msgTime);
			
			if (msgToBurn == null) {
				return ProcessorResult.FINISH;
			}
			
			if ((msgToBurn.getRecallFlag() == 2)||(msgToBurn.getRecallFlag()==5)) {
				// recall flags 2 and 5: leave the message alone
				return ProcessorResult.FINISH;
			}
			// If no conversation is returned for the id, the message is left in place and
			// processing still finishes.
			Conversation conversation = Instance.get(ConversationManager.class).getConversation(burnMsg.getConversationId());
			if (conversation != null) {
				conversation.deleteMessage(msgToBurn);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ProcessorResult.FINISH;
	}

}
