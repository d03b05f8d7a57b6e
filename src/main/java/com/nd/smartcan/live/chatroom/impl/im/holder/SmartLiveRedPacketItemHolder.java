/*
 * Minimal RecyclerView view holder wrapping the given item view, with no fields or binding code.
 */
package com.nd.smartcan.live.chatroom.impl.im.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 红包类型消息 holder
 */
public class SmartLiveRedPacketItemHolder extends RecyclerView.ViewHolder {

	public SmartLiveRedPacketItemHolder(View itemView) {
		super(itemView);
	}
}
