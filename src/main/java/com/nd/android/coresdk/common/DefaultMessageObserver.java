/*
 * Supplies empty bodies for IMObserver callbacks, so subclasses override only the events they care
 * about. The class stays abstract and cannot be instantiated directly.
 */
package com.nd.android.coresdk.common;

import androidx.annotation.Keep;

import com.nd.android.coresdk.message.interfaces.ChatMessage;

@Keep
public abstract class DefaultMessageObserver implements IMObserver{

	@Override
	public void onIMConnectionStatusChanged(int status) {
		
	}

	@Override
	public void onMessageRecalled(ChatMessage message) {
		
	}

	@Override
	public void onMessageDeleted(ChatMessage message, String tag) {
		
	}

	@Override
	public void onMessageFlagChanged(ChatMessage message, int flag, int value, String tag) {

	}

	@Override
	public void onMessageSend(ChatMessage message) {
		
	}

	@Override
	public void onMessageReceived(ChatMessage message) {
		
	}

	@Override
	public void onForceOffLine() {

	}

}
