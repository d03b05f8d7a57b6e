package com.nd.android.coresdk.business.ip;

import androidx.annotation.Keep;

import com.nd.android.coresdk.business.Business;
import com.nd.android.coresdk.common.enumConst.Platform;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * <p>多端登录</p>
 */
@Keep
public interface MultiLogin extends Business {

    /**
     * 当前登录信息的观察者
     */
    Observable<List<LoginInfo>> getLoginDetailObservable();

    /**
     * 通过ip查询地理位置
     * @param ipArray 要查询的Ip列表
     */
    Observable<ArrayList<IpLocationInfo>> queryLocationByIp(ArrayList<String> ipArray);

    /**
     * 强制下线
     *
     * @param platform 操作方平台类型
     * @param pointId  被下线的点id
     */
    void forceOffline(Platform platform, long pointId);
}
