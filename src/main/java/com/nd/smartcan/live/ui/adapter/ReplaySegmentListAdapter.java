/*
 * Lists replay segments with a loading footer and highlights one segment's title. The segment list
 * and inflater come from the PullRefreshAdapter base. setFocusItemID chooses the highlighted
 * segment by id and redraws; until it is called, the first row is highlighted. Each segment holder
 * receives the callback when it is bound.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ReplaySegment;
import com.nd.smartcan.live.ui.activity.callback.ISegmentFragmentCallback;
import com.nd.smartcan.live.ui.adapter.viewholder.ProgressViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ReplaySegmentViewHolder;
import com.nd.smartcan.live.ui.widget.pullrefresh.PullRefreshAdapter;

import java.util.List;

public class ReplaySegmentListAdapter extends PullRefreshAdapter<ReplaySegment> {

    public static final int TYPE_PROGRESS = -999;   // Item类型-加载条
    public static final int TYPE_ITEM = 1;        // Item类型-分段

    /** 是否存在更多的数据 */
    private boolean mHasMoreData = true;
    private ISegmentFragmentCallback callback;
    /**
     * -1 means no focus has been chosen yet.
     */
    private int focusSegmentID = -1;  //聚焦的段落id
    private int colorFocus, colorNormal;  //字体颜色

    public ReplaySegmentListAdapter(@NonNull Context context, ISegmentFragmentCallback callback, List<ReplaySegment> data) {
        super(context, data);
        this.callback = callback;
        // Both title colours are read once at construction and reused on every bind.
        this.colorFocus = context.getResources().getColor(R.color.smart_live_segment_title_focus);
        this.colorNormal = context.getResources().getColor(R.color.smart_live_segment_title_normal);
    }

    @Override
    public int getItemCount() {
        // Same footer counting as the other lists: segments plus one progress row while more data
        // may come.
        return data.size() + (mHasMoreData? 1:0);
    }

    @Override
    public int getItemViewType(int position) {
        if(position == getItemCount() - 1 && mHasMoreData){
            return TYPE_PROGRESS;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only segment rows are bound; the progress row has nothing to show.
        if(holder instanceof ReplaySegmentViewHolder){
            ReplaySegment item = data.get(position);
            ReplaySegmentViewHolder h = (ReplaySegmentViewHolder)holder;
            h.bindData(item, callback);
            if(focusSegmentID == -1){   //未设置聚焦，则第一个为聚焦项
               if(position == 0){
                   h.setSelectedColor(colorFocus);
               }else{
                   h.setSelectedColor(colorNormal);
               }
            }else{
                // The match is by segment id rather than position, so the highlight stays on the
                // same segment as pages are appended.
                if(focusSegmentID == item.getSegment_id()){
                    h.setSelectedColor(colorFocus);
                }else{
                    h.setSelectedColor(colorNormal);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_PROGRESS){
            View view = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            return new ProgressViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.live_item_live_play_highlight, parent, false);
            return new ReplaySegmentViewHolder(view);
        }
    }

    /**
     * The whole list is redrawn because the previously focused row also has to revert to the
     * normal colour.
     */
    public void setFocusItemID(int focusSegmentID) {
        this.focusSegmentID = focusSegmentID;
        notifyDataSetChanged();
    }

    @Override
    @UiThread()
    public void setHasMoreData(boolean hasMoreData) {
        // Unlike setFocusItemID this does not notify, so the footer only changes on the next
        // refresh.
        mHasMoreData = hasMoreData;
    }

}
