/*
 * Plain RecyclerView view holder that stores the supplied item view without any fields or binding.
 */
package com.nd.smartcan.live.chatroom.impl.im.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 文字内容类型 消息 holder
 */
public class SmartLiveTextItemHolder extends RecyclerView.ViewHolder {

	public SmartLiveTextItemHolder(View itemView) {
		super(itemView);
	}
}
