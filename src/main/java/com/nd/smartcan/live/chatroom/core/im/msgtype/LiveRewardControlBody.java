/*
 * Control body for the REWARD command whose constructor sets the inherited mIsNeedSaveDb flag to
 * true on every instance.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveRewardControlBody extends ControlBody
{
	public static final String CMD = "REWARD";
	private static final String TAG = "ChatRewardControlBody";

	public LiveRewardControlBody()
	{
	    mIsNeedSaveDb = true;
	}

}
