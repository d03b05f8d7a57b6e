/*
 * Loads apply forms 10 at a time and reports each page to the view together with the server time.
 * Each load first fetches the server time and then the list page. An offset above zero is treated
 * as a load-more, and zero as a refresh. It also fetches the org config and forwards it to the
 * view on the main thread.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.ApplyListResp;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.dao.GetMyApplyListDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.dao.GetServerTimeDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class MyApplyPresenter implements IMyApplyContract.Presenter {

    private IMyApplyContract.View callback;

    public MyApplyPresenter(IMyApplyContract.View callback) {
        this.callback = callback;
    }

    @Override
    public void destroy() {

    }

    /**
     * Server time taken in the first step of getMyApplyList and passed along with every page
     * callback.
     */
    private long serverMillis;

    @Override
    public void getMyApplyList(final int offset) {
        new GetServerTimeDao().getObservable(null)
                .flatMap(new Func1<GetServerTimeResp, Observable<ApplyListResp>>() {
                    @Override
                    public Observable<ApplyListResp> call(GetServerTimeResp resp) {
                        serverMillis=resp.getServer_time();
                        return new GetMyApplyListDao(offset,10).getObservable(null);
                    }
                })
                .subscribe(new Action1<ApplyListResp>() {
                    @Override
                    public void call(ApplyListResp applyList) {
                        if(callback!=null){
                            List<ApplyForm> applyForms = applyList.items;
                            // Offset 0 replaces the list, while for example offset 10 appends the
                            // second page.
                            if(offset>0){
                                callback.onDataLoadMore((ArrayList<ApplyForm>) applyForms,serverMillis);
                            }else{
                                callback.onDataRefresh((ArrayList<ApplyForm>) applyForms,serverMillis);
                            }
                            // A page shorter than the limit of 10, such as 7 items, marks the end.
                            // An exactly full last page is followed by one more request, whose
                            // empty result then reaches this branch.
                            if(applyForms.size()<10){
                                callback.onDataLoadEnd();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(callback!=null){
                            callback.onDataChangeError(throwable);
                        }
                    }
                });
    }

    @Override
    public void getOrgConfig() {
        // Unlike the list request, results here are switched to the main thread before they reach
        // the callback.
        new GetOrgConfigDao().getObservable(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OrgConfigResp>() {
            @Override
            public void call(OrgConfigResp resp) {
                if(callback!=null){
                    callback.onGetOrgConfig(resp);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }
}
