/*
 * Minimal RecyclerView view holder; it keeps the given item view and adds no behaviour.
 */
package com.nd.smartcan.live.chatroom.impl.im.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * Vip弹幕类型消息 holder
 */
public class SmartLiveVipBarrageItemHolder extends RecyclerView.ViewHolder {
	public SmartLiveVipBarrageItemHolder(View itemView) {
		super(itemView);
	}
}
