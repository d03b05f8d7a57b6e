/*
 * Binds one replay to a list item with duration, title, record time, presenter, an optional replay
 * badge and a 16:9 banner half the screen wide, and starts SmartLivePlayActivity on tap. The
 * three-argument constructor can make a tap also finish a given Activity before the replay starts.
 * The badge appears only if setShowStatus(true) was called before bindData.
 */
package com.nd.smartcan.live.ui.adapter.viewholder;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.TimeUtils;

import java.text.ParseException;

public class ReplayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final int[] STATUS_RES_ARRAY = new int[]{R.string.live_status_not_begin, R.string.live_status_broadcasting, R.string.live_status_end};
    private static final int[] STATUS_RES_BG = new int[]{R.drawable.live_status_not_begin_bg, R.drawable.live_status_broadcasting_bg, R.drawable.live_status_end_bg};

    public final TextView mTvDuring;
    public final TextView mTvTitle;
    public final ImageView mImageView;
    public final TextView mTvTime;
    public final TextView mTvCreater;
    public final TextView mTvStatus;
    private ReplayEntity mReplayEntity;
    /**
     * Null with the one-argument constructor; with finishActivity false there, onClick skips the
     * finish step.
     */
    private Activity mContext;
    private boolean finishActivity;
    /**
     * Read only inside bindData, so a change takes effect at the next bind.
     */
    private boolean isShowStatus = false;

    public ReplayViewHolder(View itemView) {
        super(itemView);
        mTvDuring = (TextView) itemView.findViewById(R.id.tvDuring);
        mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        mImageView = (ImageView) itemView.findViewById(R.id.ivBroadcast);
        mTvTime = (TextView) itemView.findViewById(R.id.tvTime);
        mTvCreater = (TextView) itemView.findViewById(R.id.tvCreater);
        mTvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
    }

    public void bindData(ReplayEntity mReplayEntity) {
        this.mReplayEntity = mReplayEntity;
        // Seconds to milliseconds in long arithmetic, so 90 shows as the string for 90000 ms.
        mTvDuring.setText(TimeUtils.millis2TimeString(this.mReplayEntity.getDuration() * 1000l));
        mTvTitle.setText(this.mReplayEntity.getName());
        final int screen_width = ScreenUtils.getScreenWidth(itemView.getContext());
        // Same 320 dp split as the other replay rows: wider screens pass true to getLiveBeginTime
        // and narrower ones pass false.
        final float screen_dp = screen_width / ScreenUtils.getScreenDensity(itemView.getContext());
        try {
            if (screen_dp > 320) {
                mTvTime.setText(TimeUtils.getLiveBeginTime(true,mReplayEntity.getRecordTime()));
            } else {
                mTvTime.setText(TimeUtils.getLiveBeginTime(false,mReplayEntity.getRecordTime()));
            }
        } catch (ParseException e) {
            // Falls back to a friendly date for now plus 25 hours (90,000,000 ms) when the record
            // time cannot be parsed.
            mTvTime.setText(TimeUtils.getFriendlyDate(System.currentTimeMillis()+25*3600*1000));
        }
        mTvCreater.setText(mReplayEntity.getPresenter());
        if (isShowStatus) {
            mTvStatus.setText(R.string.live_list_tab_replay);
            mTvStatus.setBackgroundResource(R.drawable.live_status_end_bg);
            mTvStatus.setVisibility(View.VISIBLE);
        } else {
            mTvStatus.setVisibility(View.GONE);
        }
        /** 设置适配器高刷新 */
        int width = screen_width / 2;
        // Integer math: a 720 px screen gives width 360, then 360/16 = 22, so the height is 198
        // rather than 202.5.
        int height = width / 16 * 9;
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mImageView.setLayoutParams(lp);
        SmartLiveManager.displayImage(mImageView, this.mReplayEntity.getBannerPath(), R.drawable.live_host_picture_default);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // finish() is only requested here; the replay is still started afterwards from itemView's
        // context.
        if (finishActivity && null != mContext) {
            mContext.finish();
        }
        SmartLivePlayActivity.startLiveReplay(itemView.getContext(), mReplayEntity);
    }

    public void setShowStatus(boolean isShowStatus) {
        this.isShowStatus = isShowStatus;
    }



    /**
     * Does the same view lookups as the one-argument constructor; content is the Activity to
     * finish on tap when isfinish is true.
     */
    public ReplayViewHolder(View itemView, Activity content, boolean isfinish) {
        super(itemView);
        mTvDuring = (TextView) itemView.findViewById(R.id.tvDuring);
        mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        mImageView = (ImageView) itemView.findViewById(R.id.ivBroadcast);
        mTvTime = (TextView) itemView.findViewById(R.id.tvTime);
        mTvCreater = (TextView) itemView.findViewById(R.id.tvCreater);
        mTvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        this.mContext = content;
        this.finishActivity = isfinish;
    }

}
