package com.nd.smartcan.live.chatroom.impl.im.interfac;

import android.text.Editable;

/**
 * 类名描述 直播聊天键盘点击事件
 */

public interface IHawkingLiveChatBottomEvent {
	
	/**
	 * 发送聊天
	 *
	 * @param s 聊天内容
	 */
	void onSendClick(Editable s);
}
