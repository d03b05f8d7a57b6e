/*
 * Binds one followed-broadcast row in a RecyclerView: status badge, title, viewer count, begin
 * time, creator name, banner image and, in edit mode, a selection box. bindData decides whether
 * the broadcast counts as debugging from its own flag or by comparing the server time passed at
 * construction with the start of its time slot. That decision, together with the static
 * GetOrgConfigDao.OrgConfig limits, shapes the viewer-count text. The creator name may arrive
 * asynchronously from NameCache and is applied only if the holder still shows the same broadcast.
 * Clicks pass the bound entity to the OnClickWork callback.
 */
package com.nd.smartcan.live.ui.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.ConcernLiveListEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.ui.activity.LiveUserCenterMyConcernActivity;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.StringUtils;
import com.nd.smartcan.live.utils.TimeUtils;
import com.nd.smartcan.live.utils.uc.NameCache;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

public class ConcernLiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTvTitle;
    public TextView mTvStatus;
    public ImageView mImageView;
    public ImageView ivViewNum;
    public TextView mTvTime;
    public TextView mTvViewNum;
    public LinearLayout mllViewNum;
    public TextView mTvCreater;
    /**
     * This is the reference clock for the slot-start check in bindData; it is fixed at
     * construction and is not refreshed on rebind.
     */
    public long serverTime = 0L;
    public ImageView checkBox;
    private OnClickWork clickWork;
    public ConcernLiveListEntity concernLiveListEntity;
    private boolean isSeleted;
    private VideoLiveBroadcast mVideoLiveBroadcast;

    public ConcernLiveViewHolder(View itemView, long serverTime,OnClickWork clickWork) {
        super(itemView);
        mllViewNum = (LinearLayout) itemView.findViewById(R.id.llViewNum);
        ivViewNum = (ImageView) itemView.findViewById(R.id.ivViewNum);
        mTvViewNum = (TextView) itemView.findViewById(R.id.tvViewNum);
        mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        mTvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        mImageView = (ImageView) itemView.findViewById(R.id.ivBroadcast);
        mTvTime = (TextView) itemView.findViewById(R.id.tvTime);
        mTvCreater = (TextView) itemView.findViewById(R.id.tvCreater);
        checkBox = (ImageView) itemView.findViewById(R.id.cb_check);
        if (!LiveUserCenterMyConcernActivity.isEdited){
            checkBox.setVisibility(View.GONE);
        }else{
            checkBox.setVisibility(View.VISIBLE);
        }
        this.serverTime = serverTime;
        this.clickWork = clickWork;

    }

    public void bindData(ConcernLiveListEntity concernLiveListEntity) {
        this.concernLiveListEntity = concernLiveListEntity;
        mVideoLiveBroadcast = concernLiveListEntity.getVideoLiveBroadcast();
        isSeleted = concernLiveListEntity.getSelected();
        //直播状态
        mTvStatus.setVisibility(View.VISIBLE);
        // The first matching state wins, so a finished broadcast never shows pause or debug. If no
        // state matches, the badge is hidden.
        if (mVideoLiveBroadcast.isFinish()) {
            mTvStatus.setText(R.string.live_status_end);
            mTvStatus.setBackgroundResource(R.drawable.live_status_end_bg);
        } else if (mVideoLiveBroadcast.isUnShow()) {
            mTvStatus.setText(R.string.live_status_not_begin);
            mTvStatus.setBackgroundResource(R.drawable.live_status_not_begin_bg);
        } else if (mVideoLiveBroadcast.isLiving()) {
            mTvStatus.setText(R.string.live_status_broadcasting);
            mTvStatus.setBackgroundResource(R.drawable.live_status_broadcasting_bg);
        } else if (mVideoLiveBroadcast.isPause()) {
            mTvStatus.setText(R.string.live_status_pause);
            mTvStatus.setBackgroundResource(R.drawable.live_status_pause_bg);
        } else if (mVideoLiveBroadcast.isDebuging()) {
            mTvStatus.setText(R.string.live_status_debug);
            mTvStatus.setBackgroundResource(R.drawable.live_status_not_begin_bg);
        } else {
            mTvStatus.setText("");
            mTvStatus.setVisibility(View.GONE);
        }

        // Any broadcast that is not living and has a non-empty replay id is relabelled as a
        // replay. A badge hidden by the chain above keeps its GONE visibility even though its text
        // changes here.
        if (!mVideoLiveBroadcast.isLiving()) {
            if (!TextUtils.isEmpty(mVideoLiveBroadcast.getReplay_id())) {
                mTvStatus.setText(R.string.live_status_replay);
                mTvStatus.setBackgroundResource(R.drawable.live_status_end_bg);
            }
        }

        // The broadcast is treated as debugging if it says so itself, or if the server time is
        // still before the start of its slot.
        boolean isDebuging = mVideoLiveBroadcast.isDebuging();
        if(!isDebuging){
            try {
                Calendar calendar_now = Calendar.getInstance();
                // Any parse failure or other exception here is only printed and leaves isDebuging
                // as the broadcast reported it.
                Date beginTime = TimeUtils.stringToDate(mVideoLiveBroadcast.getBegin_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
                calendar_now.setTime(beginTime);
                if(beginTime != null){
                    // Slot 0, 1 or 2 moves the begin date to the ALL_BEGIN, AM_BEGIN or PM_BEGIN
                    // hour with zero minutes, seconds and milliseconds. Any other slot keeps the
                    // exact begin time. If AM_BEGIN were 8, a slot-1 broadcast beginning at 14:30
                    // would be compared with 08:00:00.000 that day.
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
                    // A server time earlier than the computed slot start marks the row as
                    // debugging for the count text only; the status badge is already set.
                    if(this.serverTime < calendar_now.getTimeInMillis()){
                        isDebuging = true;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        //有无限时配置
        String num = "0";
        // LIVE_LIMIT of -1 shows the bare translated count. Otherwise a watch limit of -1 or 0
        // shows "count/unlimited". While debugging, DEBUG_WATCH_LIMIT is shown instead, with -1
        // also meaning unlimited. In all other cases the broadcast's own limit is used, so a count
        // T with limit 1000 reads "T/1000".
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
        mTvViewNum.setText(num);

        // INVISIBLE keeps the count row's space in the layout; no branch in this method makes the
        // row visible again.
        if(GetOrgConfigDao.OrgConfig.SHOW_NUM == 2){
            mllViewNum.setVisibility(View.INVISIBLE);
        }
        mTvTitle.setText(mVideoLiveBroadcast.getName());
        // Screen width in pixels divided by density gives the width in dp. For example, 1080 px at
        // density 3.0 gives 360, which is over 320, so the longer time format is passed true.
        int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        int screenDpi = screenWidth;
        float screenDensity = ScreenUtils.getScreenDensity(itemView.getContext());
        float screenSW = screenDpi / screenDensity;
        try {
            if (screenSW > 320) {
                mTvTime.setText(TimeUtils.getLiveBeginTime(true, mVideoLiveBroadcast.getBegin_time()));
            } else {
                mTvTime.setText(TimeUtils.getLiveBeginTime(false, mVideoLiveBroadcast.getBegin_time()));
            }
        } catch (ParseException e) {
            // On a parse failure the time shows a friendly date for now plus 1000 * 60000 * 1.5 =
            // 90,000,000 ms, which is 25 hours.
            mTvTime.setText(TimeUtils.getFriendlyDate(System.currentTimeMillis() + (int) (1000 * 60000 * 1.5)));
        }
        // With no presenter, the owner's name is fetched from NameCache and set when it arrives.
        // Errors are ignored, leaving the creator text empty.
        if (TextUtils.isEmpty(mVideoLiveBroadcast.getPresenter())) {
            mTvCreater.setText("");
            // The callback compares the holder's current broadcast with this captured one, so a
            // holder recycled for another row before the name arrives does not show a stale
            // creator.
            final VideoLiveBroadcast boundBroadcast = mVideoLiveBroadcast;
            NameCache.instance.getUserNameObservable(mVideoLiveBroadcast.getOwner_id()).subscribe(new Action1<String>() {
                @Override
                public void call(String label) {
                    if (mVideoLiveBroadcast == boundBroadcast) {
                        mTvCreater.setText(label);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        } else {
            mTvCreater.setText(mVideoLiveBroadcast.getPresenter());
        }

        // The banner is half the screen width, and its height is 9/16 of that. Integer division
        // happens before the multiply, so 1080 px gives 540 wide and 540 / 16 = 33, times 9 = 297
        // high.
        int wSize = screenDpi / 2;
        int hSize = wSize / 16 * 9;
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.width = wSize;
        params.height = hSize;
        mImageView.setLayoutParams(params);
        SmartLiveManager.displayImage(mImageView, mVideoLiveBroadcast.getBannerPath(), R.drawable.live_host_picture_default);
        // Same edit-mode rule as the anchor rows, but the unchosen state uses the chose_normal
        // icon.
        if(LiveUserCenterMyConcernActivity.isEdited){
            if (isSeleted){
                checkBox.setBackgroundResource(R.drawable.general_list_photos_icon_chose_pressed);
                checkBox.setVisibility(View.VISIBLE);
            }else {
                checkBox.setBackgroundResource(R.drawable.general_list_photos_icon_chose_normal);
                checkBox.setVisibility(View.VISIBLE);
            }
        }else{
            checkBox.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null callback makes taps do nothing.
        if (this.clickWork != null){
            this.clickWork.onItemClick(v,concernLiveListEntity);
        }
    }

    /**
     * Implemented by the list owner to react to a tapped broadcast row.
     */
    public interface OnClickWork {
        public void onItemClick(View v, ConcernLiveListEntity entity);
    }

}
