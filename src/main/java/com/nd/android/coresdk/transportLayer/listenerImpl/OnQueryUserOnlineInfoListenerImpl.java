/*
 * Forwards each user online-status query result to QueryOnLineStatusPublishSubject, dropping
 * results that carry no queryId.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.business.queryOnlineStatus.QueryOnLineStatusPublishSubject;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.QueryUserOnlineInfoListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;

/**
 * 在线状态
 */
@Keep
@Service(QueryUserOnlineInfoListener.class)
public class OnQueryUserOnlineInfoListenerImpl implements QueryUserOnlineInfoListener {
    /**
     * queryId 为空时忽略该结果
     */
    @Override
    public void onResponse(@NonNull IMOnlineInfo imOnlineInfo) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one drops the
        // result.
        if (TextUtils.isEmpty(imOnlineInfo.queryId)) {
            return;
        }
        // The whole IMOnlineInfo is passed on unchanged.
        QueryOnLineStatusPublishSubject.INSTANCE.onQueryOnlineStatusResult(imOnlineInfo);
    }
}
