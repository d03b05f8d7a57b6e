/*
 * Fetches and polls the online member count of a live room and forwards it to the view. A single
 * request goes through ChatRoomAccountDao, while polling is handed to a MemberMonitor that reports
 * back through onMemberChange. Counts below one are recorded as one, and each view call is skipped
 * unless the view reports that it can be operated.
 */
package com.nd.smartcan.live.ui.presenter;

import android.app.Activity;

import com.nd.smartcan.live.dao.ChatRoomAccountDao;
import com.nd.smartcan.live.exception.BaseException;
import com.nd.smartcan.live.ui.activity.monitor.IMemberChangeCallback;
import com.nd.smartcan.live.ui.activity.monitor.MemberMonitor;
import com.nd.smartcan.live.utils.StringUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 直播房间 成员
 */
public class LiveMemberPresenter implements LiveMemberContract.Presenter, IMemberChangeCallback {
    private LiveMemberContract.View callback;
    private MemberMonitor         memberMonitor;
    private String                TAG = LiveMemberPresenter.class.getSimpleName();
    private Activity              act;

    public LiveMemberPresenter(LiveMemberContract.View callback, Activity act) {
        this.callback = callback;
        this.act = act;
        // Registers this presenter as the monitor's change callback; startRoomMemberAccountPolling
        // starts the monitor and destroy stops it.
        memberMonitor = new MemberMonitor(this);
    }

    @Override
    public void destroy() {
        if (memberMonitor != null) {
            memberMonitor.stopAccountTimer();
        }
    }

    @Override
    public void onMemberChange(int account) {
        if (callback != null && callback.canOperateView()) {
            // A positive count updates both the text and the number; zero or a negative count
            // leaves the text as it was and stores only 1.
            if (account > 0) {
                callback.refreshChatRoomAccount(StringUtils.translate(act, account), null);
                callback.setChatRoomMemberNum(account);
            } else {
                //人数不足时至少记为1人
                callback.setChatRoomMemberNum(1);
            }
        }
    }

    @Override
    public void requestRoomMemberAccount(String vroom_id, final boolean isDebug) {

        // The result is delivered on the main thread; no subscribeOn is applied here, so the
        // thread that runs the request depends on the DAO.
        new ChatRoomAccountDao().getObservalble0(vroom_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callback != null && callback.canOperateView()) {
                    // On failure the count text is null and the error message is wrapped in a
                    // BaseException; the stored number falls back to 1.
                    callback.refreshChatRoomAccount(null, isDebug, new BaseException(e.getMessage()));
                    callback.setChatRoomMemberNum(1);
                }
                onCompleted();
            }

            @Override
            public void onNext(Integer accountReault) {
                if (callback != null && callback.canOperateView()) {
                    // Clamps the count to at least one, so a result of 0 shows and stores 1.
                    if (accountReault < 1) {
                        accountReault = 1;
                    }
                    //显示直播人数
                    callback.refreshChatRoomAccount(StringUtils.translate(act, accountReault), isDebug, null);
                    callback.setChatRoomMemberNum(accountReault);
                }
                onCompleted();
            }
        });

    }

    @Override
    public void startRoomMemberAccountPolling(String vroom_id) {
        // Polling runs inside the monitor, which reports each count through onMemberChange.
        memberMonitor.startAccountTimer(vroom_id);
    }

}
