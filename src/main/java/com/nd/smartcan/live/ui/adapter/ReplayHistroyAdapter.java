/*
 * Shows a user's replay history as a paged list with one footer row, opens a replay on tap and
 * deletes one on long press after a confirmation dialog. While more data may come, the footer is a
 * progress row; otherwise the last replay is drawn with a full-width bottom line. The caller
 * toggles this with setmHasMoreData and appends pages with addData. A deletion request runs
 * through ReplayHistroySingleDeleteDao on an IO thread, and back on the main thread the entry is
 * removed only when the response id equals the replay id. Holders report taps and deletions back
 * here through OnClickWork.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.response.LiveHistroyListSingleDeleteResp;
import com.nd.smartcan.live.dao.ReplayHistroySingleDeleteDao;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.nd.smartcan.live.ui.adapter.viewholder.ProgressViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ReplayHistroyViewHolder;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ReplayHistroyAdapter extends RecyclerView.Adapter implements ReplayHistroyViewHolder.OnClickWork {

    /**
     * View type codes; -999 marks the loading footer.
     */
    public static final int TYPE_PROGRESS = -999;   // Item类型-加载条
    public static final int TYPE_BANNER = 0;        // Item类型-Banner
    public static final int TYPE_RRPLAY = 1;        // Item类型-回放
    public static final int TYPE_LINE = 2;


    /** 是否存在更多的数据 */
    private boolean mHasMoreData = true;
    /**
     * Handed to every holder at creation; no method here changes it from 0.
     */
    private long serverTime = 0;

    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private Context mContext;
    @NonNull
    private List<ReplayEntity> mReplayEntities;

    public ReplayHistroyAdapter(@Nullable Context context, @NonNull List<ReplayEntity> list){
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mReplayEntities = list;
    }

    public void addData(List<ReplayEntity> addData){
        mReplayEntities.addAll(addData);
        // Redraws every row, so the footer position and type are recomputed for the longer list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Entities plus one footer slot while more data may come. For example, 5 entities with
        // more data gives 6, and position 5 is the progress row.
        return mReplayEntities != null ? mReplayEntities.size() + (mHasMoreData? 1:0) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets a special type. With more data it is the progress row.
        // Without more data, for example 5 entities and count 5, position 4 becomes TYPE_LINE and
        // is still bound to entity 4. Every other position is TYPE_RRPLAY.
        if(position == getItemCount() - 1 && mHasMoreData){
            return TYPE_PROGRESS;
        }
        if(position == getItemCount() - 1 && !mHasMoreData){
            return TYPE_LINE;
        }
        return TYPE_RRPLAY;
    }



    @NonNull
    public List<ReplayEntity> getmReplayEntities() {
        return mReplayEntities;
    }



    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position) {
        // The progress row carries no data, and its position equals the list size, so indexing the
        // list for it would go out of range.
        if(holder instanceof ProgressViewHolder){
            return;
        }
        ReplayHistroyViewHolder viewHolder = (ReplayHistroyViewHolder) holder;
        final ReplayEntity replayEntity = mReplayEntities.get(position);
        viewHolder.bindData(replayEntity);
        // A fresh listener is set on every bind so that it refers to the entity now shown in this
        // row.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new MaterialDialog.Builder(view.getContext())
                        .content(R.string.live_singledelete)
                        .positiveText(R.string.live_common_confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                dialog.dismiss();

                                ReplayHistroySingleDeleteDao deleteDao =
                                        new ReplayHistroySingleDeleteDao(replayEntity.getReplay_id());
                                // The request runs on an IO thread; the result is handled on the
                                // main thread because it changes the list and notifies the
                                // adapter.
                                deleteDao.getObservable(null)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<LiveHistroyListSingleDeleteResp>() {
                                    @Override
                                    public void call(LiveHistroyListSingleDeleteResp liveHistroyListSingleDeleteResp) {
                                        // The entry is removed only if the response echoes the
                                        // same replay id; any error is ignored and the list is
                                        // left unchanged.
                                        if(TextUtils.equals(liveHistroyListSingleDeleteResp.getId(),
                                                replayEntity.getReplay_id())){
                                            onDeleteClick(replayEntity.getReplay_id());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                    }
                                });
                            }
                        })
                        .negativeText(R.string.live_common_cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_LINE reuses the replay layout but hides the half-width bottom line and shows the
        // full one, marking the end of the list.
        if(viewType == TYPE_PROGRESS){
            View view = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            return new ProgressViewHolder(view);
        }else if (viewType == TYPE_LINE){
            View view = mLayoutInflater.inflate(R.layout.live_list_myplayhis, parent, false);
            view.findViewById(R.id.viewhalfBottomLine)
                    .setVisibility(View.GONE);
            view.findViewById(R.id.viewBottomLine)
                    .setVisibility(View.VISIBLE);
            // A holder built here is reused for whatever replay is bound to it later, and it
            // receives the serverTime value current at creation.
            return new ReplayHistroyViewHolder(view, serverTime,this);
        }
        else{
            View view = mLayoutInflater.inflate(R.layout.live_list_myplayhis, parent, false);
            return new ReplayHistroyViewHolder(view, serverTime,this);
        }
    }

    @Override
    public void onDeleteClick(String replayId) {
        for(int i=0;i<mReplayEntities.size();i++){
            if (mReplayEntities.get(i).getReplay_id() == replayId){
               mReplayEntities.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, ReplayEntity replayEntity) {
        Context context = view.getContext();
        SmartLivePlayActivity.startLiveReplay(context, replayEntity.getReplay_id());
    }

    /**
     * Does not notify the adapter; the footer only appears or disappears on the next refresh, for
     * example the one addData triggers.
     */
    public void setmHasMoreData(boolean hasMoreData){
        mHasMoreData = hasMoreData;
    }
}
