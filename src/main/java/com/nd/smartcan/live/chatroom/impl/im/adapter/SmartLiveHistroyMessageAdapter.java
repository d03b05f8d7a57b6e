/*
 * Shows history chat messages for a pull-to-refresh list built on PullRefreshAdapter, reading rows
 * from the inherited data list that the constructor hands to super. It follows the same path as
 * the live adapter: CustomMessageFactory gives a type, onCreateViewHolder maps it to a holder with
 * one view, onBindViewHolder casts and calls setData, and onViewRecycled calls destroy. It handles
 * fewer types, so new-reward (3) and VIP barrage (4) messages get the fallback notify view. Text
 * rows always use the plain SmartLiveTextItemView.
 */
package com.nd.smartcan.live.chatroom.impl.im.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.msgtype.CustomMessageFactory;
import com.nd.smartcan.live.chatroom.impl.base.PullRefreshAdapter;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveBoxItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveNotifyItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveRedPacketItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveRewardItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveTextItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveBoxItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveNotifyItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveRedPacketItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveRewardItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveTextItemView;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * desc   :下拉刷新适配器
 */
public class SmartLiveHistroyMessageAdapter extends PullRefreshAdapter<ISDPMessage> {

    private Context mContext;
    /**
     * Passed to every red packet view this adapter creates.
     */
    private boolean snatchRedEnvelope;
    private ChatFragmentAttr chatFragmentAttr;
    private CustomMessageFactory customMessageFactory;

    public SmartLiveHistroyMessageAdapter(Activity context,
                                          List<ISDPMessage> sdpMessageList,
                                          ChatFragmentAttr chatFragmentAttr,boolean snatchRedEnvelope) {
        // The superclass receives the caller's list, and getItemCount, getItemViewType and
        // onBindViewHolder all read it through data.
        super(context,sdpMessageList);
        this.mContext = context;
        this.snatchRedEnvelope = snatchRedEnvelope;
        this.chatFragmentAttr = chatFragmentAttr;
        customMessageFactory = new CustomMessageFactory(mContext.getApplicationContext());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {
        ISDPMessage message = data.get(position);
        // Type 3 or 4 coming back here has no case in onCreateViewHolder and ends as a notify row.
        return customMessageFactory.getCustomType(message);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids move when history is prepended or removed.
        return position;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ISDPMessage message = data.get(position);
        // The holder-to-view casts match onCreateViewHolder below; notify holders, including
        // fallback rows for types 3 and 4, bind nothing.
        if (holder instanceof SmartLiveTextItemHolder) {
            ((SmartLiveTextItemView) holder.itemView).setData(message, chatFragmentAttr, customMessageFactory);
        } else if (holder instanceof SmartLiveRewardItemHolder) {
            ((SmartLiveRewardItemView) holder.itemView).setData(message, chatFragmentAttr, customMessageFactory);
        } else if (holder instanceof SmartLiveRedPacketItemHolder) {
            ((SmartLiveRedPacketItemView) holder.itemView).setData(message, chatFragmentAttr);
        }else if (holder instanceof SmartLiveBoxItemHolder) {
            ((SmartLiveBoxItemView) holder.itemView).setData(message, chatFragmentAttr, customMessageFactory);
        }else if (holder instanceof SmartLiveNotifyItemHolder) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type map: 0 text, 1 reward, 2 notify, 5 red packet, 6 box; any other value, for example
        // 4, falls through to the final notify view.
        if (viewType == 0) {
            return new SmartLiveTextItemHolder(new SmartLiveTextItemView(mContext));
        }
        if (viewType == 1) {
            return new SmartLiveRewardItemHolder(new SmartLiveRewardItemView(mContext));
        }
        if (viewType == 5) {
            return new SmartLiveRedPacketItemHolder(new SmartLiveRedPacketItemView(mContext,snatchRedEnvelope));
        }
        if (viewType == 6) {
            return new SmartLiveBoxItemHolder(new SmartLiveBoxItemView(mContext));
        }
        if (viewType == 2) {
            return new SmartLiveNotifyItemHolder(new SmartLiveNotifyItemView(mContext));
        }

        return new SmartLiveNotifyItemHolder(new SmartLiveNotifyItemView(mContext));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Destroys the pooled view; setData runs again when the holder is reused.
        super.onViewRecycled(holder);

        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView == null) {
                return;
            }
            if (itemView instanceof SmartLiveTextItemView) {
                ((SmartLiveTextItemView) itemView).destroy();
            }else if (itemView instanceof SmartLiveRewardItemView) {
                ((SmartLiveRewardItemView) itemView).destroy();
            }else if (itemView instanceof SmartLiveNotifyItemView) {
                ((SmartLiveNotifyItemView) itemView).destroy();
            } else if (itemView instanceof SmartLiveRedPacketItemView) {
                ((SmartLiveRedPacketItemView) itemView).destroy();
            } else if (itemView instanceof SmartLiveBoxItemView) {
                ((SmartLiveBoxItemView) itemView).destroy();
            }

        }
    }

    public void refresh() {
        // Full redraw, used after rows are added or changed in data.
        notifyDataSetChanged();
    }

    //Item改变时抛异常的问题
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // A duplicate registration throws IllegalStateException in RecyclerView's observable; it
        // is printed and swallowed.
        try {
            super.registerAdapterDataObserver(observer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Unregistering an unknown observer throws IllegalStateException, which is printed and
        // ignored.
        try {
            super.unregisterAdapterDataObserver(observer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


}
