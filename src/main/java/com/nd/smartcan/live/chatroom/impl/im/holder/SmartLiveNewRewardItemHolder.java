/*
 * Bare RecyclerView view holder; it stores the passed item view and adds no state or binding
 * logic.
 */
package com.nd.smartcan.live.chatroom.impl.im.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 新打赏类型消息 holder
 */
public class SmartLiveNewRewardItemHolder extends RecyclerView.ViewHolder {

	public SmartLiveNewRewardItemHolder(View itemView) {
		super(itemView);
	}
}
