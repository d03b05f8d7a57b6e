/*
 * A playback control bar for a video player. It inflates a layout with a play/pause button,
 * position and duration labels, a seek bar, and buttons for size, speed and chat, and it forwards
 * each user action to an IWorker. State is kept in currentState and in the tag on the play button.
 * setState first redraws the bar through setVpcShow, then uses switchState to start or stop a 333
 * ms RxJava timer that asks the worker for the position and moves the seek bar. The host calls
 * setIWorker and then start with the duration in milliseconds. complete and reset end or clear a
 * session, and detaching from the window stops the timer.
 */
package com.nd.smartcan.live.ui.widget;

import android.content.Context;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.utils.TimeUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *
 * 播放器的控制条
 */

public class SmartPlayController extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    private String TAG = SmartPlayController.class.getName();

    private ImageView vpcPopChat; //弹聊天

    private ImageView vpcState;

    private TextView vpcPosition;

    private SeekBar vpcSeeker;

    private TextView vpcDuration;

    private ImageView vpcExpands;

    private IWorker iWorker;

    private Subscription refreshSeekBarTimer;

    private TextView vpcSpeed;

    private String PLAY_TIME_ZERO = "00:00:00";

    /**
     * Static, so every controller instance sees one value. While it is true, the touch listener
     * consumes touches and the seek bar cannot be dragged. It is set on completion and cleared on
     * each timer tick.
     */
    private static boolean seekBarLock = false;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so the position label
     * follows the finger only while the user drags.
     */
    private AtomicBoolean seekBarTouchFlag = new AtomicBoolean(false);

    private static final int UI_UPDATE = 1;

    private static final int UI_COMPLETE = 2;

    /**
     * Duration in milliseconds, stored by start. It also becomes the seek bar maximum, so seek bar
     * progress is in milliseconds.
     */
    int videoDuration;

    /**
     * Mirrors the last state passed to switchState; start and onAttachedToWindow read it to decide
     * whether to act.
     */
    public PlayState currentState = PlayState.Complete;

    public SmartPlayController(Context context) {
        this(context, null);
    }

    public SmartPlayController(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartPlayController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initEvent();
    }

    /**
     * 控制点击，针对播放、暂停、重播的点击
     */
    private void doClick4State() {
        // The tag is written by setVpcShow. It is null before the first setState, and RESET falls
        // to default, so taps do nothing in both cases.
        PlayState playState = (PlayState) vpcState.getTag();
        if (playState == null){
            return;
        }
        switch (playState) {
            //播放中
            case Playing:
                // The icon and timer change before the worker is told, so the bar shows the new
                // state even when no worker is set.
                setState(PlayState.Pause);
                if (iWorker != null){ iWorker.onVideoPauseByController();}
                break;

            //暂停中
            case Pause:
                setState(PlayState.Playing);
                if (iWorker != null){
                    iWorker.onVideoResumeByController();
                }
                break;

            //完成播放
            case Complete:
                setState(PlayState.Playing);
                if (iWorker != null){
                    iWorker.onVideoPlayByController();
                }
                break;

                default:break;
        }
    }

    /**
     * 获取当前的视频播放进度
     * @return：返回当前的播放进度，整型，单位为毫秒
     */
    private int getCurrentPosition() {
        int ret = 0;
        if (null == iWorker) {
            return ret;
        }

        int currentPosition = iWorker.getCurrentPositionForController();
        // If the seek bar still reads 0 while the worker reports more than one second, the
        // duration divided by 1000 is returned instead of the worker value; for a 120000 ms
        // duration that is 120.
        if (vpcSeeker.getProgress() == 0 && currentPosition > 1000) {
            ret = getVideoDuration() / 1000;
        } else {
            ret = currentPosition;
        }
        return ret;
    }

    /**
     * 给控件添加监听事件
     */
    private void initEvent() {
        vpcState.setOnClickListener(this);
        vpcExpands.setOnClickListener(this);
        vpcSeeker.setOnSeekBarChangeListener(this);
        vpcSpeed.setOnClickListener(this);
        // Returning true consumes the touch, so while seekBarLock is set the seek bar gets no drag
        // events; returning false leaves normal seeking in place.
        vpcSeeker.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return seekBarLock;
            }
        });
        vpcPopChat.setOnClickListener(this);
    }

    /**
     * 初始化控件
     * @param context:上下文
     */
    private void initView(Context context) {
        //绑定布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.live_layout_vod_player_control, this, true);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //初始化播放器控制条控件
        vpcPopChat = (ImageView) view.findViewById(R.id.vpc_pop_chat);
        vpcState = (ImageView) view.findViewById(R.id.vpc_state);
        vpcPosition = (TextView) view.findViewById(R.id.vpc_position);
        vpcPosition.setText(PLAY_TIME_ZERO);
        vpcSeeker = (SeekBar) view.findViewById(R.id.vpc_seeker);
        vpcDuration = (TextView) view.findViewById(R.id.vpc_duration);
        vpcExpands = (ImageView) view.findViewById(R.id.vpc_expands);
        vpcSpeed = (TextView) view.findViewById(R.id.vpc_speed);
    }

    private void setState(PlayState state) {
        setVpcShow(state);
        switchState(state);
    }

    /**
     * 更新SeekBar的进度
     */
    private void startTimer() {
        // The previous subscription is cancelled first so two timers never tick at once.
        if (refreshSeekBarTimer != null) {
            refreshSeekBarTimer.unsubscribe();
        }
        // Each tick runs on an io thread and becomes a Message: UI_UPDATE carries the position in
        // arg1 and its formatted text in obj, and UI_COMPLETE is sent once the position reaches
        // the seek bar maximum.
        refreshSeekBarTimer = Observable.interval(333, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).flatMap(new Func1<Long, Observable<Message>>() {
            @Override
            public Observable<Message> call(Long aLong) {
                // Each tick clears the lock, so after a completion and a restart the seek bar can
                // be dragged again.
                seekBarLock = false;
                int currentPosition = getCurrentPosition();
                Message m = Message.obtain();
                if (currentPosition < vpcSeeker.getMax()) {
                    m.what = UI_UPDATE;
                    m.arg1 = currentPosition;
                    m.arg2 = 0;
                    m.obj = millis2TimeString(currentPosition);
                } else {
                    m.what = UI_COMPLETE;
                }
                return Observable.just(m);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                // Runs on the main thread because of observeOn, so the views can be changed here.
                switch (message.what) {
                    case UI_UPDATE:
                        vpcPosition.setText((String) message.obj);
                        setSeekerPosition(message.arg1);
                        break;

                    case UI_COMPLETE:
                        // setState(Complete) has already stopped this timer and rewound the bar to
                        // zero before the lock is set.
                        setState(PlayState.Complete);
                        seekBarLock = true;
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * 切换播放状态
     * @param currentState：当前的播放状态
     */
    private void switchState(PlayState currentState) {
        // Playing starts the polling timer; Pause, Complete and RESET all stop it.
        this.currentState = currentState;
        if (currentState == PlayState.Playing) {
            startTimer();
        } else if (currentState == PlayState.Pause) {
            stopTimer();
        } else if (currentState == PlayState.Complete){
            stopTimer();
        } else if (currentState == PlayState.RESET){
            stopTimer();
        }
    }

    public void complete(){
        // The lock is set first so the bar cannot be dragged while it snaps back to zero.
        seekBarLock = true;
        setState(PlayState.Complete);
    }

    public void enableVpcExpands(boolean checked) {
        if (checked){
            vpcExpands.setVisibility(View.VISIBLE);
        }else {
            vpcExpands.setVisibility(View.GONE);
        }
    }

    //是否显示弹聊天按钮
    public void enableVpcPopChat(final boolean checked) {
        // The value is emitted on an io thread and handled on the main thread, so the visibility
        // change always runs on the UI thread. The button shows only when checked is true,
        // GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE is 0 and
        // SmartLiveChatRoomEngine.CHATROOM_STATUS is 1; an error hides it.
        Observable.just(Boolean.valueOf(true)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean o) {
                if (checked && o && GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 0 && SmartLiveChatRoomEngine.CHATROOM_STATUS == 1){
                    vpcPopChat.setVisibility(View.VISIBLE);
                }else {
                    vpcPopChat.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                vpcPopChat.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns milliseconds, because start sets the seek bar maximum to the duration.
     */
    public int getSeekPosition() {
        return vpcSeeker.getProgress();
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds: 3725000 becomes 3725
     * seconds, giving 01:02:05. Hours do not wrap at 24, and a negative seconds field is shown as
     * 00.
     */
    public String millis2TimeString(long millis) {
        long second = millis / 1000;
        int hh = (int) (second / 3600);
        int mm = (int) (second / 60 % 60);
        int ss = (int) (second % 60);
        String strHH = hh < 10 ? "0" + hh : hh + "";
        String strMM = mm < 10 ? "0" + mm : mm + "";
        String strSS = ss < 10 ? "0" + (ss < 0 ? 0 : ss) : ss + "";
        String strMS = strHH + ":" + strMM + ":" + strSS;
        return strMS;
    }

    /**
     * 根据不同的点击事件执行不同的操作
     * @param view：需要根据其ID执行监听事件的控件
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.vpc_state) {
            doClick4State();
        } else if (i == R.id.vpc_expands) {
            if (iWorker != null) { iWorker.onVideoSizeChangeByController();}
        } else if (i == R.id.vpc_pop_chat) {
            if (iWorker != null) { iWorker.onChatSwitch();}
        } else if (i == R.id.vpc_speed) {
            if (iWorker != null) { iWorker.onVideoSpeedChangeByController();}
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resume ticking when reattached while still playing.
        if (currentState == PlayState.Playing) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the timer from polling the worker and changing views after the bar
        // has left the window.
        stopTimer();
        destroyHandler();
    }

    /**
     * 进度条发生改变的时候执行
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags update the label here; timer-driven progress is ignored because the timer
        // writes the text itself.
        if (seekBarTouchFlag.get()) {
            vpcPosition.setText(TimeUtils.millis2TimeString(progress));
        }
    }

    /**
     * 用户开始触控进度条时调用
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The timer is stopped so its ticks do not pull the thumb back while the user drags.
        stopTimer();
        seekBarTouchFlag.set(true);
    }

    /**
     * 用户停止触控进度条时调用
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBarTouchFlag.set(false);
        // Polling restarts only if the bar was playing; a paused bar stays where the user left it.
        if ((PlayState) vpcState.getTag() == PlayState.Playing) {
            startTimer();
        }
        // A release at or past 95% of the maximum is pulled back to 95%. With a 100000 ms
        // duration, a drop at 98000 becomes 95000.
        if (vpcSeeker.getProgress() >= vpcSeeker.getMax() * 0.95) {
            setSeekerPosition((int) (vpcSeeker.getMax() * 0.95));
        }
        // The worker gets the progress after clamping, in milliseconds.
        if (iWorker != null) { iWorker.onVideoProgressChangeByController(vpcSeeker.getProgress());}
    }

    public void enableTouch(boolean touchable){

    }

    private void destroyHandler(){

    }

    public void reset() {
        setState(PlayState.RESET);
    }

    public void setIWorker(IWorker worker){
        this.iWorker = worker;
    }

    public void setSeekerPosition(int position) {
        vpcSeeker.setProgress(position);
    }

    /**
     * Complete rewinds the seek bar and position label. RESET also clears the duration label,
     * leaves the icon unchanged, and hides the bar with INVISIBLE, which keeps its space in the
     * layout.
     */
    public void setVpcShow(PlayState playState) {
        //播放中
        if (playState == PlayState.Playing) {
            setVisibility(VISIBLE);
            vpcState.setImageResource(R.drawable.ndl_icon_pause);
            vpcState.setTag(PlayState.Playing);

            //暂停中
        } else if (playState == PlayState.Pause) {
            setVisibility(VISIBLE);
            vpcState.setImageResource(R.drawable.ndl_icon_play);
            vpcState.setTag(PlayState.Pause);

            //播放完成
        } else if (playState == PlayState.Complete) {
            setVisibility(VISIBLE);
            setSeekerPosition(0);
            vpcPosition.setText(PLAY_TIME_ZERO);
            vpcState.setImageResource(R.drawable.ndl_icon_play);
            vpcState.setTag(PlayState.Complete);

            //重置到开始播放的状态
        } else if (playState == PlayState.RESET) {
            setVisibility(INVISIBLE);
            setSeekerPosition(0);
            vpcDuration.setText(PLAY_TIME_ZERO);
            vpcPosition.setText(PLAY_TIME_ZERO);
            vpcState.setTag(PlayState.RESET);
        }
    }

    public synchronized void start(int videoDuration) {
        // A zero duration is ignored. A call while already Playing changes nothing, so the
        // duration cannot be replaced during playback. Otherwise the seek bar maximum is set to
        // the duration before setState starts the timer.
        if (videoDuration == 0) {
            return;
        }
        if (currentState != PlayState.Playing) {
            this.videoDuration = videoDuration;
            stopTimer();
            vpcSeeker.setMax(videoDuration);
            vpcDuration.setText(TimeUtils.millis2TimeString(getVideoDuration()));
            setState(PlayState.Playing);
        }
    }

    public void stopTimer() {
        if (refreshSeekBarTimer != null && !refreshSeekBarTimer.isUnsubscribed()) {
            refreshSeekBarTimer.unsubscribe();
        }
    }

    public enum PlayState {
        Playing, Pause, Complete, RESET
    }

    /**
     * Implemented by the host player. Every action from the bar goes through it, and each call
     * site here checks it for null first.
     */
    public interface IWorker {
        /**
         * 通过播放器控制条控制视频进度，获取当前进度时间
         * @return 返回视频的当前进度时间
         */
        int getCurrentPositionForController();

        /**
         * 获取视频当前的进度时长
         * @return  返回视频的当前进度时长
         */
        int getDuringForController();

        /**
         * 通过播放器控制条播放视频
         */
        void onVideoPlayByController();

        void onVideoResumeByController();

        void onVideoPauseByController();

        void onVideoSizeChangeByController();

        void onVideoProgressChangeByController(int progress);

        void onVideoSpeedChangeByController();

        void onChatSwitch();
    }

}
