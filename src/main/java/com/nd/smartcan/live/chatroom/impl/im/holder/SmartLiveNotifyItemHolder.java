/*
 * Plain RecyclerView view holder that keeps the supplied item view and defines nothing else.
 */
package com.nd.smartcan.live.chatroom.impl.im.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 通知类型消息 holder
 */
public class SmartLiveNotifyItemHolder extends RecyclerView.ViewHolder {
    public SmartLiveNotifyItemHolder(View itemView) {
        super(itemView);
    }
}
