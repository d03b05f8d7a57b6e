/*
 * Window-shake control body: unlike the base defaults, its constructor turns on saving, feedback
 * and conversation display and sends through a NotifySender, and its JSON holds only the command
 * name.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.nd.android.coresdk.message.sender.impl.NotifySender;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_Shaking extends ControlBody {


	private static final long serialVersionUID = -6621083146787297049L;

	public ControlBody_Shaking() {

		mIsNeedSaveDb = true;
		mIsNeedFeedback = true;
		mIsNeedShowInConversation = true;
        mControlType = SHAKING;
        mSender = new NotifySender();
    }
	
	@Override
	public void putValue(JSONObject json) throws JSONException {

		json.put("cmd", SHAKING);
	}
}
