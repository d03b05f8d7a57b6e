package com.obviren.university.app.util.location

import com.baidu.location.BDLocation

/**
 * 接收位置信息回调
 */
interface LocationCallback {
    /**
     * 收到位置信息回调
     */
    fun onLocationReceived(location: BDLocation)
}
