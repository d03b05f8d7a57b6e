/*
 * Shows the result page after a parent evaluation is submitted: it loads the result for the type
 * and id from the intent, shows it as a header row, and lists nurseries near the user's location
 * or a picked address below it. Control runs from requestQuestionSuccess to onResponseSuccess,
 * which binds the shareable card and starts the location permission flow. A location fix or an
 * address picked in QuestionSuccessDialog then triggers requestAddressNurseries, and
 * onResponseAddressNurseries sorts that reply by distance. latitude, longitude, selectString,
 * questionSuccessData and addressSelectResult are state shared by these callbacks, and items is
 * always rebuilt as the header followed by one address entry. Sharing captures a view into a
 * bitmap and either saves it or sends it to a share platform after a storage permission check.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.QrCodeGenerator
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.adapter.AddressListAdapter
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.adapter.QuestionSuccessHeaderAdapter
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog.QuestionSuccessDialog
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.captureView
import com.obviren.university.app.util.location.LocationCallback
import com.obviren.university.app.util.location.LocationHelper
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.saveBitmap
import com.obviren.university.app.util.share.ShareListener
import com.obviren.university.app.util.share.evaluation.EvaluationShareDialog
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog

import kotlinx.android.synthetic.main.activity_parents_question_success.*

import me.drakeet.multitype.MultiTypeAdapter

/**
 * Acts as the view for its presenter: requests go out through mPresenter, and the replies come
 * back through onResponseSuccess and onResponseAddressNurseries.
 */
class QuestionSuccessActivity : BaseJMActivity<QuestionSuccessContract.QuestionSuccessView, QuestionSuccessContract.QuestionSuccessPresenter>(), QuestionSuccessContract.QuestionSuccessView {

    /**
     * Coordinates of the current location fix or cached location. A value of 0.0 in either one
     * counts as no usable position, and onResponseAddressNurseries then sets every distance to 0.0
     * instead of measuring it.
     */
    var latitude = 0.0
    var longitude = 0.0

    /**
     * Nullable only by declaration: it is created in onCreate before the first request is sent, so
     * it exists before any reply can rebuild the list. Every later use still goes through ?.
     */
    var adapter: MultiTypeAdapter? = null

    /**
     * The presenter is created while the activity is constructed, so request must be usable
     * before onCreate.
     */
    override var mPresenter: QuestionSuccessContract.QuestionSuccessPresenter = QuestionSuccessPresenter(request)

    /**
     * Backing list for the adapter. Each rebuild clears it, adds the result data first and one
     * AddressNurseriesResult second, and so matches the two types registered in onCreate.
     */
    var items: MutableList<Any> = ArrayList()

    //列表title滚动加载
    var isCanScroll = false //记录是否可以下滑View，初始不能

    /**
     * Kept after onResponseSuccess so every later rebuild of items (after a location, a refusal or
     * an address reply) can put the same header back in first place.
     */
    var questionSuccessData: QuestionSuccessData = QuestionSuccessData()
    /**
     * The address entry currently shown. The refusal path in requestLocationPermission writes its
     * message into this object, and onResponseAddressNurseries replaces it with each reply that
     * has code 1.
     */
    var addressSelectResult: AddressNurseriesResult = AddressNurseriesResult()

    /**
     * Address text shown in the address entry and passed to the picker as its starting value. The
     * location callback, the permission refusal and onActivityResult write it, and
     * onResponseAddressNurseries copies it into the reply.
     */
    var selectString = ""


    /**
     * Sets up the bars, the location SDK, the title and the list, then shows loading and sends the
     * result request; everything after that is driven by presenter callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parents_question_success)

        ImmersionBar.with(this).statusBarColor(R.color.color_gray_f3).navigationBarColor(R.color.transparent).init()
        ImmersionBar.setTitleBar(this, questionSuccessToolbar)

        // Initialised here so that requestLocationPermission, which onResponseSuccess calls later,
        // can start location through the same helper.
        LocationHelper.instance.initSdk()

        // btype is 0 when the extra is absent. No title branch below matches 0, so the layout's
        // title text stays, and the request still sends "0".
        val btype = intent.getIntExtra(ZDActivity.key1, 0)
        val bid = intent.getStringExtra(ZDActivity.key2).toString()
        LogUtil.logChunked("提交成功参数：" + btype + bid)
        //测评类型(1:爸爸测评2:妈妈测评3:孩子关爱度测评)
        when (btype) {
            1 -> questionSuccessTitle.setText("好爸爸测评")
            2 -> questionSuccessTitle.setText("好妈妈测评")
            3 -> questionSuccessTitle.setText("孩子关爱度测评")
        }

        questionSuccessBack.setOnClickListener {
            onBackClick(it)
        }
        questionSuccessToolbar.setBackgroundResource(R.color.color_theme) //有沉浸式，先设置color_theme颜色


        // Only two item types are registered: the result data renders as the header and
        // AddressNurseriesResult as the address and nursery block. No other class in items has a
        // binder here.
        adapter = MultiTypeAdapter(items)
        adapter?.register(QuestionSuccessData::class.java, QuestionSuccessHeaderAdapter())
        //列表配置
        val buyAdapter = AddressListAdapter()
        buyAdapter.setOnClickBuyListener(object : AddressListAdapter.OnClickBuyListener {
            override fun onClickBuy() {
                // The picker gets the current address text and returns through onActivityResult
                // with request code 1, which must match the check there.
                val intent = Intent(this@QuestionSuccessActivity, QuestionSuccessDialog::class.java)
                intent.putExtra(ZDActivity.key1, selectString)
                startActivityForResult(intent, 1)
            }
        })
        adapter?.register(AddressNurseriesResult::class.java, buyAdapter)


        val linearLayoutManager = LinearLayoutManager(this) //参数1.context上下文
        questionSuccessStatusRecyclerView.layoutManager = linearLayoutManager
        questionSuccessStatusRecyclerView.adapter = adapter

        // Switches the bar between two looks: transparent with white icons while the list is at
        // its top, and white with dark icons and dark status bar text once it has moved down.
        questionSuccessStatusRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //SCROLL_STATE_IDLE=0不滚动  SCROLL_STATE_DRAGGING=1手动滚动 SCROLL_STATE_SETTLING=2惯性滚动
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //dx 水平滚动距离
                //dy 垂直滚动距离
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is true once the list has left its top. isCanScroll
                // makes the switch to white run once each time the list leaves the top. The at-top
                // branch has no such guard and applies the transparent style again on every scroll
                // event there.
                if (recyclerView.canScrollVertically(-1)) {
                    //RecyclerView是否垂直可以滚动（-1表示判断顶部，1表示判断底部）
                    if (!isCanScroll) {
                        questionSuccessToolbar.setBackgroundResource(R.color.color_white)
                        questionSuccessBack.setImageResource(R.mipmap.icon_back)
                        questionSuccessRight.setImageResource(R.mipmap.icon_daily_share_black)
                        with(ViewExtensions) { questionSuccessTitle.setTextColorRes(R.color.color_black) }
                        ImmersionBar.with(this@QuestionSuccessActivity).statusBarColor(R.color.color_gray_f3)
                                .statusBarDarkFont(true).navigationBarColor(R.color.transparent).init()
                        isCanScroll = true
                    }
                } else {
                    isCanScroll = false
                    questionSuccessToolbar.setBackgroundResource(R.color.transparent)
                    questionSuccessBack.setImageResource(R.mipmap.icon_back_new_whilt)
                    questionSuccessRight.setImageResource(R.mipmap.icon_daily_share_whilt)
                    with(ViewExtensions) { questionSuccessTitle.setTextColorRes(R.color.color_white) }
                    //沉浸式适配处理
                    ImmersionBar.with(this@QuestionSuccessActivity).statusBarColor(R.color.color_gray_f3)
                            .statusBarDarkFont(false).navigationBarColor(R.color.transparent).init()
                }
            }
        })

        // Loading stays on until onResponseSuccess gets code 1 with data; no other path here calls
        // showContent.
        questionSuccessStatusView.showLoading()
        mPresenter.requestQuestionSuccess(btype.toString(), bid)

        questionSuccessRight.setOnClickListener {
            onShareClick(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is shared: stop a location still running and drop the callback that holds
        // this page (or the address picker's, opened from it and finished before it).
        LocationHelper.instance.locationClient?.stop()
        LocationHelper.instance.locationCallback = null
    }

    var mBitmap: Bitmap? = null

    private fun onBackClick(view: View) {
        onBack()
    }

    /**
     * Captures the page's share card into mBitmap before opening the dialog, because both the
     * dialog and the save-to-album branch read that field.
     */
    private fun onShareClick(view: View) {
        val bitmapNest = successShareScrollView.captureView()
        mBitmap = bitmapNest
        onShareDialog()
    }

    /**
     * 申请定位权限并开始定位
     */
    private fun requestLocationPermission() {
        val rxPermissions = RxPermissions(this)
        // 需要申请的权限
        val permissions = arrayOf(
                //定位
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        )
        val rxPermissionRequester = RxPermissionRequester(this, rxPermissions)
        // Only the coarse permission is checked. When it is missing, an explanation dialog comes
        // first and the system request follows only on confirm; code 1 from the requester then
        // starts location.
        if (rxPermissionRequester.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            val dialog = RxPermissionDialog(this,
                    ZDDialogResult(
                            title = "艾洛成长权限申请",
                            message = "当前功能需要开启定位功能，将定位当前位置获取附近园所使用",
                            btYesString = "授权",
                            btNoString = "取消"
                    ))
            dialog.show()
            dialog.callback = object : ZDDialogCallback {
                override fun onConfirm() {
                    dialog.dismiss()
                    // 设置权限请求结果监听器
                    rxPermissionRequester.setRxPermissionsCallBack(object : RxPermissionRequester.PermissionCallback {
                        override fun onPermissionResult(code: Int) {
                            if (code == 1) {
                                // 已授权
                                LocationHelper.instance.startLocation()
                            }
                        }
                    })
                    // 请求申请权限
                    rxPermissionRequester.requestPermissions(permissions)
                }

                // Refusing skips location and nursery loading. The list is rebuilt with the header
                // and the current address entry, which now carries the refusal message, so the
                // user sees text instead of nurseries.
                override fun onClose() {
                    dialog.dismiss()
                    items.clear()
                    selectString = "你未开启定位权限，无法定位你的位置"
                    addressSelectResult.selectAddress = selectString
                    items.add(questionSuccessData)
                    items.add(addressSelectResult)
                    adapter?.items = items
                    adapter?.notifyDataSetChanged()
                }
            }
        } else {
            // 已授权
            LocationHelper.instance.startLocation()
        }


        // Registered on every call, whatever the permission branch, including after a refusal. The
        // shared helper therefore holds this page's callback until onDestroy clears it.
        LocationHelper.instance.registerLocationCallback(object : LocationCallback {
            override fun onLocationReceived(location: BDLocation) {

                // Coordinates are saved before the nursery request so onResponseAddressNurseries
                // can measure distances from them.
                latitude = location.latitude
                longitude = location.longitude
                val province = location.province
                val city = location.city
                val district = location.district
                val street = location.street
                val streetNumber = location.streetNumber
                val town = location.town
                val locType = location.locType

                // When province and city are the same string, the province is left out so it is
                // not repeated. For example, province "P", city "P", district "D", empty town,
                // street "S" and number "1" give "PDS1"; with province "Q" the result is "QPDS1".
                if (province == city)
                    selectString = "$city$district$town$street$streetNumber";
                else
                    selectString = "$province$city$district$town$street$streetNumber";
                LogUtil.logChunked("定位error:" + locType);
                // The listed locType codes overwrite the built address with a failure or
                // permission message. The nursery request below still runs with whatever province
                // and city the location holds.
                when (locType) {
                    62, 63, 67, 505 -> {
                        selectString = "定位失败";
                    }
                    167 -> {
                        selectString = "你未开启定位权限，无法定位你的位置";
                    }
                }

                //地址请求
                mPresenter.requestAddressNurseries("", "", province, city)
            }
        })
    }

    /**
     * 申请内存储权限后分享
     */
    private fun shareWithStoragePermission(storageBitmap: Bitmap?, storageShareMeadia: SHARE_MEDIA) {
        val rxPermissions = RxPermissions(this)
        // 需要申请的权限
        val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val rxPermissionRequester = RxPermissionRequester(this, rxPermissions)
        // Same pattern as the location check: explain first, request on confirm, and share only
        // when the requester reports code 1. Closing the dialog drops the share.
        if (rxPermissionRequester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val dialog = RxPermissionDialog(this,
                    ZDDialogResult(
                            title = "艾洛成长权限申请",
                            message = "当前功能需要外部存储的读写权限，将保存照片至相册",
                            btYesString = "授权",
                            btNoString = "取消"
                    ))
            dialog.show()
            dialog.callback = object : ZDDialogCallback {
                override fun onConfirm() {
                    dialog.dismiss()
                    // 设置权限请求结果监听器
                    rxPermissionRequester.setRxPermissionsCallBack(object : RxPermissionRequester.PermissionCallback {
                        override fun onPermissionResult(code: Int) {
                            if (code == 1) {
                                // 已授权
                                shareToPlatform(storageBitmap, storageShareMeadia);
                            }
                        }
                    })
                    // 请求申请权限
                    rxPermissionRequester.requestPermissions(permissions)
                }

                override fun onClose() {
                    dialog.dismiss()
                }
            }
        } else {
            // 已授权
            shareToPlatform(storageBitmap, storageShareMeadia);
        }
    }

    /**
     * 分享至友盟的指定平台
     */
    private fun shareToPlatform(storageBitmap: Bitmap?, storageShareMeadia: SHARE_MEDIA) {
        LogUtil.logChunked("艾洛分享baseActivity分享成功或者失败")
        // The same bitmap serves as both the shared image and its thumbnail.
        val thumb = UMImage(this@QuestionSuccessActivity, storageBitmap)
        thumb.setThumb(UMImage(this@QuestionSuccessActivity, storageBitmap))
        // Every outcome callback dismisses the loading dialog. All except onStart also show a
        // toast, and onError appends the throwable's text to it.
        ShareAction(this@QuestionSuccessActivity).withMedia(thumb).setPlatform(storageShareMeadia).setCallback(object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {
                LogUtil.logChunked("艾洛分享baseActivity分享onStart")
                LoadingDialogUtil.dismissLoading()
            }

            override fun onResult(platform: SHARE_MEDIA) {
                LogUtil.logChunked("艾洛分享baseActivity分享onResult")
                LoadingDialogUtil.dismissLoading()
                ToastHelper.showText("分享成功")
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                LogUtil.logChunked("艾洛分享baseActivity分享onError")
                LoadingDialogUtil.dismissLoading()
                ToastHelper.showText("分享失败" + t)
            }

            override fun onCancel(platform: SHARE_MEDIA) {
                LogUtil.logChunked("艾洛分享baseActivity分享onCancel")
                LoadingDialogUtil.dismissLoading()
                ToastHelper.showText("分享取消")
            }
        }).share()
    }

    @SuppressLint("SetTextI18n")
    private fun bindQuestionSuccessData(item: QuestionSuccessData?) {

        // The QR code is built from inviteUrl together with the launcher bitmap. An empty stored
        // name below falls back to the fixed greeting.
        val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        val erwImage = QrCodeGenerator.generateQrCode(item?.inviteUrl, icon)
        successShareErwImg.setImageBitmap(erwImage)
        val name = createDialogBuilder(this).getString(StorageKeys.getName())
        if (name.isNotEmpty()) {
            successShareErwNameText.setText("我是" + name)
        } else {
            successShareErwNameText.setText("我是艾洛成长")
        }
        successShareCenterFractionTv.setText(item?.score.toString())

        successShareCenterImg.setImageURI(item?.imgUrl, true, false, R.mipmap.icon_default_photo_place)
        successShareCenterContent.setText(item?.desc.toString())
    }

    /**
     * Share types from the dialog: 5 closes it, 0 saves mBitmap to the album after the storage
     * check, and 1 to 4 share to WEIXIN, WEIXIN_CIRCLE, QQ and QZONE. Saving uses the page capture
     * in mBitmap, while the platform branches capture the dialog's own evaluationShareScrollView
     * at the moment of the tap.
     */
    private fun onShareDialog() {
        val dialog = EvaluationShareDialog(this, mBitmap)
        dialog.show()
        dialog.listener = object : ShareListener {
            override fun onShareType(isType: Int) {
                when (isType) {
                    5 -> {
                        dialog.dismiss()
                    }
                    // Repeats the flow of shareWithStoragePermission inline, with saveBitmap as
                    // the action once permission is granted.
                    0 -> {
                        //始终检测内存储权限
                        val rxPermissions = RxPermissions(this@QuestionSuccessActivity)
                        // 需要申请的权限
                        val permissions = arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        val rxPermissionRequester = RxPermissionRequester(this@QuestionSuccessActivity, rxPermissions)
                        if (rxPermissionRequester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            val permissionDialog = RxPermissionDialog(this@QuestionSuccessActivity,
                                    ZDDialogResult(
                                            title = "艾洛成长权限申请",
                                            message = "当前功能需要外部存储的读写权限，将保存照片至相册",
                                            btYesString = "授权",
                                            btNoString = "取消"
                                    ))
                            permissionDialog.show()
                            permissionDialog.callback = object : ZDDialogCallback {
                                override fun onConfirm() {
                                    permissionDialog.dismiss()
                                    // 设置权限请求结果监听器
                                    rxPermissionRequester.setRxPermissionsCallBack(object : RxPermissionRequester.PermissionCallback {
                                        override fun onPermissionResult(code: Int) {
                                            if (code == 1) {
                                                // 已授权
                                                saveBitmap(mBitmap, this@QuestionSuccessActivity)
                                            }
                                        }
                                    })
                                    // 请求申请权限
                                    rxPermissionRequester.requestPermissions(permissions)
                                }

                                override fun onClose() {
                                    permissionDialog.dismiss()
                                }
                            }
                        } else {
                            // 已授权
                            saveBitmap(mBitmap, this@QuestionSuccessActivity)
                        }
                    }
                    1 -> {
                        // Each platform branch first checks that the client is installed. If it is
                        // not, only a toast is shown and nothing is captured.
                        if (UMShareAPI.get(this@QuestionSuccessActivity).isInstall(this@QuestionSuccessActivity, SHARE_MEDIA.WEIXIN)) {
                            shareWithStoragePermission(dialog.findViewById<NestedScrollView>(R.id.evaluationShareScrollView).captureView(), SHARE_MEDIA.WEIXIN)
                        } else {
                            ToastHelper.showText("请先安装微信客户端")
                        }
                    }
                    2 -> {
                        if (UMShareAPI.get(this@QuestionSuccessActivity).isInstall(this@QuestionSuccessActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            shareWithStoragePermission(dialog.findViewById<NestedScrollView>(R.id.evaluationShareScrollView).captureView(), SHARE_MEDIA.WEIXIN_CIRCLE)
                        } else {
                            ToastHelper.showText("请先安装微信客户端")
                        }
                    }
                    3 -> {
                        if (UMShareAPI.get(this@QuestionSuccessActivity).isInstall(this@QuestionSuccessActivity, SHARE_MEDIA.QQ)) {
                            shareWithStoragePermission(dialog.findViewById<NestedScrollView>(R.id.evaluationShareScrollView).captureView(), SHARE_MEDIA.QQ)
                        } else {
                            ToastHelper.showText("请先安装QQ客户端")
                        }
                    }
                    4 -> {
                        if (UMShareAPI.get(this@QuestionSuccessActivity).isInstall(this@QuestionSuccessActivity, SHARE_MEDIA.QZONE)) {
                            shareWithStoragePermission(dialog.findViewById<NestedScrollView>(R.id.evaluationShareScrollView).captureView(), SHARE_MEDIA.QZONE)
                        } else {
                            ToastHelper.showText("请先安装QQ客户端")
                        }
                    }
                }

            }

        }
    }

    /**
     * Only request code 1 is handled, whatever the result code. When data is null, type is also
     * null, so neither branch below runs and the address stays unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            val selectProvince = data?.getParcelableExtra<AddressProvinceBean>("province")
            val selectCity = data?.getParcelableExtra<AddressCityBean>("city")

            // 保持定位的原地址【可能是全国】或地址切换
            val cacheAddress = data?.getStringExtra("address")
            val cacheLatitude = data?.getDoubleExtra("latitude", 0.0)
            val cacheLongitude = data?.getDoubleExtra("longitude", 0.0)

            // 标记地址的来源；
            val type = data?.getIntExtra("type", 0) //1：地图切换地址 2：定位【caches】

            LogUtil.logChunked("地址选择的是：${selectProvince?.provinceName}--${selectCity?.cityName}--${type}")

            // Type 1 is an address switched on the map. Coordinates are zeroed, so every nursery
            // distance in the reply becomes 0.0 and the list keeps the server's order; the request
            // uses province and city ids.
            if (type == 1) {
                if (selectProvince != null && selectCity != null) {
                    selectString = selectProvince.provinceName + selectCity.cityName //尽量统一结构，比如省市区

                    latitude = 0.0
                    longitude = 0.0

                    mPresenter.requestAddressNurseries(selectProvince.provinceId, selectCity.cityId)
                } else {
                    LogUtil.logChunked("没有选择地址:现有地址" + selectString)
                }
            } else
                if (type == 2) {
                    // Type 2 is a cached location. Coordinates come back from the extras, so
                    // distances are measured again, and an empty cached address falls back to the
                    // province name plus the city name. The request goes by names, as the location
                    // callback does.
                    if (selectProvince != null && selectCity != null) {
                        //地址展示：定位
                        if (cacheAddress != null) {
                            selectString = if (cacheAddress.length <= 0) selectProvince?.provinceName + selectCity?.cityName else cacheAddress //尽量统一结构，比如省市区
                        }

                        //地址请求：定位
                        if (cacheLatitude != null) {
                            latitude = cacheLatitude
                        }
                        if (cacheLongitude != null) {
                            longitude = cacheLongitude
                        }

                        mPresenter.requestAddressNurseries("", "", selectProvince.provinceName, selectCity.cityName)
                    } else {
                        LogUtil.logChunked("没有选择地址:现有地址" + selectString)
                    }
                }

        }
    }

    /**
     * Only code 1 with non-null data shows content; any other reply leaves the status view
     * loading. The address block starts empty and is filled once location or refusal handling
     * finishes.
     */
    override fun onResponseSuccess(result: QuestionSuccessResult) {
        if (result.code == 1 && result.data != null) {
            questionSuccessStatusView.showContent()

            questionSuccessData = result.data!! //item赋值主要是为地址界面使用
            bindQuestionSuccessData(questionSuccessData)

            //初始联动部分
            questionSuccessToolbar.setBackgroundResource(R.color.transparent)
            items.clear()
            items.add(questionSuccessData)
            items.add(AddressNurseriesResult())
            adapter?.items = items
            adapter?.notifyDataSetChanged()

            //常规联动
            requestLocationPermission() //内部构造决定是否加载
        }

    }

    /**
     * On code 1, the reply becomes the address entry, takes selectString as its label, gets a
     * distance for each nursery and is sorted nearest first. Any other code shows an empty address
     * entry under the header.
     */
    override fun onResponseAddressNurseries(result: AddressNurseriesResult) {
        if (result.code == 1) {
            addressSelectResult = AddressNurseriesResult()
            addressSelectResult = result
            result.selectAddress = selectString
            for (i in addressSelectResult.data) {
                // Distance is measured only when both coordinates are non-zero; otherwise it is
                // 0.0. For example, nurseries at 1200.0 and 300.0 end up in the order 300.0 then
                // 1200.0.
                if (latitude != 0.0 && longitude != 0.0) {
                    i.distance = DistanceUtil.getDistance(LatLng(latitude, longitude), LatLng(i.latitude, i.longitude))
                } else {
                    i.distance = 0.0
                }
            }
            //排序
            addressSelectResult.data.sortWith(Comparator { s1, s2 -> compareDistance(s1, s2) })
            items.clear()
            items.add(questionSuccessData)
            items.add(addressSelectResult)
            adapter?.items = items
            adapter?.notifyDataSetChanged()
        } else {
            items.clear()
            items.add(questionSuccessData)
            items.add(AddressNurseriesResult())
            adapter?.items = items
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Ascending Double comparison: a negative result puts s1 first, so smaller distances come
     * first.
     */
    private fun compareDistance(s1: AddressNurseriesData, s2: AddressNurseriesData): Int {
        return s1.distance.compareTo(s2.distance)
    }


}
