/*
 * Shows a notice before a broadcast, with a subscribe toggle for one broadcast id. init fills in
 * the notice text and checks, off the main thread, whether the user is already subscribed, then
 * sets the button label and colour. A tap sends the opposite request and updates the button from
 * the reply. The button's label is the only record of the current state, so the two state setters
 * and the tap handler must use the same string resources.
 */
package com.nd.smartcan.live.ui.widget.remindview;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.response.AppointBroadcastResp;
import com.nd.smartcan.live.bean.response.MyAppointBroadcastResp;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.dao.AppointBroadcastWithJudgeDao;
import com.nd.smartcan.live.dao.MyAppointBroadcastDao;
import com.nd.smartcan.live.ui.widget.SubscribeBroadcastNoIconToast;
import com.nd.smartcan.live.ui.widget.SubscribeBroadcastToast;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EnterpriseLivePreView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater mInflater;
    private View coreView;
    //1.声明布局对象
    private TextView tvText;
    private Button btnSubscribe;
    /**
     * Broadcast id set by init and sent with every subscribe or cancel request.
     */
    private String bid;
    private MyAppointBroadcastDao myAppointBroadcastDao = new MyAppointBroadcastDao();
    /**
     * Created on the first tap and reused after that.
     */
    private AppointBroadcastWithJudgeDao mAppointBroadcastWithJudgeDao;

    public void init(String notice, String bid) {
        this.bid = bid;
        //2.设置数据展示
        tvText.setText(String.format(getContext().getResources().getString(R.string.live_remind_live_pre_notice), notice));

        // The lookup runs on the io scheduler and delivers on the main thread so the button can be
        // changed. A non-empty item list counts as already subscribed; a null or empty list counts
        // as not subscribed.
        myAppointBroadcastDao.getObservable1(bid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MyAppointBroadcastResp>() {
                    @Override
                    public void call(MyAppointBroadcastResp o) {
                        if (o.getItems() != null && o.getItems().size() > 0) {
                            setSubscribeState();
                        } else {
                            setUnsubscribeState();
                        }
                    }
                }, new Action1<Throwable>() {
                    // A failed lookup is ignored, so the button keeps whatever text and visibility
                    // the layout gave it.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Both setters make the button visible. The label set here is what onClick compares against to
     * decide to cancel.
     */
    private void setSubscribeState() {
        btnSubscribe.setText(R.string.live_list_subscribed);
        btnSubscribe.setTextColor(getResources().getColor(R.color.color7));
        btnSubscribe.setVisibility(VISIBLE);
    }

    private void setUnsubscribeState() {
        btnSubscribe.setText(R.string.live_list_subscribe);
        btnSubscribe.setTextColor(getResources().getColor(R.color.color3));
        btnSubscribe.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_subscribe) {
            // The button stays disabled until the reply or error arrives, so repeated taps cannot
            // send overlapping requests.
            btnSubscribe.setEnabled(false);
            if (mAppointBroadcastWithJudgeDao == null) {
                mAppointBroadcastWithJudgeDao = new AppointBroadcastWithJudgeDao();
            }
            //VLC统计：预约   status为是否取消预约：true为取消
            final boolean status = getResources().getString(R.string.live_list_subscribed).equals(btnSubscribe.getText().toString()) ? true : false;
            // Example: if the button shows the subscribed label, status is true, the event is
            // logged as a cancel and a cancel request is sent; any other text sends a subscribe.
            VLCEventDao.onEvent("vlc_live_appoint", status ? "取消预约" : "预约");
            // String.valueOf turns a null bid into the text "null" rather than failing here.
            mAppointBroadcastWithJudgeDao.getObservable(String.valueOf(bid), status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AppointBroadcastResp>() {
                        @Override
                        public void call(AppointBroadcastResp o) {
                            if (o != null) {
                                // The reply's status, not the direction of the request, picks the
                                // new state: true means now subscribed, false means now
                                // unsubscribed.
                                if (o.getStatus()) {
                                    SubscribeBroadcastToast.makeSubscribeSuccessShow(getContext());
                                    setSubscribeState();
                                } else {
                                    SubscribeBroadcastToast.makeSubscribeCancelShow(getContext());
                                    setUnsubscribeState();
                                }
                            } else {
                                //操作失败(网络不通)
                                SubscribeBroadcastNoIconToast.makeSubscribeUnreachShow(getContext(), status);
                            }
                            // Re-enabled on every reply, including a null one, which only shows an
                            // unreachable toast and leaves the label unchanged.
                            btnSubscribe.setEnabled(true);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The error path also re-enables the button and leaves the label as it
                            // was.
                            btnSubscribe.setEnabled(true);
                            //操作失败
                            SubscribeBroadcastNoIconToast.makeSubscribeFailShow(getContext());
                        }
                    });
        }
    }

    public EnterpriseLivePreView(Context context) {
        this(context, null);
    }

    public EnterpriseLivePreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterpriseLivePreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //4.根据xml布局文件把布局渲染成View
        mInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's size comes from the MATCH_PARENT params in
        // addView rather than from the XML.
        coreView = mInflater.inflate(R.layout.live_layout_reminds_live_pre_notice_enterprise, null);
        //3.查找布局文件中的组件
        tvText = (TextView) coreView.findViewById(R.id.tv_text);
        btnSubscribe = (Button) coreView.findViewById(R.id.btn_subscribe);
        btnSubscribe.setOnClickListener(this);
        //5.使布局充满整个父布局
        addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
