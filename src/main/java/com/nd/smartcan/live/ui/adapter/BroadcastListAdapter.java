/*
 * Feeds a RecyclerView with up to three kinds of rows: an optional banner header at position 0
 * when banner entries exist, one row per live broadcast, and a trailing progress row while more
 * data is expected. getItemCount and getItemViewType derive this layout from the two lists and
 * mHasMoreData, and onBindViewHolder maps adapter positions back to broadcast indexes. Broadcast
 * rows call back into this adapter for clicks, which open live or replay playback, and for
 * subscribe toggles, which update the matching broadcast and log an event.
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
import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.nd.smartcan.live.ui.adapter.viewholder.BannerViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.BroadcastViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ProgressViewHolder;

import java.util.List;

/**
 * 介绍：视频直播列表Adapter
 */
public class BroadcastListAdapter extends RecyclerView.Adapter implements BroadcastViewHolder.OnClickWork {

    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private Context mContext;
    @NonNull
    private final List<BannerEntity> mBannerBroadcasts;
    @NonNull
    private List<VideoLiveBroadcast> mVideoLiveBroadcasts;
    /**
     * While true, a progress row is appended at the end. setHasMoreData does not notify, so the
     * caller must refresh the list for the change to show.
     */
    private boolean mHasMoreData = true;

    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_PROGRESS = -999;
    /**
     * Passed to each broadcast row when it is created, so a later setServerTime only reaches rows
     * created after it.
     */
    private long serverTime = 0;
    /**
     * Also handed to each broadcast row at creation time only.
     */
    public int subscribeFlag = 0;

    public BroadcastListAdapter(@NonNull Context mContext, @NonNull List<BannerEntity> bannerBroadcasts, @NonNull List<VideoLiveBroadcast> videoLiveBroadcasts) {
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mBannerBroadcasts = bannerBroadcasts;
        this.mVideoLiveBroadcasts = videoLiveBroadcasts;
    }

    public BroadcastListAdapter(@NonNull Context mContext, @NonNull List<BannerEntity> bannerBroadcasts, @NonNull List<VideoLiveBroadcast> videoLiveBroadcasts,int subscribeFlag) {
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mBannerBroadcasts = bannerBroadcasts;
        this.mVideoLiveBroadcasts = videoLiveBroadcasts;
        this.subscribeFlag = subscribeFlag;
    }

    @UiThread
    public void addData(List<VideoLiveBroadcast> data) {
        // Appends the new broadcasts, then refreshes every row. mHasMoreData is left as it is, so
        // the progress row stays unless the caller clears it.
        mVideoLiveBroadcasts.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 3 banners, 5 broadcasts and more data give 1 + 5 + 1 = 7 rows, with the banner
        // at 0, broadcasts at 1..5 and progress at 6. No banners and no more data give just the 5
        // broadcasts.
        return (mBannerBroadcasts.isEmpty() ? 0 : 1) + mVideoLiveBroadcasts.size() + (mHasMoreData ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        //首个位置且数据不为空，则为banner位置
        if (!mBannerBroadcasts.isEmpty() && position == 0) {
            return TYPE_BANNER;
        } else if (position == getItemCount() - 1 && mHasMoreData) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_BROADCAST;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.bindData(mBannerBroadcasts);
            return;
        }

        if (holder instanceof ProgressViewHolder) {
            return;
        }

        // Subtracts the banner slot. For example, with banners present, position 3 binds broadcast
        // index 2.
        int itemPosition = mBannerBroadcasts.isEmpty() ? position : position - 1;
        BroadcastViewHolder broadcastViewHolder = (BroadcastViewHolder) holder;
        broadcastViewHolder.bindData(mVideoLiveBroadcasts.get(itemPosition));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            View bannerView = mLayoutInflater.inflate(R.layout.live_layout_banner_header, parent, false);
            return new BannerViewHolder(bannerView);
        } else if (viewType == TYPE_PROGRESS) {
            View progressView = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            return new ProgressViewHolder(progressView);
        } else {
            View broadcastView = mLayoutInflater.inflate(R.layout.live_item_broadcast_in_list, parent, false);
            return new BroadcastViewHolder(broadcastView, serverTime,subscribeFlag,this);
        }
    }

    /**
     * 点击
     *
     * @param itemView 点击view
     * @param liveBroadcast   点击的直播
     */
    @Override
    public void onItemClick(View itemView, VideoLiveBroadcast liveBroadcast) {
        // Live broadcasts, and ended ones without a replay id, open the live player by broadcast
        // id. The rest try the replay id first and fall back to the live player if starting the
        // replay throws.
        if (liveBroadcast.isLiving() || TextUtils.isEmpty(liveBroadcast.getReplay_id())) {
            SmartLivePlayActivity.startLivePlay(itemView.getContext(), liveBroadcast.getBid());
        } else {
            try {
                // 试图回放id播放
                SmartLivePlayActivity.startLiveReplay(itemView.getContext(), liveBroadcast.getReplay_id());
            } catch (Exception e) {
                // 失败，播放直播
                SmartLivePlayActivity.startLivePlay(itemView.getContext(), liveBroadcast.getBid());
            }
        }

    }

    @Override
    public void onSubscribeClick(String bid, boolean subscribe) {
        // Only the first broadcast whose id equals bid is updated. No notify is made here, so
        // other rows are not redrawn by this call.
        for (VideoLiveBroadcast liveBroadcast:mVideoLiveBroadcasts){
            if (liveBroadcast.getBid().equals(bid)){
                //预约
                VLCEventDao.onEvent("vlc_live_appoint",subscribe ? "预约" : "取消预约");
                liveBroadcast.setSubscribe(subscribe);
                break;
            }
        }
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        this.mHasMoreData = hasMoreData;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
