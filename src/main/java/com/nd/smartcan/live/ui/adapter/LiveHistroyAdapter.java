/*
 * Backs a RecyclerView of past broadcasts. Each VideoLiveBroadcast becomes a history row, and one
 * trailing footer row follows whose kind depends on the more-data flag. Paging callers append
 * through addData and toggle setHasMoreData. A tap starts replay or live playback. A long press
 * asks for confirmation, sends a single-delete request off the main thread, and on a matching
 * reply removes the row locally through onItemLongClick. The backing list is the caller's own list
 * held by reference, so getmVideoLiveBroadcasts and this adapter work on the same data.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.response.LiveHistroyListSingleDeleteResp;
import com.nd.smartcan.live.dao.LiveHistroySingleDeleteDao;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.nd.smartcan.live.ui.adapter.viewholder.LiveHistroyViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ProgressViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LiveHistroyAdapter extends RecyclerView.Adapter implements LiveHistroyViewHolder.OnClickWork {

    /**
     * Starts true, so a fresh adapter shows a progress footer until setHasMoreData(false) is
     * called.
     */
    private boolean mHasMoreData = true;

    /**
     * Redraws every row instead of notifying a range, which also lets the previous last row drop
     * its TYPE_LINE styling once it is no longer last.
     */
    public void addData(List<VideoLiveBroadcast> videoLiveBroadcasts) {
        int count = mVideoLiveBroadcasts.size();
        mVideoLiveBroadcasts.addAll(videoLiveBroadcasts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row is counted only while more data is expected; e.g. 3 broadcasts give 4 rows
        // with the flag on and 3 with it off.
        return mVideoLiveBroadcasts != null ? mVideoLiveBroadcasts.size() + (mHasMoreData ? 1 : 0) : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // With the flag on, the last position is the extra progress row; with it off, the last
        // position is a real broadcast drawn with the end-of-list line. E.g. for 3 broadcasts with
        // the flag on, position 3 is TYPE_PROGRESS; with it off, position 2 is TYPE_LINE and
        // positions 0 and 1 are TYPE_BROADCAST.
        if (position == getItemCount() - 1 && mHasMoreData == true) {
            return TYPE_PROGRESS;
        } else if (position == getItemCount() - 1 && mHasMoreData == false) {
            return TYPE_LINE;
        } else {
            return TYPE_BROADCAST;
        }
    }

    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_LINE = 2;/*到底时显示底线*/
    List<String> list = new ArrayList<>();
    @NonNull
    private LayoutInflater mLayoutInflater;

    @NonNull
    private Context mContext;
    @NonNull
    private List<VideoLiveBroadcast> mVideoLiveBroadcasts;
    /**
     * Handed to each LiveHistroyViewHolder when it is created, so setServerTime must run before
     * rows are inflated; holders already made keep the value they got.
     */
    private long serverTime = 0;

    @NonNull
    public List<VideoLiveBroadcast> getmVideoLiveBroadcasts() {
        return mVideoLiveBroadcasts;
    }

    /**
     * The list is stored as given, not copied, so later changes here are visible to the caller.
     */
    public LiveHistroyAdapter(@Nullable Context context, @NonNull List<VideoLiveBroadcast> list) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mVideoLiveBroadcasts = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Progress rows have no broadcast behind them; every other holder is a
        // LiveHistroyViewHolder, since both TYPE_LINE and TYPE_BROADCAST create that holder.
        if (holder instanceof ProgressViewHolder) {
            return;
        } else {
            final LiveHistroyViewHolder myHolder = (LiveHistroyViewHolder) holder;
            final VideoLiveBroadcast boundItem = mVideoLiveBroadcasts.get(position);
            // The listener is set on every bind so a recycled view always refers to the broadcast
            // it currently shows.
            myHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MaterialDialog.Builder(v.getContext()).content(R.string.live_singledelete).positiveText(R.string.live_common_confirm)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();

                                    // The bid is read when the user confirms, from the broadcast
                                    // this row was bound to.
                                    LiveHistroySingleDeleteDao liveHistroyListSingleDeleteDao = new LiveHistroySingleDeleteDao(boundItem.getBid());
                                    // The request runs on the io scheduler and the reply is
                                    // handled on the main thread, where the list change and notify
                                    // call take place.
                                    liveHistroyListSingleDeleteDao.getObservable(null).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<LiveHistroyListSingleDeleteResp>() {
                                                @Override
                                                public void call(LiveHistroyListSingleDeleteResp liveHistroyListSingleDeleteResp) {
                                                    // Only a reply whose id equals the bid removes the
                                                    // row; a failed request reaches the empty error
                                                    // handler and the list stays as it is.
                                                    if (liveHistroyListSingleDeleteResp.getId().equals(boundItem.getBid())) {
                                                        onItemLongClick(boundItem.getBid());
                                                    }

                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {

                                                }
                                            });
                                }
                            }).negativeText(R.string.live_common_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    // Returning true consumes the long press.
                    return true;
                }
            });
            myHolder.bindData(mVideoLiveBroadcasts.get(position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROGRESS) {
            View v = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            ProgressViewHolder pvh = new ProgressViewHolder(v);
            return pvh;
        } else if (viewType == TYPE_LINE) {
            View v = mLayoutInflater.inflate(R.layout.live_list_myplayhis, parent, false);
            // The end-of-list row hides the short divider and shows the full bottom line; other
            // rows keep the layout's default lines.
            v.findViewById(R.id.viewhalfBottomLine).setVisibility(View.GONE);
            v.findViewById(R.id.viewBottomLine).setVisibility(View.VISIBLE);
            return new LiveHistroyViewHolder(v, serverTime, this);
        } else {
            View v = mLayoutInflater.inflate(R.layout.live_list_myplayhis, parent, false);
            return new LiveHistroyViewHolder(v, serverTime, this);
        }
    }

    @Override
    public void onItemClick(View v, VideoLiveBroadcast item) {
        // A broadcast that is not living and has a replay id opens its replay; if starting the
        // replay throws, it falls back to live play by bid. All other broadcasts go straight to
        // live play.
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
    public void onItemLongClick(String bid) {
        // Removes entries matched by bid from the shared list, then redraws everything because all
        // later positions shift.
        for (int i = 0; i < mVideoLiveBroadcasts.size(); i++) {
            if (mVideoLiveBroadcasts.get(i).getBid() == bid) {
                mVideoLiveBroadcasts.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Doesn't notify, so the new footer state shows only after the next refresh, such as the one
     * in addData.
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
