/*
 * Builds a recommended-live feed with an optional banner header, then search results, then a
 * loading-more footer. Each result is shown as a live or replay item according to its business
 * type. getItemViewType and onBindViewHolder shift positions by one when banners exist, and
 * onCreateViewHolder picks the layout from the view type. Live rows call back for play and
 * subscribe events: taps start the play activity, and subscribe changes are written into the
 * matching broadcast in the list.
 */
package com.nd.smartcan.live.ui.adapter;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.LiveSearchBean;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.nd.smartcan.live.ui.adapter.viewholder.BannerViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.BroadcastViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ProgressViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ReplayViewHolder;

import java.util.List;

/**
 * Description：推荐直播列表数据适配器
 */
public class ReCommendListAdapter extends RecyclerView.Adapter implements BroadcastViewHolder.OnClickWork {

    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_BROADCAST = 1;
    /**
     * TYPE_BROADCAST and TYPE_REPLY must equal the business_type values of LiveSearchBean, since
     * getItemViewType returns that field directly as the view type.
     */
    public static final int TYPE_REPLY = 2;

    @NonNull
    private Activity mContext;
    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private List<LiveSearchBean> mLiveSearchBeans;

    @NonNull
    private final List<BannerEntity> mBannerBroadcasts;
    //用来标记是否还有更多数据
    private boolean mHasMoreData = true;
    /**
     * Passed to each broadcast holder when the holder is created, so set it before rows are first
     * laid out; holders already created keep the old value.
     */
    private long serverTime = 0;

    public ReCommendListAdapter(@NonNull Activity context, @NonNull List<BannerEntity> bannerBroadcasts, @NonNull List<LiveSearchBean> broadcasts ) {

        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mBannerBroadcasts = bannerBroadcasts;
        this.mLiveSearchBeans = broadcasts;
    }

    /**
     * 更新数据
     *
     * @param newData 数据列表
     */
    @UiThread
    public void addData(List<LiveSearchBean> newData) {

        int preDataNum = mLiveSearchBeans.size();
        mLiveSearchBeans.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count is the results, plus one banner row if any banners exist, plus one footer
        // while more data is expected: 3 results with banners and more data give 5 rows.
        return mLiveSearchBeans.size() + (mBannerBroadcasts.isEmpty() ? 0 : 1) + (mHasMoreData ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (!mBannerBroadcasts.isEmpty() && 0 == position) {
            return TYPE_BANNER;
        }

        // The banner check comes first, so with no results and no banners the only row is the
        // footer at position 0.
        if (position == (getItemCount() - 1) && mHasMoreData) {
            return TYPE_PROGRESS;
        }

        //有Banner时数据下标需减去Banner所占的一项
        int dataPos = mBannerBroadcasts.isEmpty() ? position : position - 1;
        return mLiveSearchBeans.get(dataPos).getBusiness_type();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerViewHolder) {

            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.bindData(mBannerBroadcasts);
            return;
        }

        if (holder instanceof ProgressViewHolder) {
            return;
        }
        //有Banner时数据下标需减去Banner所占的一项
        int dataPos = mBannerBroadcasts.isEmpty() ? position : position - 1;
        if (holder instanceof BroadcastViewHolder) {
            BroadcastViewHolder broadcastViewHolder = (BroadcastViewHolder) holder;
            // Binds only when the content is of the expected class; otherwise the recycled holder
            // keeps what it showed before.
            if(mLiveSearchBeans.get(dataPos).content instanceof VideoLiveBroadcast){
                VideoLiveBroadcast videobroadcast = (VideoLiveBroadcast) mLiveSearchBeans.get(dataPos).content;
                broadcastViewHolder.bindData(videobroadcast);
            }
        }
        if (holder instanceof ReplayViewHolder) {
            ReplayViewHolder replayViewHolder = (ReplayViewHolder) holder;
            if(mLiveSearchBeans.get(dataPos).content instanceof ReplayEntity){
                ReplayEntity broadcast = (ReplayEntity) mLiveSearchBeans.get(dataPos).content;
                replayViewHolder.bindData(broadcast);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            //Banner视图
            View bannerView = mLayoutInflater.inflate(R.layout.live_layout_banner_header, parent, false);
            return new BannerViewHolder(bannerView);
        }
        if (viewType == TYPE_PROGRESS) {
            //加载更多View
            View progressView = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            return new ProgressViewHolder(progressView);
        }
        if (viewType == TYPE_BROADCAST) {
            //普通列表项视图
            View broadcastView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_broadcast_in_list, parent, false);
            return new BroadcastViewHolder(broadcastView, serverTime,this);
        }
        if (viewType == TYPE_REPLY) {
            View replayView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_replay_in_list, parent, false);
            // Replay rows get the Activity and have their status display turned on.
            ReplayViewHolder replayViewHolder = new ReplayViewHolder(replayView, mContext, true);
            replayViewHolder.setShowStatus(true);
            return replayViewHolder;
        }
        return null;
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    @Override
    public void onItemClick(View view, VideoLiveBroadcast broadcast) {
        // Starts playback with the Activity held by this adapter.
        SmartLivePlayActivity.startLivePlay(mContext, broadcast);
    }

    @Override
    public void onSubscribeClick(String bid, boolean subscribed) {
        // Updates only the model of the first live result with the given bid and does not notify,
        // so the displayed row is not rebound here.
        for (LiveSearchBean liveSearchBean: mLiveSearchBeans ) {
            if (liveSearchBean.getBusiness_type() == TYPE_BROADCAST) {//直播
                if(liveSearchBean.content instanceof VideoLiveBroadcast){

                    VideoLiveBroadcast videoLiveBroadcast = (VideoLiveBroadcast)liveSearchBean.content;
                    if (videoLiveBroadcast.getBid().equals(bid)) {

                        ((VideoLiveBroadcast)(liveSearchBean.content)).setSubscribe(subscribed);
                        break;
                    }
                }
            }

        }
    }

    public void setServerTime(long serverTime){
        this.serverTime = serverTime;
    }

}
