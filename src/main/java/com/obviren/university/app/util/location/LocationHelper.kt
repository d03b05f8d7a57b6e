/*
 * Gets one position fix from the Baidu location SDK and hands it to a single registered callback.
 * initSdk records privacy consent and initializes the map SDK. startLocation builds a new
 * LocationClient for one high-accuracy bd09ll fix with address data, attaches the shared listener
 * and starts it. Each result stops the current client and logs the address. Only the first result
 * after each startLocation is passed to locationCallback; the locationReceived gate is reset on
 * every start, so the callback must be registered before the fix arrives or that fix is lost.
 */
package com.obviren.university.app.util.location

import android.annotation.SuppressLint
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.SDKInitializer
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.App

class LocationHelper {
    /**
     * Replaced by a new client on every startLocation call; the listener stops whichever client
     * this field holds when a result arrives.
     */
    var locationClient: LocationClient? = null
    /**
     * Set to true after any result, even when no callback is registered, so a callback registered
     * later does not get that fix.
     */
    var locationReceived = false

    var locationCallback: LocationCallback? = null

    private val locationListener: BDAbstractLocationListener =
        object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                // Stopping on the first result, together with a scan span of 0, ends positioning
                // after one fix.
                if (locationClient != null) locationClient!!.stop()
                val latitude: Double = location.getLatitude() // 获取纬度信息
                val longitude: Double = location.getLongitude() // 获取经度信息
                val radius: Float = location.getRadius() // 获取定位精度
                val coorType: String? = location.getCoorType()
                // 获取经纬度坐标类型
                val errorCode: Int = location.getLocType()
                // 获取定位类型、定位错误返回码
                val addr = location.getAddrStr()
                val country: String? = location.getCountry()
                val province: String? = location.getProvince()
                val city: String? = location.getCity()
                val district: String? = location.getDistrict()
                val street: String? = location.getStreet()
                val streetNumber: String? = location.getStreetNumber()
                val adcode: String? = location.getAdCode()
                val town: String? = location.getTown()

                LogUtil.logChunked("定位详细地址：$addr")
                // The callback gets the raw BDLocation, not the fields read above.
                if (!locationReceived) {
                    val location_ = locationCallback
                    location_?.onLocationReceived(location)
                }
                locationReceived = true
            }
        }

    fun initSdk() {
        // Consent is set for both the location client and the map SDK before the map SDK is
        // initialized with the application context.
        LocationClient.setAgreePrivacy(true)
        SDKInitializer.setAgreePrivacy(App.instance.applicationContext, true)
        SDKInitializer.initialize(App.instance.applicationContext)
    }

    // 启动定位
    @SuppressLint("MissingPermission")
    fun startLocation() {
        // If client creation or setup throws, only a toast is shown and locationReceived stays
        // false.
        try {
            locationReceived = false
            // The application context is used so the client is not tied to an Activity's lifetime.
            locationClient = LocationClient(App.instance.applicationContext)
            // 创建定位配置对象
            val option = LocationClientOption()
            // The listener is attached before start() so the first fix cannot be missed.
            locationClient?.registerLocationListener(locationListener)
            //可选，设置定位模式，LocationMode.Hight_Accuracy ：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
            //可选，设置返回经纬度坐标类型，gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标
            option.setCoorType("bd09ll")
            //可选，设置发起定位请求的间隔，单位毫秒，0 即仅定位一次
            option.setScanSpan(0)
            //可选，设置是否需要地址信息
            option.setIsNeedAddress(true)
            //可选，设置是否需要地址描述
            option.setIsNeedLocationDescribe(true)
            //可选，设置是否需要设备方向结果 true：开启，false：关闭
            option.setNeedDeviceDirect(false)
            //可选，设置是否当 GPS 有效时按照 1s/1次频率输出 GPS 结果
            option.setLocationNotify(false)
            //可选，设置 stop 时是否不杀死定位 SDK 所在进程
            option.setIgnoreKillProcess(true)
            //可选，设置是否需要地址描述
            option.setIsNeedLocationDescribe(false)
            //可选，设置是否需要 POI 结果
            option.setIsNeedLocationPoiList(false)
            // 可选，设置是否收集 Crash 信息
            option.SetIgnoreCacheException(false)
            //可选，设置是否打开 GPS
            option.setOpenGps(true)
            //可选，设置是否需要海拔信息
            option.setIsNeedAltitude(false)
            // Options must be applied before start() to take effect for this request.
            locationClient?.setLocOption(option)
            locationClient?.start()
        } catch (e: Exception) {
            ToastHelper.showText("定位初始化失败")
        }
    }

    /**
     * Replaces any earlier callback, so only one receiver gets results.
     */
    fun registerLocationCallback(locationInterface: LocationCallback) {
        locationCallback = locationInterface
    }

    companion object {
        /**
         * Created once on first access; the synchronized lazy mode lets threads share one
         * instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocationHelper()
        }
    }
}
