/*
 * Handles an incoming recall control. It parses the target message's time from the JSON content
 * and finds that message in the control message's conversation. Unless its recall flag is already
 * 2 or 5, or the conversation cannot be found, it marks the message with flag 5, records who
 * recalled it and spreads the change. The steps run in this order: the conversation is updated, a
 * MessageRecalledEvent goes to registered consumers, the stored row is deleted by local id, and
 * then the dispatcher is told. Each step therefore gets the object already carrying flag 5. JSON
 * errors are printed, and the method still returns FINISH.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.consumer.ConsumerRegistry;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.db.MessageDeleter;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.chat.im.core.event.message.MessageRecalledEvent;

public class ControlBody_Recall extends ControlBody {

	private static final long serialVersionUID = 7530437070972121646L;

	public ControlBody_Recall() {

		mControlType = RECALL_MESSAGE;
	}

	@Override
	public ProcessorResult processBusiness(@NonNull IMMessage imMsg) {

		try {
			JSONObject jsonObject = new JSONObject(mContent);
			long msgTime = jsonObject.optLong("msg_time");
			String conversationId = imMsg.getConversationId();
			IMMessage msgToRecall = MessageDao.getMessageByTime(conversationId, msgTime);
			
			if (msgToRecall == null) {
				return ProcessorResult.FINISH;
			}
			
			if ((msgToRecall.getRecallFlag() == 2)
					|| (msgToRecall.getRecallFlag() == 5)) {
				// recall flags 2 and 5: leave the message alone
				return ProcessorResult.FINISH;
			}

			IMConversationImpl imConversationImpl = (IMConversationImpl) Instance
					.get(ConversationManager.class).getConversation(conversationId);

			// A missing conversation ends processing before the flag is touched, so nothing is
			// marked, posted or deleted.
			if (null == imConversationImpl) {
				return ProcessorResult.FINISH;
			}

			msgToRecall.setRecallFlag(5);
			String recallerUid = jsonObject.optString("recaller_uid");
			// The recaller id is attached only when present: optString gives an empty string for a
			// missing key, which TextUtils.isEmpty rejects.
			if (!TextUtils.isEmpty(recallerUid)) {
				msgToRecall.addExt(new MessageExtDelayed(
						"recaller_uid",
						recallerUid));
			}

			imConversationImpl.onMessageRecalled(msgToRecall);

			ConsumerRegistry.getInstance().post(imMsg,
					new MessageRecalledEvent(msgToRecall));

			MessageDeleter.deleteByLocalMsgId(msgToRecall.getLocalMsgID());

			MessageDispatcher.instance.onMessageRecalled(msgToRecall);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ProcessorResult.FINISH;
	}

}
