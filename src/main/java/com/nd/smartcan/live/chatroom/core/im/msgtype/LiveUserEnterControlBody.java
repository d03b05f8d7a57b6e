/*
 * Control body for the LIVE_USER_ENTER command; it adds only that constant to ControlBody, and
 * LiveUserEnterBodyCreator reports CMD as its type.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveUserEnterControlBody extends ControlBody
{
	private static final String TAG = LiveUserEnterControlBody.class.getSimpleName();
	public static final String CMD = "LIVE_USER_ENTER";

	@SuppressLint("LongLogTag")
	public LiveUserEnterControlBody()
	{
    }

}
