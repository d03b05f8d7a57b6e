package com.nd.smartcan.live.chatroom.impl.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vip弹幕类型消息 holder
 */
public class SmartLiveVipBarrageItemHolder extends RecyclerView.ViewHolder {
	/**
	 * Adds no fields; the row's only state is the inherited itemView.
	 */
	public SmartLiveVipBarrageItemHolder(View itemView) {
		super(itemView);
	}
}
