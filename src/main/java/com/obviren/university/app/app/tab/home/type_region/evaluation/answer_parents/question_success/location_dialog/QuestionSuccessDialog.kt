/*
 * Shows a bottom-anchored dialog where the user either picks a province and then a city from pager
 * pages, or asks for the device location, and hands the choice back with setResult(1, …). On
 * create it asks the presenter for provinces, and the reply builds the pager. A province pick
 * posted on the Rx bus loads cities into the same pager, and a city pick finishes with type 1. The
 * relocate button checks location permission and starts LocationHelper; a usable fix returns
 * province, city, address and coordinates with type 2.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import com.baidu.location.BDLocation
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressCityBean
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressProvinceBean
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressProvinceCityRxBean
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressProvinceData
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressProvinceResult
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog.LocationDialogContract.LocationPresenter
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog.LocationDialogContract.LocationView
import com.obviren.university.app.util.location.LocationCallback
import com.obviren.university.app.util.location.LocationHelper
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.view.tab_layout.VPIndicatorBean
import kotlinx.android.synthetic.main.activity_parents_question_location_dialog.*

/**
 * 选择省市或定位当前位置的弹窗
 */
class QuestionSuccessDialog : BaseJMActivity<LocationView, LocationPresenter>(), LocationView {

    // Created once provinces arrive and null before that, so the city refresh is skipped by the
    // safe call until then.
    var adapter : AddressPagerAdapter? = null

    // 0 until a choice is made, 1 after a city is picked from the list, 2 after a location fix;
    // the caller reads it from the "type" extra.
    var type = 0

    // Coordinates of the last location fix; they are sent only with type 2 results.
    var latitude:Double = 0.0
    var longitude:Double = 0.0
    override var mPresenter: LocationPresenter = LocationDialogPresenter(request)

    // Holds the province list from the first reply; city replies write their list into its city
    // field, so both pager pages read one object.
    var provinceData = AddressProvinceData()
    var provinceBean = AddressProvinceBean()
    var cityBean = AddressCityBean()

    // Built from the location fix and kept so that a tap which closes the dialog after a fix can
    // still return them.
    var locationProvinceBean = AddressProvinceBean()
    var locationCityBean = AddressCityBean()

    // Text for the location label and the "address" extra; it is set from the fix, or to a message
    // when locating fails or permission is refused.
    var addressLocation = ""

    // Tab titles for the pager: one entry before a province is chosen, then the province name plus
    // a city prompt.
    var tagList = mutableListOf<VPIndicatorBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parents_question_location_dialog)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).statusBarColor(R.color.color_gray_f3).init()
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) //设置宽度充满屏幕
        window.setGravity(Gravity.BOTTOM)

        // The caller's text under ZDActivity.key1 fills the location label until a fix replaces
        // it.
        val title = intent.getStringExtra(ZDActivity.key1)
        addressLocationTv.text = title

        // The status view stays in its loading state until a province reply with code 1 and data
        // switches it to content.
        addressLocationStatusView.showLoading()
        mPresenter.loadProvinces()
        val activity = this

        addressLocationRestart.setOnClickListener {
            val rxPermissions = RxPermissions(activity)
            val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            val requester = RxPermissionRequester(activity, rxPermissions)
            // Only coarse location is checked; if it is granted, locating starts at once,
            // otherwise the user first sees an explanation dialog.
            if (requester.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                val permissionDialog = RxPermissionDialog(activity, ZDDialogResult("晨星学堂权限申请", "当前功能需要开启定位功能，将定位当前位置获取附近园所使用", "授权", "取消"))
                permissionDialog.show()
                permissionDialog.callback = object : ZDDialogCallback {
                    override fun onClose() {
                        permissionDialog.dismiss()
                        // Declining only stores a message in addressLocation; the label is not
                        // changed here.
                        addressLocation = "你未开启定位权限，无法定位你的位置"
                    }

                    override fun onConfirm() {
                        permissionDialog.dismiss()
                        //去请求定位权限申请
                        //开启定位权限
                        requester.setRxPermissionsCallBack(object : RxPermissionRequester.PermissionCallback {
                            override fun onPermissionResult(result: Int) {
                                // Locating starts only when the requester reports 1; any other
                                // value leaves the dialog as it is.
                                if (result == 1) {
                                    //定位权限开启
                                    LocationHelper.instance.startLocation()
                                }
                            }
                        })
                        requester.requestPermissions(permissions)
                    }
                }
            } else {
                LocationHelper.instance.startLocation()
            }
            // Registered inside the click handler, after locating was started or the permission
            // flow began; every fix is delivered through this callback.
            LocationHelper.instance.registerLocationCallback(object : LocationCallback {
                override fun onLocationReceived(bdLocation: BDLocation) {
                    latitude = bdLocation.latitude
                    longitude = bdLocation.longitude
                    val address = bdLocation.address
                    val province = bdLocation.province
                    val city = bdLocation.city
                    val district = bdLocation.district
                    val street = bdLocation.street
                    val streetNumber = bdLocation.streetNumber
                    val codes = bdLocation.town
                    // Skips the province when it equals the city, so with province and city both
                    // P, district D, town T, street S and number N the text is PDTSN rather than
                    // PPDTSN.
                    if(province == city)
                        addressLocation = city + district + codes + street + streetNumber
                    else
                        addressLocation = province + city + district + codes + street + streetNumber
                    LogUtil.logChunked("dialog中定位回调$addressLocation")
                    // locType is read as an error code and decides below whether the fix is
                    // returned.
                    val errorCode = bdLocation.locType

                    // The label is set on the UI thread with the built address before the code is
                    // checked.
                    runOnUiThread {
                        addressLocationTv.text = addressLocation
                    }
                    // 定位失败时只更新提示，成功时带回定位结果并关闭
                    when (errorCode) {
                        // These codes only replace addressLocation. The dialog stays open with no
                        // located result (type is not 2), so an outside tap returns none.
                        62, 63, 67, 505 -> addressLocation = "定位失败"
                        167 -> addressLocation = "你未开启定位权限，无法定位你的位置"
                        else -> {
                            // Any code not listed counts as a usable fix: the beans get only
                            // names, with no ids, and the result also carries the address and
                            // coordinates.
                            type = 2
                            locationProvinceBean = AddressProvinceBean()
                            locationProvinceBean.provinceName = province
                            locationCityBean = AddressCityBean()
                            locationCityBean.cityName = city
                            val intent = Intent()
                            intent.putExtra("province", locationProvinceBean)
                            intent.putExtra("city", locationCityBean)
                            intent.putExtra("type", type)
                            intent.putExtra("address", addressLocation)
                            intent.putExtra("latitude", latitude)
                            intent.putExtra("longitude", longitude)
                            // Result code 1 is shared with the list path; the caller tells the two
                            // apart by the type extra.
                            setResult(1, intent)
                            finish()
                        }
                    }
                }
            })
        }


        // Events on the Rx bus come from the pager pages: pos 0 means a province was tapped, and
        // any other pos means a city. The subscription is added to disposables.
        RxUtil.subscribe(AddressProvinceCityRxBean::class.java, disposables) { item ->
            if(item.pos == 0){
                // A fresh bean replaces any earlier province, so picking again starts from clean
                // data.
                provinceBean = AddressProvinceBean()
                provinceBean.provinceId = item.id
                provinceBean.provinceName = item.name
                // A new list replaces the old tabs; the city reply hands it to the adapter.
                tagList = mutableListOf()
                tagList.add(VPIndicatorBean(item.name.toString(), ""))
                tagList.add(VPIndicatorBean("选择城市", ""))
                // The city list arrives later in onResponseAddressCity.
                mPresenter.loadCities(item.id.toString())
            } else {
                // The list path returns province and city beans with ids and names, but no address
                // or coordinates.
                type = 1
                cityBean = AddressCityBean()
                cityBean.cityId = item.id
                cityBean.cityName = item.name
                val intent = Intent()
                intent.putExtra("province", provinceBean)
                intent.putExtra("city", cityBean)
                intent.putExtra("type", type)
                setResult(1, intent)
                onBack()
            }
        }

    }

    /**
     * 城市tab条目+VP
     */
    private fun setupProvinceTabs(data: AddressProvinceData) {
        // Adds to the current tagList, which is still empty on first load, giving a single
        // province tab.
        tagList.add(VPIndicatorBean("选择省份", ""))

        adapter = AddressPagerAdapter(supportFragmentManager, data, tagList)
        addressLocationViewPager.adapter = adapter
        addressLocationViewPager.offscreenPageLimit = 1 // 设置顶部tab对应要显示的ViewPager页面对应数量

        // 在Activity中把对应TabLayout和ContentViewPager联系起来
        addressLocationPagerTagStrip.setViewPager(addressLocationViewPager)
        // Starts on the province page; the city reply later moves the strip to page 1.
        addressLocationPagerTagStrip.setCurrentPosition(0)
        addressLocationPagerTagStrip.textSize = 15 // 设置tab上的文字大小
        addressLocationPagerTagStrip.selectTextSize = 15
        addressLocationPagerTagStrip.setTextColorTypeResource(R.color.color_gray_8d, R.color.color_black)
    }

    override fun onResponseAddressProvince(result: AddressProvinceResult) {
        // Any other code, or missing data, leaves the loading view up and builds no pager.
        if (result.code == 1 && result.data != null) {
            addressLocationStatusView.showContent()
            provinceData = result.data!!
            LogUtil.logChunked("城市省份数据：$provinceData")
            setupProvinceTabs(provinceData)
        }
    }

    override fun onResponseAddressCity(result: AddressProvinceResult) {
        if (result.code == 1 && result.data != null) {
            LogUtil.logChunked("城市数据" + result.data!!.city)
            // Only the city list is replaced, so the province list stays in provinceData for the
            // adapter.
            provinceData.city = result.data!!.city
            adapter?.refresh(provinceData, tagList)
            // The strip is bound again and told the data changed, so it picks up the new two-entry
            // tag list.
            addressLocationPagerTagStrip.setViewPager(addressLocationViewPager)
            addressLocationPagerTagStrip.notifyDataSetChanged()
            addressLocationPagerTagStrip.setCurrentPosition(1)
        }

    }



    override fun onStart() {
        super.onStart()
        // Sets the base class's activityName each time the screen starts.
        activityName = "QuestionSuccessDialog"
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any ACTION_DOWN that reaches the activity, rather than being consumed by a child view,
        // closes the dialog.
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Only a located result is set again here; for the other types nothing is set before
            // finishing.
            if(type == 2){
                val intent = Intent()
                intent.putExtra("province", locationProvinceBean)
                intent.putExtra("city", locationCityBean)
                intent.putExtra("type", type)
                intent.putExtra("address", addressLocation)
                intent.putExtra("latitude", latitude)
                intent.putExtra("longitude", longitude)
                setResult(1, intent)
            }
            finish()
        }
        // The event still goes to the base handler after finish() has been requested.
        return super.onTouchEvent(event)
    }



}
