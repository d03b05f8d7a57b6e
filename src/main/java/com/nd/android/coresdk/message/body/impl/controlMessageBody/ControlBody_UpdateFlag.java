/*
 * Applies an incoming message-flag update. Unlike the burn and recall handlers, it takes the
 * conversation id from the JSON content rather than from the control message. It finds the target
 * message by time, stores the new flag, and reports the old and new flags first to the
 * conversation and then to the dispatcher. A missing message or conversation is logged and ends
 * processing, JSON errors are printed, and every path returns FINISH.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.utils.Logger2;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_UpdateFlag extends ControlBody {


	private static final long serialVersionUID = 7530437070972121646L;

	public ControlBody_UpdateFlag() {

		mControlType = RECALL_MESSAGE;
	}

	@Override
	public ProcessorResult processBusiness(@NonNull IMMessage imMsg) {

		try {
			JSONObject jsonObject = new JSONObject(mContent);
			long msgTime = jsonObject.optLong("msg_time");
			// optString returns an empty string when "conv_id" is missing, so both lookups then
			// run with an empty id.
			String conv_id = jsonObject.optString("conv_id");

			IMMessage msgToUpdate = MessageDao.getMessageByTime(conv_id, msgTime);
			if (msgToUpdate == null) {
				Logger2.log("update flag", 0, "can't find message when update flag:convid=" + conv_id  + ",flag=" + msgTime);
				return ProcessorResult.FINISH;
			}

			IMConversationImpl imConversationImpl = (IMConversationImpl) Instance
					.get(ConversationManager.class).getConversation(conv_id);
			if (null == imConversationImpl) {
				Logger2.log("update flag", 0, "can't find conversation when update flag:convid=" + conv_id  + ",flag=" + msgTime);
				return ProcessorResult.FINISH;
			}

			// The old flag comes from the payload, not from the stored message, so listeners
			// receive whatever "input_msg_flag" holds, or 0 if it is missing.
			int new_flag = jsonObject.optInt("updated_msg_flag");
			int old_flag = jsonObject.optInt("input_msg_flag");

			// The flag is set and written to the database before either listener call, so both
			// callbacks see a message already carrying the new flag.
			msgToUpdate.setFlag(new_flag);
			MessageDao.updateMessage(msgToUpdate);

			imConversationImpl.onMessageFlagUpdate(msgToUpdate, old_flag, new_flag,null);

			MessageDispatcher.instance.onMessageFlagUpdate(msgToUpdate, old_flag, new_flag, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ProcessorResult.FINISH;
	}

}
