/*
 * Declares the business contract for querying one user's online status as an Rx stream.
 */
package com.nd.android.coresdk.business.queryOnlineStatus;

import androidx.annotation.Keep;

import com.nd.android.coresdk.business.Business;

import rx.Observable;

@Keep
public interface QueryOnlineStatus extends Business {

    Observable<OnlineStatusInfo> getQueryOnlineStatusObservable(String uId);
}
