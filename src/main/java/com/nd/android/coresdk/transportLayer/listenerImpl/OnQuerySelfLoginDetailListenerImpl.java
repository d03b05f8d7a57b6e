/*
 * Converts the server's list of this account's logins on each device into LoginInfo objects and
 * hands them to the multi-login business. onResponse gets MultiLogin from BusinessRegistry, casts
 * it to MultiLoginImpl and passes the converted list to onQuerySelfLoginInfoResult.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.business.BusinessRegistry;
import com.nd.android.coresdk.business.ip.MultiLogin;
import com.nd.android.coresdk.business.ip.MultiLoginImpl;
import com.nd.android.coresdk.business.ip.LoginInfo;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.QuerySelfLoginDetailListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询自己mid的多端详情
 */
@Keep
@Service(QuerySelfLoginDetailListener.class)
public class OnQuerySelfLoginDetailListenerImpl implements QuerySelfLoginDetailListener {

    private List<LoginInfo> convertLoginDetailInfos(List<LoginDetailItem> items){
        // A new list is built on each call in the order of the input items, and an empty input
        // gives an empty list that is still delivered.
        List<LoginInfo> loginInfoArrayList = new ArrayList<>();
        for (LoginDetailItem item : items) {
            LoginInfo loginInfo = new LoginInfo();
            // Each client field is read through the same getLoginInfo().getClient() chain, once
            // per field.
            loginInfo.ip = item.getLoginInfo().getClient().getIp();
            loginInfo.appId = item.getLoginInfo().getClient().getAppId();
            loginInfo.appName = item.getLoginInfo().getClient().getAppName();
            // Concatenation with an empty string turns the numeric version code and SDK version
            // into strings.
            loginInfo.versionCode = item.getLoginInfo().getClient().getVersionCode() + "";
            loginInfo.sdkVersion = item.getLoginInfo().getClient().getSdkVersion() + "";
            loginInfo.deviceName = item.getLoginInfo().getDeviceName();
            loginInfo.deviceId = item.getLoginInfo().getDeviceId();
            // The raw platform value is mapped to the Platform type through Platform.getType.
            loginInfo.platform = Platform.getType(item.getPlatform());
            loginInfo.loginTime = item.getLoginTime();

            loginInfoArrayList.add(loginInfo);
        }

        return loginInfoArrayList;
    }

    /**
     * 查询自己登录信息回调
     */
    @Override
    public void onResponse(@NonNull List<LoginDetailItem> items) {
        ((MultiLoginImpl) Instance.get(BusinessRegistry.class).getBusiness(MultiLogin.class)).onQuerySelfLoginInfoResult(convertLoginDetailInfos(items));
    }
}
