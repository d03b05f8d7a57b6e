/*
 * Answers the main list screen's tab check directly and passes products from ProductDao to the
 * view, while the org config request reports nothing back.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.dao.ProductDao;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the main list screen. It keeps the product subscription, which destroy
 * releases.
 */
public class SmartListMainPresenter implements SmartListMainContract.Presenter{

    private SmartListMainContract.View view;

    private Subscription productSubscription;

    public SmartListMainPresenter(SmartListMainContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        if (productSubscription != null) {
            productSubscription.unsubscribe();
        }
    }


    @Override
    public void getOrgConfig() {
        // The subscription is not stored, so destroy cannot cancel it, and neither the config nor
        // an error is passed to the view.
        new GetOrgConfigDao().getObservable(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OrgConfigResp>() {
            @Override
            public void call(OrgConfigResp orgConfigResp) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.getMessage();
            }
        });
    }

    @Override
    public void getProducts() {
        // The dao work runs on the io scheduler and the list arrives on the main thread, while
        // errors are dropped with no view call. Each call replaces productSubscription, so destroy
        // only unsubscribes the most recent request.
        productSubscription = new ProductDao().get().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<Product>>() {
            @Override
            public void call(List<Product> products) {
                if(view != null) {
                    view.setProducts(products);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void getRbacLayout() {
        if (view != null) {
            // No request is made: both the group and the setting capability are always reported as
            // enabled.
            view.loadFragmentSuccess(true, true);
        }
    }
}
