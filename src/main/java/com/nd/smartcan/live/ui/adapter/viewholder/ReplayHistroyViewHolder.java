/*
 * Binds one watch-history replay entry to a row with duration, name, view count, a watch-time
 * label, a fixed replay badge and a banner image. The time label's width and format depend on
 * whether the screen is wider than 320 dp. A time that cannot be parsed falls back to a friendly
 * date. Only clicks on a view with the llTotal id reach OnClickWork.onItemClick with the bound
 * entity.
 */
package com.nd.smartcan.live.ui.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.StringUtils;
import com.nd.smartcan.live.utils.TimeUtils;

import java.text.ParseException;

public class ReplayHistroyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public interface OnClickWork {
        void onItemClick(View v, ReplayEntity mReplayEntity);
        void onDeleteClick(String id);
    }
    public long  serverTime = 0l;

    public ImageView ivLive;
    public TextView tvVideoDuration;
    public TextView tvStatus;
    public TextView tvLiveName;
    public TextView tvTime;
    public TextView tvPlayTime;
    public ImageView ivPlayTime;
    public LinearLayout llMyPlayhisMain;
    public LinearLayout llTotal;

    private ReplayEntity mReplayEntity;
    private OnClickWork clickWork;

    /**
     * onClick calls clickWork without a null check, so it must be non-null whenever llTotal can be
     * tapped.
     */
    public ReplayHistroyViewHolder(View itemView,long serverTime,OnClickWork clickWork) {
        super(itemView);
        ivLive = (ImageView) itemView.findViewById(R.id.ivLive);
        tvVideoDuration = (TextView) itemView.findViewById(R.id.tvVideoDuration);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        tvLiveName = (TextView) itemView.findViewById(R.id.tvLiveName);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvPlayTime = (TextView) itemView.findViewById(R.id.tvPlayTime);
        ivPlayTime = (ImageView) itemView.findViewById(R.id.ivPlayTime);
        llMyPlayhisMain = (LinearLayout) itemView.findViewById(R.id.llMyPlayhisMain);
        llTotal = (LinearLayout) itemView.findViewById(R.id.llTotal);
        this.serverTime = serverTime;
        this.clickWork = clickWork;
        // Set once here because llTotal belongs to this holder's view for its whole life; bindData
        // only swaps the entity that onClick reports.
        llTotal.setOnClickListener(this);
    }

    public void bindData(ReplayEntity mReplayEntity) {
        this.mReplayEntity = mReplayEntity;

        // Duration is in seconds; multiplying by 1000L turns it into milliseconds using long
        // arithmetic, so 90 becomes 90000.
        tvVideoDuration.setText(TimeUtils.millis2TimeString(this.mReplayEntity.getDuration() * 1000L));
        tvVideoDuration.setVisibility(View.VISIBLE);
        tvLiveName.setText(this.mReplayEntity.getName());
        // When SHOW_NUM is 2, the count and its icon are hidden; for other values their visibility
        // is not touched.
        if (GetOrgConfigDao.OrgConfig.SHOW_NUM == 2) {
            tvPlayTime.setVisibility(View.GONE);
            ivPlayTime.setVisibility(View.GONE);
        }
        // The count is turned into a String and then into an Integer before StringUtils.translate
        // formats it for display.
        tvPlayTime.setText(StringUtils.translate(itemView.getContext(), Integer.valueOf("" + this.mReplayEntity.getView_count())));

        final int screen_width = ScreenUtils.getScreenWidth(itemView.getContext());
        final float density = ScreenUtils.getScreenDensity(itemView.getContext());
        // Screen width in dp: for example, 1080 px at density 3.0 is 360 dp, which takes the wide
        // branch below.
        final float screen_dp = screen_width / density;
        try {
            if (screen_dp > 320) {
                // 98 dp converted to pixels and rounded: at density 3.0, 294.0 + 0.5 truncates to
                // 294.
                tvTime.setWidth((int) (density * 98.0f + 0.5f));
                tvTime.setText(TimeUtils.getLiveBeginTime(true,mReplayEntity.getWatch_time()));
            } else {
                tvTime.setWidth((int) (density * 65.0f + 0.5f));
                tvTime.setText(TimeUtils.getLiveBeginTime(false,mReplayEntity.getWatch_time()));
            }
        } catch (ParseException e) {
            // On ParseException the label shows a friendly date for now plus 25 hours.
            // 25*3600*1000 is 90,000,000 ms, which fits in an int before it is added to the long
            // time.
            tvTime.setText(TimeUtils.getFriendlyDate(System.currentTimeMillis()+25*3600*1000));
        }

        tvStatus.setText(R.string.live_list_tab_replay);
        tvStatus.setBackgroundResource(R.drawable.live_status_end_bg);
        tvStatus.setVisibility(View.VISIBLE);
        SmartLiveManager.displayImage(ivLive, mReplayEntity.getBannerPath(), R.drawable.live_host_picture_default);
        // itemView also routes to onClick, but onClick acts only when the clicked view has the
        // llTotal id.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llTotal){
            clickWork.onItemClick(view, mReplayEntity);
        }
    }

}
