/*
 * Fills the header data of an apply form for its view: the current user's display name, looked up
 * through a name cache, and a default streaming product from the product DAO. Each request runs
 * once, and its result is pushed to the view callbacks. Failures are dropped without telling the
 * view. destroy has nothing to release.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.dao.ProductDao;
import com.nd.smartcan.live.dao.commom.Retry;
import com.nd.smartcan.live.utils.uc.NameCache;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ApplyFormBodyPresenter implements IApplyFormBodyContract.Presenter {

    IApplyFormBodyContract.View callback;

    private ProductDao productDao;

    public ApplyFormBodyPresenter(IApplyFormBodyContract.View callback) {
        productDao = new ProductDao();
        this.callback = callback;
    }


    @Override
    public void requestPageBaseData() {

        //获取申请人
        NameCache.instance.getUserNameObservable(String.valueOf(UCManager.getInstance().getCurrentUser().getUserId())).subscribe(new Action1<String>() {
            @Override
            public void call(String name) {

                callback.setProposerName(name);
                callback.setPresenterData(name);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });



    }

    @Override
    public void requestProduct() {
        // The fetch is wrapped with the Retry(3) policy and runs on the io scheduler. Results
        // arrive on the main thread, so the view can be updated directly.
        productDao.get().retry(new Retry(3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Product>>() {
            @Override
            public void call(List<Product> products) {

                if (callback != null) {

                    // The first product with height 720 is chosen; if there is none, the first
                    // product in the list is used. For example, heights [480, 1080, 720] pick the
                    // third product and [480, 1080] pick the 480 one. A null or empty list sets
                    // nothing.
                    if (products != null && products.size() > 0) {
                        for (Product product : products) {
                            if (product.height == 720) {
                                callback.setProduct(product);
                                return;
                            }
                        }

                        Product product = products.get(0);
                        callback.setProduct(product);

                    }


                }


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void destroy() {

    }
}
