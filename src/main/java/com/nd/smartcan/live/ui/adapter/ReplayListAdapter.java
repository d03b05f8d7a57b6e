/*
 * Feeds the replay list screen: an optional banner header, then replay rows, then a loading row
 * while more pages may follow. When banners exist every replay sits one position lower, so binding
 * maps the adapter position back to a replay index. addData appends a page, updates the more-data
 * flag and redraws.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.ui.adapter.viewholder.BannerViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ProgressViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ReplayViewHolder;

import java.util.List;

public class ReplayListAdapter extends RecyclerView.Adapter {

    public static final int TYPE_PROGRESS = -999;   // Item类型-加载条
    public static final int TYPE_BANNER = 0;        // Item类型-Banner
    public static final int TYPE_BROADCAST = 1;        // Item类型-直播

    /** 是否存在更多的数据 */
    private boolean mHasMoreData = true;

    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private Context mContext;
    @NonNull
    private final List<BannerEntity> bannerEntitys;
    @NonNull
    private List<ReplayEntity> replayEntitys;

    public ReplayListAdapter(@NonNull Context context, @NonNull List<BannerEntity> banner, @NonNull List<ReplayEntity> replay, boolean hasMoreData){
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.bannerEntitys = banner;
        this.replayEntitys = replay;
        this.mHasMoreData = hasMoreData;
    }

    /**
     * 添加数据
     */
    @UiThread()
    public void addData(List<ReplayEntity> addData, boolean hasMoreData){
        // The flag is set before notifying, so the recomputed count already includes or drops the
        // footer.
        mHasMoreData = hasMoreData;
        replayEntitys.addAll(addData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 2 banners and 10 replays with more data give 1 + 10 + 1 = 12 rows: position
        // 0 is the banner, 1 to 10 are replays and 11 is progress.
        return (bannerEntitys.isEmpty() ? 0 : 1) + replayEntitys.size() + (mHasMoreData? 1:0);
    }

    @Override
    public int getItemViewType(int position) {
        // The banner check runs first, so position 0 is always the header when banners exist, even
        // if it would also be the last position.
        if(!bannerEntitys.isEmpty() && position == 0){
            return TYPE_BANNER;
        }
        if(position == getItemCount() - 1 && mHasMoreData){
            return TYPE_PROGRESS;
        }
        return TYPE_BROADCAST;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder gets the whole banner list, since all banners share this one row.
        if(holder instanceof BannerViewHolder){
            ((BannerViewHolder) holder).bindData(bannerEntitys);
        }else if(holder instanceof ProgressViewHolder){
            return;
        }else{
            // Removes the header offset; with banners, position 3 maps to replay index 2.
            position = bannerEntitys.isEmpty()? position : position - 1;
            // Guards against binding past the last replay, so nothing is read out of range.
            if(position >= replayEntitys.size()){
                return;
            }
            ReplayEntity replayEntity = replayEntitys.get(position);
            ((ReplayViewHolder) holder).bindData(replayEntity);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_BANNER){
            // One header layout holds every banner; the replay rows use their own item layout.
            View view = mLayoutInflater.inflate(R.layout.live_layout_banner_header, parent, false);
            return new BannerViewHolder(view);
        }else if(viewType == TYPE_PROGRESS){
            View view = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            return new ProgressViewHolder(view);
        }else {
            View view = mLayoutInflater.inflate(R.layout.live_item_replay_in_list, parent, false);
            return new ReplayViewHolder(view);
        }
    }
}
