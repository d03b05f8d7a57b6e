/*
 * Fetches the segment list of one replay page by page and forwards each page to the view on the
 * main thread. requestSegmentList allows only one request at a time through getListSubscription,
 * which both callbacks clear. destroy cancels any running request and detaches the view.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.ReplaySegmentList;
import com.nd.smartcan.live.dao.ReplySegmentListDao;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ReplaySegmentPresenter implements ReplaySegmentContract.Presenter
{
    private String replayID;
    private ReplaySegmentContract.View view;
    private ReplySegmentListDao dao;
    private Subscription getListSubscription;

    public ReplaySegmentPresenter(String replayID, ReplaySegmentContract.View view)
    {
        this.replayID = replayID;
        this.view = view;
        dao = new ReplySegmentListDao();
    }

    @Override
    public void requestSegmentList(final int offset)
    {
        if(getListSubscription != null)
        {
            return;
        }
        // The dao call runs on the io scheduler, and the replay ID given at construction is sent
        // with every page request.
        getListSubscription = dao.getListData(replayID, offset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ReplaySegmentList>()
        {
            @Override
            public void call(ReplaySegmentList segmentList)
            {
                // A null list or null items produces no view call at all, not an error, yet the
                // field is still cleared below.
                if (view != null && segmentList != null && segmentList.items != null)
                {
                    // Offset 0 replaces whatever the view shows, while any other offset, for
                    // example 10 after a first page, appends.
                    if (offset == 0)
                    {
                        view.setSegmentList(segmentList.items);
                    } else
                    {
                        view.addSegmentList(segmentList.items);
                    }

                    // A page with fewer than 10 items is the last one
                    if (segmentList.items.size() < 10)
                    {
                        // A page of 7 items triggers this, while a full page of 10 still allows
                        // more pages to be loaded.
                        view.notifyNoMore();
                    }

                }
                getListSubscription = null;
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                if (view != null)
                {
                    view.requestListError();
                }
                getListSubscription = null;
            }
        });
    }


    @Override
    public void destroy()
    {
        if (getListSubscription != null)
        {
            getListSubscription.unsubscribe();
            getListSubscription = null;
        }
        // Because the field is also cleared, a request started after destroy still runs, but its
        // results are dropped.
        view = null;
    }
}
