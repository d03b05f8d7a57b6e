/*
 * Lists mixed search results, where each LiveSearchBean's business_type doubles as the
 * RecyclerView view type. Its content object is bound by the matching holder: broadcasts through
 * BroadcastViewHolder and replays through ReplayViewHolder. A progress footer follows the results
 * while more data is expected. Broadcast holders report back through the OnClickWork callbacks: a
 * tap starts replay or live playback, and a subscribe toggle updates the flag on matching
 * broadcast models and logs an event.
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
import com.nd.smartcan.live.bean.LiveSearchBean;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.nd.smartcan.live.ui.adapter.viewholder.BroadcastViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ProgressViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ReplayViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveWorksAdapter extends RecyclerView.Adapter implements BroadcastViewHolder.OnClickWork {


    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_REPLAY = 2;
    /**
     * Given to each BroadcastViewHolder at creation; holders made before setServerTime keep the
     * old value.
     */
    private long serverTime = 0;
    @NonNull
    private Context mContext;
    @NonNull
    private List<LiveSearchBean> mLiveSearchBeans = new ArrayList<>();

    public LiveWorksAdapter(Context mContext, List<LiveSearchBean> mLiveSearchBeans) {
        this.mContext = mContext;
        this.mLiveSearchBeans = mLiveSearchBeans;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @NonNull
    public List<LiveSearchBean> getmLiveSearchBeans() {
        return mLiveSearchBeans;
    }

    @UiThread
    public void addData(List<LiveSearchBean> liveSearchBeans) {
        mLiveSearchBeans.addAll(liveSearchBeans);
        // Redraws all rows, since the footer's position moves as items are appended.
        notifyDataSetChanged();
    }

    private boolean mHasMoreData = true;

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the progress footer while more data is expected.
        return mLiveSearchBeans != null ? mLiveSearchBeans.size() + (mHasMoreData ? 1 : 0) : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Any non-footer row takes its view type straight from business_type, so values 1 and 2
        // select TYPE_BROADCAST and TYPE_REPLAY. E.g. 2 beans with the flag on give a count of 3:
        // position 2 is TYPE_PROGRESS, and positions 0 and 1 use their beans' business_type.
        if (position == getItemCount() - 1 && mHasMoreData == true) {
            return TYPE_PROGRESS;
        } else
            return mLiveSearchBeans.get(position).business_type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // the trailing progress row has no bean behind it
        LiveSearchBean liveSearchBean = position < mLiveSearchBeans.size() ? mLiveSearchBeans.get(position) : null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_REPLAY:
                ReplayViewHolder replayViewHolder = (ReplayViewHolder) holder;
                // The content is type-checked before the cast; a replay-type bean whose content is
                // not a ReplayEntity is not bound.
                if (liveSearchBean.content instanceof ReplayEntity) {
                    replayViewHolder.bindData((ReplayEntity) liveSearchBean.content);
                }
                break;

            case TYPE_BROADCAST:
                BroadcastViewHolder broadcastViewHolder = (BroadcastViewHolder) holder;
                if (liveSearchBean.content instanceof VideoLiveBroadcast) {
                    broadcastViewHolder.bindData((VideoLiveBroadcast) liveSearchBean.content);
                }
                break;

            case TYPE_PROGRESS:
                break;

            default:
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_REPLAY:
                View viewRep = LayoutInflater.from(mContext).inflate(R.layout.live_item_replay_in_list, parent, false);
                ReplayViewHolder replayViewHolder = new ReplayViewHolder(viewRep);
                // Replay rows in this list are set to show their status.
                replayViewHolder.setShowStatus(true);
                return replayViewHolder;

            case TYPE_BROADCAST:
                View viewCas = LayoutInflater.from(mContext).inflate(R.layout.live_item_broadcast_in_list, parent, false);
                // The adapter itself serves as the click and subscribe callback for broadcast
                // rows.
                return new BroadcastViewHolder(viewCas, serverTime, LiveWorksAdapter.this);

            case TYPE_PROGRESS:
                View v = LayoutInflater.from(mContext).inflate(R.layout.live_item_progress, parent, false);
                return new ProgressViewHolder(v);
            default:
                return null;
        }
    }

    @Override
    public void onItemClick(View v, VideoLiveBroadcast item) {
        // Not living with a replay id opens the replay, falling back to live play by bid if that
        // throws; everything else opens live play.
        if (!item.isLiving() && !TextUtils.isEmpty(item.getReplay_id())) {
            try {
                SmartLivePlayActivity.startLiveReplay(v.getContext(), item.getReplay_id());
            } catch (Exception e) {
                SmartLivePlayActivity.startLivePlay(v.getContext(), item.getBid());
            }
        } else {
            SmartLivePlayActivity.startLivePlay(v.getContext(), item.getBid());
        }
    }

    @Override
    public void onSubscribeClick(String bid, boolean isSub) {
        // Every broadcast bean with this bid gets the new flag and one logged event, whose label
        // depends on isSub. Only the models change here; no notify call is made.
        for (LiveSearchBean bean : mLiveSearchBeans) {
            // business_type 1 is TYPE_BROADCAST, which is why the content is cast to
            // VideoLiveBroadcast.
            if (bean.business_type == 1) {
                VideoLiveBroadcast liveBroadcast = (VideoLiveBroadcast) bean.content;
                if (liveBroadcast.getBid().equals(bid)) {
                    VLCEventDao.onEvent("vlc_live_appoint", isSub ? "预约" : "取消预约");
                    liveBroadcast.setSubscribe(isSub);
                }
            }
        }

    }
}
