/*
 * Minimal RecyclerView view holder that only wraps the given item view, with no fields or binding.
 */
package com.nd.smartcan.live.chatroom.impl.im.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * Box 类型消息 holder
 */
public class SmartLiveBoxItemHolder extends RecyclerView.ViewHolder {

	public SmartLiveBoxItemHolder(View itemView) {
		super(itemView);
	}
}
