/*
 * Feeds a RecyclerView listing followed anchors, with a trailing progress row while more data is
 * expected. A shared static edit flag on the concern activity decides what a row click does.
 * Outside edit mode, a click opens the anchor's home page. In edit mode, it flips the selected
 * state of every entry for that user, recounts the selected entries into index, and reports the
 * count and list to the OnSwipeListener. Avatar clicks always open the home page, wired up in
 * onBindViewHolder.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.AnchorUser;
import com.nd.smartcan.live.bean.ConcernAnchorListEntity;
import com.nd.smartcan.live.ui.activity.LiveOtherUserHomeActivity;
import com.nd.smartcan.live.ui.activity.LiveUserCenterMyConcernActivity;
import com.nd.smartcan.live.ui.adapter.viewholder.ConcernAnchorViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ProgressViewHolder;

import java.util.List;

/**
 * 我关注的主播Adapter
 */
public class ConcernAnchorsListAdapter extends RecyclerView.Adapter implements ConcernAnchorViewHolder.OnClickWork {

    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private Context mContext;
    @NonNull
    private List<ConcernAnchorListEntity> concernAnchorListEntities;
    private boolean mHasMoreData = true;

    public static final int TYPE_ANCHOR = 1;
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_PROGRESS = -999;
    /**
     * Count of selected entries as of the last edit-mode click. Neither addData nor
     * setConcernAnchorListEntities updates it.
     */
    public int index = 0;

    /**
     * Receives the selected count after each edit-mode click. It is called without a null check,
     * so it must be set whenever edit mode can be on.
     */
    private OnSwipeListener onSwipeListener;

    public ConcernAnchorsListAdapter(@NonNull Context mContext,OnSwipeListener onSwipeListener, @NonNull List<ConcernAnchorListEntity> concernAnchorListEntities) {
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.concernAnchorListEntities = concernAnchorListEntities;
        this.onSwipeListener = onSwipeListener;
    }

    @UiThread
    public void addData(List<ConcernAnchorListEntity> data) {
        // Appends the page and refreshes all rows. Selection flags on the new entries are kept as
        // they arrive.
        concernAnchorListEntities.addAll(data);
        notifyDataSetChanged();
    }
    @NonNull
    public List<ConcernAnchorListEntity> getConcernAnchorListEntities() {
        return concernAnchorListEntities;
    }

    @Override
    public int getItemCount() {
        // Example: 4 anchors with more data give 5 rows, with the progress row at position 4. A
        // null list gives 0.
        return concernAnchorListEntities!=null?concernAnchorListEntities.size() + (mHasMoreData ? 1 : 0): 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && mHasMoreData) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_ANCHOR;
        }
    }

    /**
     * 获取选中的条目数量
     */
    public int getSelecteItemCount(List<ConcernAnchorListEntity> concernUserEntityList){//遍历传递过来的数据，统计选择状态值为true的条目数量
        int mSelectedCount= 0;
        for(int i=0;i<concernUserEntityList.size();i++){
            if(concernUserEntityList.get(i).isSelected()){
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
        ConcernAnchorViewHolder anchorViewHolder = (ConcernAnchorViewHolder) holder;
        // Position maps straight to the list index because this list has no header row.
        final ConcernAnchorListEntity  concernAnchorListEntity = concernAnchorListEntities.get(position);
        // The listener is set again on every bind, so it always refers to this position's entry.
        anchorViewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiveOtherUserHomeActivity.class);
                intent.putExtra("user_id", ""+concernAnchorListEntity.getConcernDetailedAnchorListEntity().getUser_id());
                mContext.startActivity(intent);
            }
        });
        // Rows are marked not recyclable, so a holder bound to one entry is not reused for
        // another.
        anchorViewHolder.setIsRecyclable(false);
        anchorViewHolder.bindData(concernAnchorListEntity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROGRESS) {
            View progressView = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            return new ProgressViewHolder(progressView);
        } else {
            View broadcastView = mLayoutInflater.inflate(R.layout.live_list_myconcern_anchor, parent, false);
            return new ConcernAnchorViewHolder(broadcastView, this);
        }
    }

    /**
     * 点击
     *
     * @param itemView 点击view
     * @param concernAnchorListEntity   点击的主播
     */
    @Override
    public void onItemClick(View itemView, ConcernAnchorListEntity concernAnchorListEntity) {
        AnchorUser Quicklybroadcast = concernAnchorListEntity.getConcernDetailedAnchorListEntity();
        boolean selected = concernAnchorListEntity.isSelected();
        if (!LiveUserCenterMyConcernActivity.isEdited){//判断是否处于编辑状态,如果是编辑状态，则进行取消关注的操作，否则做跳转操作
            if(!TextUtils.isEmpty(String.valueOf(Quicklybroadcast.getUser_id()))){
                Intent intent = new Intent(mContext, LiveOtherUserHomeActivity.class);
                intent.putExtra("user_id", String.valueOf(Quicklybroadcast.getUser_id()));
                mContext.startActivity(intent);
            }

        }else {
            // Every entry with the same user id gets the flipped value of the clicked entry, so
            // repeated entries for one anchor stay in step.
            if (!selected){
                for (int i = 0; i < concernAnchorListEntities.size(); i++) {
                    if (concernAnchorListEntities.get(i).getConcernDetailedAnchorListEntity().getUser_id()==Quicklybroadcast.getUser_id()) {
                        concernAnchorListEntities.get(i).setSelected(true);
                    }
                }
            }else{
                for (int i = 0; i < concernAnchorListEntities.size(); i++) {
                    if (concernAnchorListEntities.get(i).getConcernDetailedAnchorListEntity().getUser_id()==Quicklybroadcast.getUser_id()) {
                        concernAnchorListEntities.get(i).setSelected(false);
                    }
                }
            }

            // Recounts over the whole list rather than adjusting by one, so the result always
            // matches the flags.
            index = getSelecteItemCount(concernAnchorListEntities);

            // No notify is made here; the listener gets the list and the count and is left to
            // redraw.
            onSwipeListener.onItemClickListener(index,concernAnchorListEntities);
        }
    }
    public void setConcernAnchorListEntities(@NonNull List<ConcernAnchorListEntity> concernAnchorListEntities) {
        // Replaces the backing list without notifying, and index keeps its old value until the
        // next edit-mode click.
        this.concernAnchorListEntities = concernAnchorListEntities;
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        this.mHasMoreData = hasMoreData;
    }

    /**
     * Edit-mode callback: index is the number of selected entries, passed with the full list it
     * was counted from.
     */
    public interface OnSwipeListener {
        void onItemClickListener(int index, List<ConcernAnchorListEntity> concernAnchorListEntities);
    }

}
