/*
 * Lists the user's archived broadcasts, one row per VideoLiveBroadcast with banner image, name,
 * duration text and peak count. A progress footer follows while more pages are expected. Taps are
 * handed to the IAdapterWorker given at construction instead of being handled here. Items arrive
 * through addData as range inserts. Whether the count shows depends on the org config value
 * SHOW_NUM, read at bind time.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.utils.StringUtils;
import com.nd.smartcan.live.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我的档案表列表适配器
 */
public class MyArchiveLiveAdapter extends RecyclerView.Adapter {
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_DATA = 1;
    private final List<VideoLiveBroadcast> mValues;
    private WeakReference<Context> wContext;
    private IAdapterWorker iAdapterWorker;

    private boolean mHasMoreData = true;
    @NonNull
    private LayoutInflater mLayoutInflater;
    /**
     * Strong reference used when formatting the peak count.
     */
    private Context ctx;

    public MyArchiveLiveAdapter(Context context, List<VideoLiveBroadcast> items, IAdapterWorker iAdapterWorker) {
        // Stored as given, so addData appends to the caller's list.
        mValues = items;
        this.iAdapterWorker = iAdapterWorker;
        wContext = new WeakReference<>(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.ctx=context;
    }

    @UiThread
    public void addData(List<VideoLiveBroadcast> apiLiveReplayList1) {
        int curSize = mValues.size();
        mValues.addAll(apiLiveReplayList1);
        // Inserts from the old size. E.g. with 4 broadcasts, the footer sits at 4; adding 2
        // inserts positions 4 and 5, and the footer moves to 6.
        notifyItemRangeInserted(curSize, apiLiveReplayList1.size());
    }

    @Override
    public int getItemCount() {
        return mValues.size() + (mHasMoreData ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position with the flag on is the footer.
        if (position == getItemCount() - 1 && mHasMoreData) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_DATA;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            return;
        } else if (holder instanceof DataViewHolder) {
            DataViewHolder dataVH = (DataViewHolder) holder;
            dataVH.bindData(mValues.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            View view = mLayoutInflater.inflate(R.layout.live_mmyzone_my_archieve_item, parent, false);
            return new DataViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.live_common_list_progress, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        // Doesn't notify; the footer changes only at the next refresh.
        mHasMoreData = hasMoreData;
    }

    /**
     * 档案表列表点击接口
     */
    public interface IAdapterWorker {
        /**
         * Receives the broadcast of the tapped row.
         */
        void onArchiveItemClick(VideoLiveBroadcast videoLiveBroadcast);
    }

    /**
     * 直播数据ViewHolder
     */
    protected class DataViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvCount;
        public DataViewHolder(View view) {
            super(view);
            mView = view;
            ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
        }

        public void bindData(final VideoLiveBroadcast broadcast) {
            // The default host picture is used as the placeholder for the banner.
            SmartLiveManager.displayImage(ivPhoto, broadcast.getBanner_url(), R.drawable.live_host_picture_default);
            tvTitle.setText(broadcast.getName());
            // The duration goes through TimeUtils.second2String before display.
            String str_time = TimeUtils.second2String(broadcast.getDuration());
            tvTime.setText(str_time);
            tvCount.setText(StringUtils.translate(ctx,broadcast.getPeak()));
            // The listener is reset on each bind so it reports the broadcast currently shown.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iAdapterWorker.onArchiveItemClick(broadcast);
                }
            });
            // When SHOW_NUM is 2 the count is hidden but keeps its space; any other value shows
            // it. Both branches set visibility because holders are recycled across rows.
            if(GetOrgConfigDao.OrgConfig.SHOW_NUM==2){
                tvCount.setVisibility(View.INVISIBLE);
            }else {
                tvCount.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * 进度条ViewHolder
     */
    protected class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View view) {
            super(view);
        }
    }
}
