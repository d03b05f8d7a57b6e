/*
 * Typing-indicator control body that keeps the base defaults, so it is not stored, fed back or
 * shown, and encodes only the "cmd" key with the typing value.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.nd.android.coresdk.message.interfaces.TypingIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_Typing extends ControlBody implements TypingIndicator {


	private static final long serialVersionUID = 362842388680558540L;

	public ControlBody_Typing() {

        mControlType = TYPING;
    }
	
	@Override
	public void putValue(JSONObject json) throws JSONException {

		json.put("cmd", TYPING);
	}
}
