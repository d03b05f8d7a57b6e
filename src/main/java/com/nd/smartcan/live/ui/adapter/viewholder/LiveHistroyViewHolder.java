/*
 * Binds one row of the user's playback history in a RecyclerView. It shows the status badge, name,
 * viewer count, watch time and banner for a VideoLiveBroadcast. The status, replay, slot-based
 * debug check and count rules follow the same steps as the followed-broadcast rows, using the
 * server time passed at construction. Here the time column shows the watch time, and its width is
 * fixed according to screen size. Taps pass the bound broadcast to the OnClickWork callback.
 */
package com.nd.smartcan.live.ui.adapter.viewholder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.StringUtils;
import com.nd.smartcan.live.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;

public class LiveHistroyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public LinearLayout llMyPlayhisMain;
    public ImageView ivLive;
    public TextView tvVideoDuration;
    public TextView tvStatus;
    public TextView tvLiveName;
    public TextView tvTime;
    /**
     * This is the clock the slot-start comparison in bindData uses; it is set once in the
     * constructor.
     */
    public long serverTime = 0L;
    public TextView tvPlayTime;
    private ImageView ivPlayTime;
    private OnClickWork clickWork;
    private VideoLiveBroadcast mVideoLiveBroadcast;

    public LiveHistroyViewHolder(View itemView, long serverTime, OnClickWork clickWork) {
        super(itemView);
        ivLive = (ImageView) itemView.findViewById(R.id.ivLive);
        tvVideoDuration = (TextView) itemView.findViewById(R.id.tvVideoDuration);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        tvLiveName = (TextView) itemView.findViewById(R.id.tvLiveName);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvPlayTime = (TextView)itemView.findViewById(R.id.tvPlayTime);
        ivPlayTime = (ImageView)itemView.findViewById(R.id.ivPlayTime);
        llMyPlayhisMain = (LinearLayout)itemView.findViewById(R.id.llMyPlayhisMain);
        this.serverTime = serverTime;
        this.clickWork = clickWork;

    }

    /**
     * Counts up to and including 10000 are returned unchanged, so 10000 gives "10000". Larger
     * counts are expressed in units of ten thousand with one decimal, rounding up when the
     * remainder below the thousands is not zero. 20000 gives 2.0 plus the unit string, and 12345
     * gives 1.2 plus 0.1, about 1.3.
     */
    private String translate(Context context, int nember) {
        double num = 0;
        if (nember > 10000) {
            if (nember % 1000 != 0) {
                num += 0.1;
            }
            num += nember / 1000 * 1.0 / 10;
            return num + context.getResources().getString(R.string.live_menber_unit);
        } else {
            return String.valueOf(nember);
        }
    }

    /**
     * Every view is rewritten on each call, except the count views hidden by SHOW_NUM, so a
     * recycled holder shows only this broadcast.
     */
    public void bindData(VideoLiveBroadcast mVideoLiveBroadcast) {
        this.mVideoLiveBroadcast = mVideoLiveBroadcast;
        tvStatus.setVisibility(View.VISIBLE);
        // The first matching state decides the badge; a broadcast matching none of them has its
        // badge hidden.
        if (mVideoLiveBroadcast.isFinish()) {
            tvStatus.setText(R.string.live_status_end);
            tvStatus.setBackgroundResource(R.drawable.live_status_end_bg);
        } else if (mVideoLiveBroadcast.isUnShow()) {
            tvStatus.setText(R.string.live_status_not_begin);
            tvStatus.setBackgroundResource(R.drawable.live_status_not_begin_bg);
        } else if (mVideoLiveBroadcast.isLiving()) {
            tvStatus.setText(R.string.live_status_broadcasting);
            tvStatus.setBackgroundResource(R.drawable.live_status_broadcasting_bg);
        } else if (mVideoLiveBroadcast.isPause()) {
            tvStatus.setText(R.string.live_status_pause);
            tvStatus.setBackgroundResource(R.drawable.live_status_pause_bg);
        } else if (mVideoLiveBroadcast.isDebuging()) {
            tvStatus.setText(R.string.live_status_debug);
            tvStatus.setBackgroundResource(R.drawable.live_status_not_begin_bg);
        } else {
            tvStatus.setText("");
            tvStatus.setVisibility(View.GONE);
        }

        // A non-living broadcast that has a replay id is shown as a replay, overriding the label
        // chosen above.
        if (!mVideoLiveBroadcast.isLiving()) {
            if (!TextUtils.isEmpty(mVideoLiveBroadcast.getReplay_id())) {
                tvStatus.setText(R.string.live_status_replay);
                tvStatus.setBackgroundResource(R.drawable.live_status_end_bg);
            }
        }
        // Debug status comes from the broadcast or from the server time being earlier than the
        // slot start. Slots 0, 1 and 2 snap the begin date to the ALL_BEGIN, AM_BEGIN and PM_BEGIN
        // hours. Exceptions are only printed.
        boolean isDebuging = mVideoLiveBroadcast.isDebuging();
        if(!isDebuging){
            try{
                Calendar calendar_now = Calendar.getInstance();
                Date beginTime = TimeUtils.stringToDate(mVideoLiveBroadcast.getBegin_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
                calendar_now.setTime(beginTime);
                if(beginTime != null){
                    if(mVideoLiveBroadcast.getSlot_time() == 0){
                        calendar_now.set(Calendar.HOUR_OF_DAY , GetOrgConfigDao.OrgConfig.ALL_BEGIN);
                        calendar_now.set(Calendar.MINUTE , 0);
                        calendar_now.set(Calendar.SECOND , 0);
                        calendar_now.set(Calendar.MILLISECOND , 0);
                    }
                    if(mVideoLiveBroadcast.getSlot_time() == 1){
                        calendar_now.set(Calendar.HOUR_OF_DAY , GetOrgConfigDao.OrgConfig.AM_BEGIN);
                        calendar_now.set(Calendar.MINUTE , 0);
                        calendar_now.set(Calendar.SECOND , 0);
                        calendar_now.set(Calendar.MILLISECOND , 0);
                    }
                    if(mVideoLiveBroadcast.getSlot_time() == 2){
                        calendar_now.set(Calendar.HOUR_OF_DAY , GetOrgConfigDao.OrgConfig.PM_BEGIN);
                        calendar_now.set(Calendar.MINUTE , 0);
                        calendar_now.set(Calendar.SECOND , 0);
                        calendar_now.set(Calendar.MILLISECOND , 0);
                    }
                    if(this.serverTime < calendar_now.getTimeInMillis()){
                        isDebuging = true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        String num = "0";
        // The rules match the followed-broadcast rows. LIVE_LIMIT -1 shows the bare count, a limit
        // of -1 or 0 shows unlimited, and debugging uses DEBUG_WATCH_LIMIT, where -1 also means
        // unlimited.
        if(GetOrgConfigDao.OrgConfig.LIVE_LIMIT == -1){
            num = StringUtils.translate(itemView.getContext(), mVideoLiveBroadcast.getNum());
        }else{
            if(mVideoLiveBroadcast.getWatch_limit() != -1 && mVideoLiveBroadcast.getWatch_limit() != 0){
                if(isDebuging){
                    if(GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT == -1){
                        num = StringUtils.translate(itemView.getContext(), mVideoLiveBroadcast.getNum())+"/"+
                                (itemView.getContext().getResources().getString(R.string.live_watch_unlimit));
                    }else{
                        num = StringUtils.translate(itemView.getContext(), mVideoLiveBroadcast.getNum())+"/"+ GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT;
                    }
                }else{
                    num = StringUtils.translate(itemView.getContext(), mVideoLiveBroadcast.getNum())+"/"+ mVideoLiveBroadcast.getWatch_limit();
                }
            }else{
                num = StringUtils.translate(itemView.getContext(), mVideoLiveBroadcast.getNum())+"/"+
                        (itemView.getContext().getResources().getString(R.string.live_watch_unlimit));
            }
        }
        tvPlayTime.setText(num);

        // Both the count text and its icon are hidden but keep their layout space.
        if(GetOrgConfigDao.OrgConfig.SHOW_NUM == 2){
            tvPlayTime.setVisibility(View.INVISIBLE);
            ivPlayTime.setVisibility(View.INVISIBLE);
        }
        tvLiveName.setText(mVideoLiveBroadcast.getName());
        int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        int screenDpi = screenWidth;
        float screenDensity = ScreenUtils.getScreenDensity(itemView.getContext());
        // Width in dp decides the format. Over 320 dp, the time view is fixed at 98 dp and the
        // long format is used; otherwise it is fixed at 65 dp with the short format. Adding 0.5f
        // rounds to the nearest pixel, so 98 dp at density 2.0 gives 196 px.
        float screenSW = screenDpi / screenDensity;
        try {
            if (screenSW > 320) {
                tvTime.setWidth((int) (98 * screenDensity + 0.5f));
                tvTime.setText(TimeUtils.getLiveBeginTime(true, mVideoLiveBroadcast.getWatch_time()));
            } else {
                tvTime.setWidth((int) (65 * screenDensity + 0.5f));
                tvTime.setText(TimeUtils.getLiveBeginTime(false, mVideoLiveBroadcast.getWatch_time()));
            }
        } catch (Exception e) {
            // Any exception while formatting falls back to a friendly date 25 hours ahead of now,
            // since 1000 * 60000 * 1.5 ms is 90,000,000 ms.
            tvTime.setText(TimeUtils.getFriendlyDate(System.currentTimeMillis() + (int) (1000 * 60000 * 1.5)));
        }
        SmartLiveManager.displayImage(ivLive, mVideoLiveBroadcast.getBannerPath(), R.drawable.live_host_picture_default);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (this.clickWork != null){
            // A null callback ignores the tap. Otherwise the broadcast from the latest bindData is
            // reported.
            this.clickWork.onItemClick(v,mVideoLiveBroadcast);
        }
    }

    /**
     * Implemented by the history list's owner; this holder itself only calls onItemClick.
     */
    public interface OnClickWork {
        public void onItemClick(View v, VideoLiveBroadcast entity);
        public void onItemLongClick(String liveId);
    }
}
