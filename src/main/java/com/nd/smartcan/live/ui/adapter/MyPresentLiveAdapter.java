/*
 * Lists the user's own live broadcasts with a loading-more footer, and for each one shows either
 * an expired label or enter/finish buttons. Which of these appears depends on a server clock and
 * the broadcast's activation flag. The server time must be set through setServerTime before
 * binding, since expiry is judged against it; a broadcast counts as expired one day after its
 * begin time. Button taps go to the IWorker callback given at construction, except for broadcasts
 * with copy_type 2, which only show a message. Removal by bid and paged appends change the same
 * list that was passed in.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.smartcan.live.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

/**
 * Description：我的直播
 */
public class MyPresentLiveAdapter extends RecyclerView.Adapter {
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_DATA = 1;

    /**
     * Server clock in milliseconds, compared in doButton against begin time plus one day; it stays
     * 0 until setServerTime is called.
     */
    private long serverTime;
    /**
     * Context is held weakly, and holders call get() on it for colours and messages, so it must
     * still be alive while rows are bound.
     */
    private WeakReference<Context> wContext;

    //数据列表
    private final List<VideoLiveBroadcast> mValues;
    //用来标记是否还有更多数据
    private boolean mHasMoreData = true;
    //布局填充器
    @NonNull
    private LayoutInflater mLayoutInflater;
    //外部操作后的反馈
    private IWorker iWorker;
    public MyPresentLiveAdapter(Context context,List<VideoLiveBroadcast> items,IWorker iWorker) {
        mValues = items;
        this.wContext = new WeakReference<Context>(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.iWorker=iWorker;
    }

    /**
     * 更新数据
     *
     * @param newData 数据列表
     */
    @UiThread
    public void addData(List<VideoLiveBroadcast> newData) {

        int preDataNum = mValues.size();
        mValues.addAll(newData);
        // Notifies only the new range, starting at the old size: with 5 items and a footer, adding
        // 3 inserts positions 5 to 7 and the footer moves to 8.
        notifyItemRangeInserted(preDataNum, newData.size());
    }

    @Override
    public int getItemCount() {
        // One extra row holds the progress footer while more data is expected.
        return mValues.size() + (mHasMoreData ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == (getItemCount() - 1) && mHasMoreData) {
            return TYPE_PROGRESS;
        }

        return TYPE_DATA;
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer has nothing to bind; data rows index mValues directly since there is no
        // header.
        if (holder instanceof ProgressViewHolder) {
            return;
        }else if (holder instanceof DataViewHolder) {
            ((DataViewHolder)holder).bindData(mValues.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_DATA gets the progress layout, which here means
        // TYPE_PROGRESS.
        if (viewType == TYPE_DATA) {
            //普通列表项视图
            View dataView = mLayoutInflater.inflate(R.layout.live_mmyzone_my_present_item, parent, false);
            return new DataViewHolder(dataView);
        }
        //加载更多View
        View progressView = mLayoutInflater.inflate(R.layout.live_common_list_progress, parent, false);
        return new ProgressViewHolder(progressView);
    }

    protected class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder {

        //UI Holder
        public final View mView;
        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView tvTime;
        private Button btnEnter;
        private Button btnFinish;
        private Button btnOverData;

        public DataViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            btnEnter = (Button) itemView.findViewById(R.id.btn_enter);
            btnFinish = (Button) itemView.findViewById(R.id.btn_finish);
            btnOverData = (Button) itemView.findViewById(R.id.btn_over_data);

        }

        private void doButton(final VideoLiveBroadcast broadcast){
            //首先判断直播是否过期，如果过期，只显示【已过期】标签
            long exipereTime = 0;
            try {
                // Expiry is the parsed begin time plus 86,400,000 ms (24 hours); if parsing fails,
                // exipereTime stays 0 and the next check treats the broadcast as expired whenever
                // serverTime is not negative.
                exipereTime = TimeUtils.getMillis(broadcast.getBegin_time(),"yyyy-MM-dd'T'HH:mm:ss.SSSz")+1000*60*60*24;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Three exclusive states: expired shows only the over-date button, activated shows
            // only enter, and otherwise both enter and finish show.
            if(exipereTime <= serverTime){
                //过期直播
                tvTitle.setTextColor(wContext.get().getResources().getColor(R.color.color4));
                btnEnter.setVisibility(View.GONE);
                btnFinish.setVisibility(View.GONE);
                btnOverData.setVisibility(View.VISIBLE);
            }else {
                //判断直播是否已激活（已结束）
                if(broadcast.isActivate()){
                    //已结束直播
                    tvTitle.setTextColor(wContext.get().getResources().getColor(R.color.color1));
                    btnEnter.setVisibility(View.VISIBLE);
                    btnFinish.setVisibility(View.GONE);
                    btnOverData.setVisibility(View.GONE);

                }else {
                    //未结束直播
                    tvTitle.setTextColor(wContext.get().getResources().getColor(R.color.color1));
                    btnEnter.setVisibility(View.VISIBLE);
                    btnFinish.setVisibility(View.VISIBLE);
                    btnOverData.setVisibility(View.GONE);
                }

            }
            // Listeners are set again on every bind so a recycled holder acts on its current
            // broadcast, not the one it showed before.
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iWorker!=null){
                        // A copy_type of 2 blocks every button action and shows the resource
                        // message instead; a null iWorker makes the taps do nothing.
                        if(broadcast.getCopy_type()==2){
                            RemindUtils.instance.showMessage(wContext.get(),view.getResources().getString(R.string.live_copylive_cannot_modify));
                        }else {
                            iWorker.onClickStartLive(broadcast);
                        }

                    }
                }
            });
            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iWorker!=null){
                        if(broadcast.getCopy_type()==2){
                            RemindUtils.instance.showMessage(wContext.get(),view.getResources().getString(R.string.live_copylive_cannot_modify));
                        }else {
                            iWorker.onClickAchieveLive(broadcast);
                        }

                    }
                }
            });
            btnOverData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iWorker!=null){
                        if(broadcast.getCopy_type()==2){
                            RemindUtils.instance.showMessage(wContext.get(),view.getResources().getString(R.string.live_copylive_cannot_modify));
                        }else {
                            iWorker.onClickOverDate(broadcast);
                        }

                    }
                }
            });
        }

        /**
         * 数据填充
         *
         * @param broadcast
         */
        public void bindData(final VideoLiveBroadcast broadcast) {
            SmartLiveManager.displayImage(ivPhoto, broadcast.getBanner_url(), R.drawable.live_host_picture_default);
            tvTitle.setText(broadcast.getName());
            //先解析服务器返回的时间格式
            //在转换成自己定的时间格式
            String sDateTime = "";
            try {
                // Parses the begin time with the same pattern doButton uses and shows it as
                // year-month-day hour:minute.
                long thisTime = TimeUtils.getMillis(broadcast.getBegin_time(),"yyyy-MM-dd'T'HH:mm:ss.SSSz");
                sDateTime = TimeUtils.millasToDate(thisTime,"yyyy-M-d HH:mm");
                tvTime.setText(sDateTime);
            } catch (ParseException e) {
                // If parsing fails, the label falls back to a friendly form of now plus 90,000,000
                // ms, which is 25 hours ahead.
                tvTime.setText(TimeUtils.getFriendlyDate(System.currentTimeMillis()+25000*60*60));
            }
            // Runs last so the button layout and title colour reflect this broadcast's expiry and
            // activation.
            doButton(broadcast);

        }
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * 删除一个指定的直播间
     *
     * @param bid 直播ID
     */
    @UiThread
    public void removeData(String bid) {

        // Only the first row whose bid matches is removed, because of the break; bid must not be
        // null because equals is called on it.
        int listSize = mValues.size();
        //查找是否存在, 若存在则从列表中移除
        for (int itemPos = 0; itemPos < listSize; ++itemPos) {
            if (bid.equals(mValues.get(itemPos).getBid())) {
                mValues.remove(itemPos);
                break;
            }
        }
        // Refreshes every row whether or not a match was found.
        notifyDataSetChanged();
    }

    /**
     * 外部操作接口
     */
    public interface IWorker{
        /**
         * 已过期点击按钮事件
         * @param value
         */
        void onClickOverDate(VideoLiveBroadcast value);

        /**
         * 结束直播点击按钮事件
         * @param value
         */
        void onClickAchieveLive(VideoLiveBroadcast value);

        /**
         *开始直播点击按钮事件
         * @param value
         */
        void onClickStartLive(VideoLiveBroadcast value);

    }
}
