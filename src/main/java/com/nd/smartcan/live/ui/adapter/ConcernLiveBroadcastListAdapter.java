/*
 * Feeds a RecyclerView of followed live broadcasts, each wrapped in an entry that carries a
 * selected flag, with a trailing progress row while more data is expected. Outside the concern
 * activity's static edit mode, a row click opens replay or live playback. In edit mode, it flips
 * the selected state of entries with a matching broadcast id, recounts the selection into index,
 * and reports it with the list and the server time to the OnSwipeListener.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ConcernLiveListEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.ui.activity.LiveUserCenterMyConcernActivity;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.nd.smartcan.live.ui.adapter.viewholder.ConcernLiveViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ProgressViewHolder;

import java.util.List;

/**
 * 我关注直播列表Adapter
 */
public class ConcernLiveBroadcastListAdapter extends RecyclerView.Adapter implements ConcernLiveViewHolder.OnClickWork {

    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private Context mContext;
    @NonNull
    private List<ConcernLiveListEntity> concernLiveListEntities;
    private boolean mHasMoreData = true;

    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_PROGRESS = -999;
    /**
     * Given to each row at creation and forwarded to the listener on edit clicks. setServerTime
     * only reaches rows created after it is called.
     */
    private long serverTime = 0;
    public int index = 0;

    private OnSwipeListener onSwipeListener;
    public ConcernLiveBroadcastListAdapter(@NonNull Context mContext,OnSwipeListener onSwipeListener, @NonNull List<ConcernLiveListEntity> concernLiveListEntities) {
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.concernLiveListEntities = concernLiveListEntities;
        this.onSwipeListener = onSwipeListener;
    }

    @UiThread
    public void addData(List<VideoLiveBroadcast> data) {
        // Wraps each new broadcast in a fresh entry before appending, then refreshes all rows. An
        // empty list only triggers the refresh.
        for (int i = 0;i<data.size();i++){
            ConcernLiveListEntity concernLiveListEntity = new ConcernLiveListEntity(data.get(i));
            concernLiveListEntities.add(concernLiveListEntity);
        }
        notifyDataSetChanged();
    }

    @NonNull
    public List<ConcernLiveListEntity> getConcernLiveListEntities() {
        return concernLiveListEntities;
    }

    @Override
    public int getItemCount() {
        // Example: 6 entries with more data give 7 rows, with the progress row at position 6.
        // Without more data there are just 6 rows.
        return concernLiveListEntities!=null?concernLiveListEntities.size() + (mHasMoreData ? 1 : 0): 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && mHasMoreData) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_BROADCAST;
        }
    }

    /**
     * 获取选中的条目数量
     */
    public int getSelecteItemCount(List<ConcernLiveListEntity> concernLiveListEntities){//遍历传递过来的数据，统计选择状态值为true的条目数量
        int mSelectedCount= 0;
        for(int i=0;i<concernLiveListEntities.size();i++){
            if(concernLiveListEntities.get(i).getSelected()) {
                mSelectedCount++;
            }
        }
        return mSelectedCount;//返回符合条件的数量
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ProgressViewHolder) {
            return;
        }

        ConcernLiveViewHolder broadcastViewHolder = (ConcernLiveViewHolder) holder;
        // There is no header row here, so the adapter position is the list index.
        final ConcernLiveListEntity item = concernLiveListEntities.get(position);

        // Rows are not recycled, so each entry is bound into its own holder.
        broadcastViewHolder.setIsRecyclable(false);
        broadcastViewHolder.bindData(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROGRESS) {
            View progressView = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            return new ProgressViewHolder(progressView);
        } else {
            View broadcastView = mLayoutInflater.inflate(R.layout.live_list_broadcast_in_myconcern_live_list, parent, false);
            return new ConcernLiveViewHolder(broadcastView,serverTime,this);
        }
    }

    /**
     * 点击
     *
     * @param itemView 点击view
     * @param item   点击的直播
     */
    @Override
    public void onItemClick(View itemView, ConcernLiveListEntity item) {
        VideoLiveBroadcast Quicklybroadcast = item.getVideoLiveBroadcast();
        boolean selected = item.getSelected();
        if (!LiveUserCenterMyConcernActivity.isEdited){//判断是否处于编辑状态,如果是编辑状态，则进行取消关注的操作，否则做跳转操作
                // Only a broadcast that has ended and has a replay id tries replay first, falling
                // back to live playback if starting the replay throws. All others open live
                // playback by broadcast id.
                if (!Quicklybroadcast.isLiving() && !TextUtils.isEmpty(Quicklybroadcast.getReplay_id())) {
                    try {
                        // 试图回放id播放
                        SmartLivePlayActivity.startLiveReplay(itemView.getContext(), Quicklybroadcast.getReplay_id());
                    } catch (Exception e) {
                        // 失败，播放直播
                        SmartLivePlayActivity.startLivePlay(itemView.getContext(), Quicklybroadcast.getBid());
                    }
                } else {
                    SmartLivePlayActivity.startLivePlay(itemView.getContext(), Quicklybroadcast.getBid());
                }

        }else {
            // The clicked entry's old flag decides the new value for every entry with a matching
            // bid, so repeated entries stay in step.
            if (!selected){
                for (int i = 0; i < concernLiveListEntities.size(); i++) {
                    if (concernLiveListEntities.get(i).getVideoLiveBroadcast().getBid()==item.getVideoLiveBroadcast().getBid()) {
                        concernLiveListEntities.get(i).setSelected(true);
                    }
                }
            }else{
                for (int i = 0; i < concernLiveListEntities.size(); i++) {
                    if (concernLiveListEntities.get(i).getVideoLiveBroadcast().getBid()==item.getVideoLiveBroadcast().getBid()) {
                        concernLiveListEntities.get(i).setSelected(false);
                    }
                }
            }

            // Recounted over the full list after the change, so the reported value matches the
            // flags.
            index = getSelecteItemCount(concernLiveListEntities);

            // The adapter does not notify itself; redrawing the checked state is left to the
            // listener.
            onSwipeListener.onItemClickListener(index,concernLiveListEntities,serverTime);
        }

    }

    public void setConcernLiveListEntities(@NonNull List<ConcernLiveListEntity> concernLiveListEntities) {
        // Swaps the backing list without notifying; call notifyDataSetChanged afterwards to show
        // it.
        this.concernLiveListEntities = concernLiveListEntities;
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        this.mHasMoreData = hasMoreData;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public interface OnSwipeListener {
        /**
         * index is the selected count, passed with the list it was counted from and the adapter's
         * current server time.
         */
        void onItemClickListener(int index, List<ConcernLiveListEntity> concernUserEntityList, Long serverTime);
    }
}
