/*
 * Feeds a RecyclerView with live chat room messages taken from a LimitList that the caller owns.
 * getItemViewType asks CustomMessageFactory for an int type per message. onCreateViewHolder turns
 * that int into a holder wrapping one concrete item view. onBindViewHolder picks the view by
 * holder class, casts itemView back and calls its setData. onViewRecycled calls destroy on the
 * view before it is pooled, and callers change the list and then call refresh to redraw every row.
 */
package com.nd.smartcan.live.chatroom.impl.im.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.bean.LimitList;
import com.nd.smartcan.live.chatroom.core.im.msgtype.CustomMessageFactory;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveBoxItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveNewRewardItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveNotifyItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveRedPacketItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveRewardItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveTextItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.holder.SmartLiveVipBarrageItemHolder;
import com.nd.smartcan.live.chatroom.impl.im.interfac.IGetAnchorId;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveBoxItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveNewRewardItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveNotifyItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveRedPacketItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveRewardItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveTextItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.SmartLiveVipBarrageItemView;
import com.nd.smartcan.live.chatroom.impl.im.widget.adapterView.YLSmartLiveTextItemView;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class SmartLiveChatMessageAdapter extends RecyclerView.Adapter {

    /**
     * Both constructors overwrite this with the caller's list, so rows show whatever the caller's
     * list holds at the next refresh.
     */
    private LimitList<ISDPMessage> mSdpMessages = new LimitList<>(SmartLiveChatRoomEngine.getChatRoomMessageLimit());
    private Context mContext;
    /**
     * Stays false with the short constructor; when true, text rows are built and bound as
     * YLSmartLiveTextItemView instead of SmartLiveTextItemView.
     */
    private boolean isEntertainment = false;
    private ChatFragmentAttr chatFragmentAttr;
    private CustomMessageFactory customMessageFactory;
    /**
     * Null when the short constructor is used, yet still handed to VIP barrage views (type 4) and,
     * when isEntertainment is set, YL text views.
     */
    private IGetAnchorId iGetAnchorId;

    public SmartLiveChatMessageAdapter(Activity context, LimitList<ISDPMessage> sdpMessageList, ChatFragmentAttr chatFragmentAttr, boolean isEntertainment,
                                       IGetAnchorId iGetAnchorId) {
        this.mContext = context;
        mSdpMessages = sdpMessageList;
        this.chatFragmentAttr = chatFragmentAttr;
        customMessageFactory = new CustomMessageFactory(mContext.getApplicationContext());
        this.isEntertainment = isEntertainment;
        this.iGetAnchorId = iGetAnchorId;
    }

    /**
     * Leaves isEntertainment false and iGetAnchorId null.
     */
    public SmartLiveChatMessageAdapter(Activity mContext, LimitList<ISDPMessage> sdpMessageList, ChatFragmentAttr chatFragmentAttr) {
        this.mContext = mContext;
        mSdpMessages = sdpMessageList;
        this.chatFragmentAttr = chatFragmentAttr;
        customMessageFactory = new CustomMessageFactory(mContext.getApplicationContext());
    }

    @Override
    public int getItemCount() {
        return mSdpMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        ISDPMessage message = mSdpMessages.get(position);
        // The ints returned here must match the cases in onCreateViewHolder; an unmatched value
        // gets a notify row.
        return customMessageFactory.getCustomType(message);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so a message that moves to another position gets a different
        // id.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ISDPMessage message = mSdpMessages.get(position);
        // Each cast relies on onCreateViewHolder having put that exact view class inside this
        // holder class. The YL/plain text choice is safe only because isEntertainment is fixed for
        // the adapter's life. Notify holders are left unbound.
        if(holder instanceof SmartLiveTextItemHolder) {
            if (isEntertainment) {
                ((YLSmartLiveTextItemView) holder.itemView).setData(message, chatFragmentAttr, customMessageFactory);
            } else {
                ((SmartLiveTextItemView) holder.itemView).setData(message, chatFragmentAttr, customMessageFactory);
            }
        } else if (holder instanceof SmartLiveRewardItemHolder) {
            ((SmartLiveRewardItemView) holder.itemView).setData(message, chatFragmentAttr, customMessageFactory);
        } else if (holder instanceof SmartLiveRedPacketItemHolder) {
            ((SmartLiveRedPacketItemView) holder.itemView).setData(message, chatFragmentAttr);
        } else if (holder instanceof SmartLiveBoxItemHolder) {
            ((SmartLiveBoxItemView) holder.itemView).setData(message, chatFragmentAttr, customMessageFactory);
        } else if(holder instanceof  SmartLiveNewRewardItemHolder){
            ((SmartLiveNewRewardItemView) holder.itemView).setData(message, chatFragmentAttr, customMessageFactory);
        } else if(holder instanceof SmartLiveVipBarrageItemHolder){
            ((SmartLiveVipBarrageItemView) holder.itemView).setData(message,chatFragmentAttr,customMessageFactory);
        }else if (holder instanceof SmartLiveNotifyItemHolder) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type map: 0 text, 1 reward, 2 notify, 3 new reward, 4 VIP barrage, 5 red packet, 6 box.
        // For example, a type of 9 skips every branch and ends in the final notify view, which
        // onBindViewHolder then leaves empty.
        if (viewType == 0) {
            if (isEntertainment) {
                return new SmartLiveTextItemHolder(new YLSmartLiveTextItemView(mContext, iGetAnchorId));
            }
            return new SmartLiveTextItemHolder(new SmartLiveTextItemView(mContext));
        }
        if (viewType == 1) {
            return new SmartLiveRewardItemHolder(new SmartLiveRewardItemView(mContext));
        }
        if (viewType == 5) {
            // Red packet views here always get true, while the history adapter passes its own
            // snatchRedEnvelope flag.
            return new SmartLiveRedPacketItemHolder(new SmartLiveRedPacketItemView(mContext, true));
        }
        if (viewType == 6) {
            return new SmartLiveBoxItemHolder(new SmartLiveBoxItemView(mContext));
        }
        if(viewType == 3){
            return new SmartLiveNewRewardItemHolder(new SmartLiveNewRewardItemView(mContext));
        }
        if(viewType == 4){
            return new SmartLiveVipBarrageItemHolder((new SmartLiveVipBarrageItemView(mContext, iGetAnchorId)));
        }
        if (viewType == 2) {
            return new SmartLiveNotifyItemHolder(new SmartLiveNotifyItemView(mContext));
        }

        // Fallback for any type not listed above.
        return new SmartLiveNotifyItemHolder(new SmartLiveNotifyItemView(mContext));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // A recycled view is destroyed here and filled again by setData when its holder is reused;
        // the chain checks YLSmartLiveTextItemView before SmartLiveTextItemView.
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView == null) {
                return;
            }
            if (itemView instanceof YLSmartLiveTextItemView) {
                ((YLSmartLiveTextItemView) itemView).destroy();
            } else if (itemView instanceof SmartLiveTextItemView) {
                ((SmartLiveTextItemView) itemView).destroy();
            } else if (itemView instanceof SmartLiveRewardItemView) {
                ((SmartLiveRewardItemView) itemView).destroy();
            } else if(itemView instanceof SmartLiveNewRewardItemView){
                ((SmartLiveNewRewardItemView) itemView).destroy();
            }else if(itemView instanceof SmartLiveVipBarrageItemView){
                ((SmartLiveVipBarrageItemView) itemView).destroy();
            } else if (itemView instanceof SmartLiveNotifyItemView) {
                ((SmartLiveNotifyItemView) itemView).destroy();
            } else if (itemView instanceof SmartLiveRedPacketItemView) {
                ((SmartLiveRedPacketItemView) itemView).destroy();
            } else if (itemView instanceof SmartLiveBoxItemView) {
                ((SmartLiveBoxItemView) itemView).destroy();
            }

        }
    }

    public void refresh() {
        // Redraws every row; no per-item change is reported, so callers use this after any list
        // change.
        notifyDataSetChanged();
    }

    //Item改变时抛异常的问题
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // RecyclerView's observable throws IllegalStateException when the same observer is
        // registered twice. That exception is printed and swallowed so the adapter carries on.
        try {
            super.registerAdapterDataObserver(observer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Unregistering an observer that was never registered also throws IllegalStateException,
        // which is printed and ignored.
        try {
            super.unregisterAdapterDataObserver(observer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
