/*
 * Fills one card in a list of live broadcasts from a VideoLiveBroadcast: status badge,
 * viewer-count label, title, start time, presenter or owner name, and a cover image sized to half
 * the screen width at roughly 16:9. The viewer label depends on organisation-wide settings in
 * GetOrgConfigDao.OrgConfig. It also depends on whether the broadcast counts as being in its test
 * period, judged against the serverTime given at construction. Clicks on the card and on the
 * subscribe button both arrive in onClick. A card click is forwarded to OnClickWork, while a
 * button click sends an appointment request through AppointBroadcastWithJudgeDao and reports the
 * returned state to OnClickWork.
 */
package com.nd.smartcan.live.ui.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.response.AppointBroadcastResp;
import com.nd.smartcan.live.dao.AppointBroadcastWithJudgeDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.ui.widget.SubscribeBroadcastNoIconToast;
import com.nd.smartcan.live.ui.widget.SubscribeBroadcastToast;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.smartcan.live.utils.ScreenUtils;
import com.nd.smartcan.live.utils.StringUtils;
import com.nd.smartcan.live.utils.TimeUtils;
import com.nd.smartcan.live.utils.uc.NameCache;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BroadcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView mTvTitle;
    public ImageView mImageView;
    public TextView mTvTime;
    public TextView mTvViewNum;
    public TextView mTvCreater;
    public TextView mTvStatus;
    public LinearLayout mllViewNum;
    public TextView mTvSubscribe;
    /**
     * Server clock in milliseconds, set once at construction; bindData compares it with the slot
     * start time to decide whether the test-period limits apply.
     */
    public long serverTime = 0L;
    public int subscribeFlag = 0;//0 订阅，1 取消订阅
    /**
     * The broadcast most recently bound; onClick and the owner-name callback both read it, so a
     * later bindData changes what they act on.
     */
    private VideoLiveBroadcast mVideoLiveBroadcast;
    private OnClickWork clickWork;
    /**
     * Created on the first subscribe click and reused for later ones.
     */
    private AppointBroadcastWithJudgeDao mAppointBroadcastWithJudgeDao;

    /**
     * Leaves subscribeFlag at 0, so a subscribed broadcast shows the subscribed text rather than
     * the cancel text.
     */
    public BroadcastViewHolder(View itemView, long serverTime,OnClickWork clickWork) {
        super(itemView);
        mllViewNum = (LinearLayout) itemView.findViewById(R.id.llViewNum);
        mTvViewNum = (TextView) itemView.findViewById(R.id.tvViewNum);
        mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        mTvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        mImageView = (ImageView) itemView.findViewById(R.id.ivBroadcast);
        mTvTime = (TextView) itemView.findViewById(R.id.tvTime);
        mTvCreater = (TextView) itemView.findViewById(R.id.tvCreater);
        mTvSubscribe= (TextView) itemView.findViewById(R.id.btn_subscribe);
        this.serverTime = serverTime;
        this.clickWork = clickWork;
    }

    /**
     * Same as the other constructor but also sets subscribeFlag; with 1, bindData makes the button
     * visible, and a subscribed broadcast shows the cancel text.
     */
    public BroadcastViewHolder(View itemView, long serverTime,int subscribeFlag,OnClickWork clickWork) {
        super(itemView);
        mllViewNum = (LinearLayout) itemView.findViewById(R.id.llViewNum);
        mTvViewNum = (TextView) itemView.findViewById(R.id.tvViewNum);
        mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        mTvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        mImageView = (ImageView) itemView.findViewById(R.id.ivBroadcast);
        mTvTime = (TextView) itemView.findViewById(R.id.tvTime);
        mTvCreater = (TextView) itemView.findViewById(R.id.tvCreater);
        mTvSubscribe= (TextView) itemView.findViewById(R.id.btn_subscribe);
        this.serverTime = serverTime;
        this.clickWork = clickWork;
        this.subscribeFlag = subscribeFlag;
    }

    /**
     * Gives three outcomes: not subscribed shows the subscribe text; subscribed shows the
     * subscribed text when subscribeFlag is 0 and the cancel text for any other flag value.
     */
    private void setSubscribeUI(boolean isSubscribed) {
        if (isSubscribed) {
            if(subscribeFlag==0) {
                mTvSubscribe.setText(R.string.live_list_subscribed);
            }else{
                mTvSubscribe.setText(R.string.live_list_cancel_subscribe);
            }
        }else{
            mTvSubscribe.setText(R.string.live_list_subscribe);
        }
    }

    /**
     * The status checks below run in order and the first true one wins, so a broadcast reporting
     * both finished and living shows the ended badge. The status view is made visible first
     * because the last branch hides it and holders are reused.
     */
    public void bindData(VideoLiveBroadcast videoLiveBroadcast) {
        mVideoLiveBroadcast = videoLiveBroadcast;
        mTvStatus.setVisibility(View.VISIBLE);
        if (videoLiveBroadcast.isFinish()) {
            //直播结束
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvStatus.setText(R.string.live_status_end);
            mTvStatus.setBackgroundResource(R.drawable.live_status_end_bg);
        } else if (videoLiveBroadcast.isUnShow()) {
            //还未开始
            mTvSubscribe.setVisibility(View.VISIBLE);
            mTvStatus.setText(R.string.live_status_not_begin);
            mTvStatus.setBackgroundResource(R.drawable.live_status_not_begin_bg);
        } else if (videoLiveBroadcast.isLiving()) {
            //开始直播
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvStatus.setText(R.string.live_status_broadcasting);
            mTvStatus.setBackgroundResource(R.drawable.live_status_broadcasting_bg);
        } else if (videoLiveBroadcast.isPause()) {
            //直播暂停
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvStatus.setText(R.string.live_status_pause);
            mTvStatus.setBackgroundResource(R.drawable.live_status_pause_bg);
        }else if(videoLiveBroadcast.isDebuging()){
            //主播测试
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvStatus.setText(R.string.live_status_debug);
            mTvStatus.setBackgroundResource(R.drawable.live_status_not_begin_bg);
        } else {
            //其它状态为空
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvStatus.setText("");
            mTvStatus.setVisibility(View.GONE);
        }

        // Overrides the badge chosen above: any broadcast that is not living but has a replay id
        // shows the replay badge, even if it was paused or in test.
        if(!videoLiveBroadcast.isLiving()&&!TextUtils.isEmpty(videoLiveBroadcast.getReplay_id())){
            mTvStatus.setText(R.string.live_status_replay);
            mTvStatus.setBackgroundResource(R.drawable.live_status_end_bg);
            mTvSubscribe.setVisibility(View.INVISIBLE);
        }

        if(subscribeFlag==1){
            mTvSubscribe.setVisibility(View.VISIBLE);
        }

        //订阅处理

        setSubscribeUI(videoLiveBroadcast.isSubscribe());
        // The holder handles the button's clicks itself; onClick tells them apart from card clicks
        // by view id.
        mTvSubscribe.setOnClickListener(this);


        //强制隐藏订阅按钮
        mTvSubscribe.setVisibility(View.GONE);


        //在线人数显示处理
        //观看人数为0，则显示不限制
        boolean debug=false;
        // A broadcast in test status counts as being in its test period without any time parsing.
        if(videoLiveBroadcast.isDebuging()){
            debug=true;
        }
        if(!debug){


        try {
            Calendar calendar = Calendar.getInstance();
            // If parsing the begin time throws, the exception is printed and debug keeps its
            // value, so the live-period limit is used.
            Date liveDate = TimeUtils.stringToDate(videoLiveBroadcast.getBegin_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
            calendar.setTime(liveDate);
            if(null!=liveDate){
                // Slots 0, 1 and 2 move the start to the whole-day, morning or afternoon begin
                // hour on the broadcast's date, with minutes, seconds and milliseconds cleared;
                // any other slot value keeps the exact begin time. For example, slot 1 with an
                // AM_BEGIN of 8 gives 08:00:00.000 on the broadcast's day.
                if(videoLiveBroadcast.getSlot_time()==0){
                    calendar.set(Calendar.HOUR_OF_DAY,GetOrgConfigDao.OrgConfig.ALL_BEGIN);
                    calendar.set(Calendar.MINUTE,0);
                    calendar.set(Calendar.SECOND,0);
                    calendar.set(Calendar.MILLISECOND,0);
                }
                if(videoLiveBroadcast.getSlot_time()==1){
                    calendar.set(Calendar.HOUR_OF_DAY,GetOrgConfigDao.OrgConfig.AM_BEGIN);
                    calendar.set(Calendar.MINUTE,0);
                    calendar.set(Calendar.SECOND,0);
                    calendar.set(Calendar.MILLISECOND,0);
                }
                if(videoLiveBroadcast.getSlot_time()==2){
                    calendar.set(Calendar.HOUR_OF_DAY,GetOrgConfigDao.OrgConfig.PM_BEGIN);
                    calendar.set(Calendar.MINUTE,0);
                    calendar.set(Calendar.SECOND,0);
                    calendar.set(Calendar.MILLISECOND,0);
                }
                //服务器时间早于时段开始时间，视为测试期间
                if(serverTime<calendar.getTimeInMillis()){
                    debug=true;
                }

            }
        }catch (ParseException ex){
            ex.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        }



        // The label rules are checked in order. LIVE_LIMIT -1 shows only the translated count.
        // Otherwise, a course limit of -1 or 0 shows count/unlimited. Otherwise, in the test
        // period, a DEBUG_WATCH_LIMIT of -1 shows count/unlimited and any other value shows
        // count/DEBUG_WATCH_LIMIT. In all remaining cases the label is count/watch limit, so 12
        // viewers with a limit of 50 gives the translated 12 followed by /50.
        String lable="";
        if(GetOrgConfigDao.OrgConfig.LIVE_LIMIT==-1) {
            //全局限制
            lable=StringUtils.translate(itemView.getContext(), videoLiveBroadcast.getNum());
        }else{
            //分时间段

            //课程限制，如果是不限制/0 就显示默认
            if(videoLiveBroadcast.getWatch_limit()==-1||videoLiveBroadcast.getWatch_limit()==0){

                lable = StringUtils.translate(itemView.getContext(), videoLiveBroadcast.getNum()) + "/" + itemView.getContext().getResources().getString(R.string.live_watch_unlimit);
            }else{
                //课程设置了限制人数。
                if(debug){
                    //主播测试期间,分时间段

                    if(GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT==-1) {

                        lable = StringUtils.translate(itemView.getContext(), videoLiveBroadcast.getNum()) + "/" + itemView.getContext().getResources().getString(R.string.live_watch_unlimit);
                    }
                    else{
                        lable=StringUtils.translate(itemView.getContext(), videoLiveBroadcast.getNum())+"/"+GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT;
                    }

                }
                else{
                    //直播期间
                    lable=StringUtils.translate(itemView.getContext(), videoLiveBroadcast.getNum())+"/"+videoLiveBroadcast.getWatch_limit();
                }
            }

        }
        mTvViewNum.setText(lable);



        // SHOW_NUM 2 hides the count row; bindData makes no other change to this row's visibility.
        if(GetOrgConfigDao.OrgConfig.SHOW_NUM==2){
            mllViewNum.setVisibility(View.INVISIBLE);
        }

        mTvTitle.setText(videoLiveBroadcast.getName());
        //处理 日期 和 高度

        int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        // Gives the screen width in density-independent units. For example, 1080 pixels at density
        // 3 gives 360, which is above 320, so true is passed to getLiveBeginTime.
        float density = screenWidth / ScreenUtils.getScreenDensity(itemView.getContext());

        try {
            if (density > 320) {
                String activityTime = TimeUtils.getLiveBeginTime(true, videoLiveBroadcast.getBegin_time());
                mTvTime.setText(activityTime);

            } else {
                String activityTime = TimeUtils.getLiveBeginTime(false, videoLiveBroadcast.getBegin_time());
                mTvTime.setText(activityTime);
            }
        } catch (ParseException e) {
            // When the begin time cannot be parsed, the card shows a friendly date for 25 hours
            // after now, that is now plus 90,000,000 ms.
            mTvTime.setText(TimeUtils.getFriendlyDate(System.currentTimeMillis() + 25 * 60 * 60 * 1000));
        }

        // Without a presenter, the owner's name is looked up. On error the text view stays empty.
        if (TextUtils.isEmpty(videoLiveBroadcast.getPresenter())) {
            mTvCreater.setText("");
            //获取创建者名称
            NameCache.instance.getUserNameObservable(videoLiveBroadcast.getOwner_id()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    // Drops a late name: if the holder has since been bound to another broadcast,
                    // the result does not overwrite that row.
                    if (mVideoLiveBroadcast == videoLiveBroadcast) {
                        mTvCreater.setText(s);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        } else {
            mTvCreater.setText(videoLiveBroadcast.getPresenter());
        }


        //设置item宽高比例
        int itemWidth = screenWidth / 2;
        // Integer division truncates at each step. A 1080-pixel screen gives width 540 and height
        // (540 / 16) * 9 = 33 * 9 = 297, slightly under the exact 16:9 height of 303.75.
        int itemHeight = (screenWidth / 2 / 16) * 9;
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        mImageView.setLayoutParams(layoutParams);

        SmartLiveManager.displayImage(mImageView, videoLiveBroadcast.getBannerPath(), R.drawable.live_host_picture_default);

        // Card clicks also go to onClick, which forwards them as item clicks because their id is
        // not the button's.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no OnClickWork set, neither card nor button clicks do anything, and the subscribe
        // request is not sent either.
        if(clickWork!=null){
            if(v.getId()==R.id.btn_subscribe){
                // The button stays disabled until the request ends, so repeated taps cannot start
                // overlapping requests; both callbacks re-enable it.
                v.setEnabled(false);
                if (mAppointBroadcastWithJudgeDao == null) {
                    mAppointBroadcastWithJudgeDao = new AppointBroadcastWithJudgeDao();
                }
                // Captured at tap time, so the unreachable message below reports the state from
                // before the request.
                final boolean isSubscribe = mVideoLiveBroadcast.isSubscribe();
                // Sends the broadcast id, the current subscription state and the begin time; the
                // response's status is treated as the new subscribed state.
                mAppointBroadcastWithJudgeDao.getObservable(String.valueOf(mVideoLiveBroadcast.getBid()), isSubscribe, mVideoLiveBroadcast.getBegin_time())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<AppointBroadcastResp>() {
                                    @Override
                                    public void call(AppointBroadcastResp resp) {
                                        // Status true shows the subscribe-success toast and false
                                        // shows the cancel toast; the button text and the
                                        // OnClickWork callback receive the same value.
                                        if (resp != null) {
                                            setSubscribeUI(resp.getStatus());
                                            clickWork.onSubscribeClick(mVideoLiveBroadcast.getBid(),resp.getStatus());
                                            if (resp.getStatus()== true) {
                                                SubscribeBroadcastToast.makeSubscribeSuccessShow(v.getContext());
                                            } else {
                                                SubscribeBroadcastToast.makeSubscribeCancelShow(v.getContext());
                                            }
                                        }else {
                                            // A null response leaves the button text unchanged and
                                            // shows the unreachable message using the state from
                                            // before the tap.
                                            SubscribeBroadcastNoIconToast.makeSubscribeUnreachShow(v.getContext(),isSubscribe);
                                        }
                                        v.setEnabled(true);
                                    }
                                }
                                , new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // 失败也需要设置按钮可用状态
                                        v.setEnabled(true);
                                        // Errors map to messages in priority order. An extra error
                                        // code of IMP/HAS_NO_ROLE gives the no-role toast. A
                                        // DaoException code equal to LIVE_ERROR_CODE gives the
                                        // live_list_toast_subscribe_unsubcribeed message. Anything
                                        // else, including errors that are not DaoException, gives
                                        // the generic failure toast.
                                        if (throwable instanceof DaoException) {
                                            DaoException daoException = (DaoException) throwable;
                                            if (daoException.getExtraErrorInfo() != null
                                                    && "IMP/HAS_NO_ROLE".equals(daoException.getExtraErrorInfo().getCode())) {
                                                Toast.makeText(v.getContext(), R.string.live_error_tip_no_role, Toast.LENGTH_SHORT).show();
                                            } else if (daoException.getCode() == AppointBroadcastWithJudgeDao.LIVE_ERROR_CODE) {
                                                RemindUtils.instance.showMessage(v.getContext(), R.string.live_list_toast_subscribe_unsubcribeed);
                                            } else {
                                                SubscribeBroadcastNoIconToast.makeSubscribeFailShow(v.getContext());
                                            }
                                        } else {
                                            SubscribeBroadcastNoIconToast.makeSubscribeFailShow(v.getContext());
                                        }

                                    }
                                }
                        );
            }else {
                clickWork.onItemClick(v, mVideoLiveBroadcast);
            }
        }
    }

    /**
     * Callbacks to the owner: onItemClick receives each card tap with the bound broadcast, and
     * onSubscribeClick receives the broadcast id and the returned status after a non-null
     * response.
     */
    public interface OnClickWork {
        public void onItemClick(View v, VideoLiveBroadcast mVideoLiveBroadcast);
        public void onSubscribeClick(String bid,boolean toSubscribe);
    }
}
