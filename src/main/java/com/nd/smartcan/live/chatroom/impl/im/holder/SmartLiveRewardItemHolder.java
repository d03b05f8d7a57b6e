/*
 * Bare RecyclerView view holder; it only passes the item view to the base constructor.
 */
package com.nd.smartcan.live.chatroom.impl.im.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 打赏类型消息 holder
 */
public class SmartLiveRewardItemHolder extends RecyclerView.ViewHolder {

	public SmartLiveRewardItemHolder(View itemView) {
		super(itemView);
	}
}
