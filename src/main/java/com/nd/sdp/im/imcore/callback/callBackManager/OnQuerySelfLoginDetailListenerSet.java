/*
 * Delivers the result of a query for the current user's login details to every loaded
 * QuerySelfLoginDetailListener.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import androidx.annotation.NonNull;

import com.nd.sdp.im.imcore.listener.QuerySelfLoginDetailListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;

import java.util.List;

/**
 * 查询自己登录详情回调
 */

public class OnQuerySelfLoginDetailListenerSet extends BaseCallBackSet<QuerySelfLoginDetailListener> {
    /**
     * Each listener gets the same list; when no provider was found at construction, the response
     * is dropped.
     */
    public void onResponse(@NonNull List<LoginDetailItem> userDetailList) {
        for (QuerySelfLoginDetailListener element : this) {
            element.onResponse(userDetailList);
        }
    }
}
