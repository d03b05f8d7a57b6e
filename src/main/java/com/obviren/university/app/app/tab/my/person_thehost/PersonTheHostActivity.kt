/*
 * Shows the host-center screen: a pull-to-refresh list whose only row is the host's
 * PersonTheHostData, with actions to start a broadcast, toggle a reservation reminder, open a past
 * broadcast's data page or watch its replay. Host data is requested through the presenter on every
 * onResume and on each pull-to-refresh, and onResponseHostIndex replaces the list with the
 * returned data. A reminder click goes through toggleReservation, which may first ask for calendar
 * permission, then sends the new state to the presenter. A successful onResponseLiveReservation
 * writes that state into the matching LiveBean and redraws. Starting a broadcast checks camera and
 * microphone permission before opening TheHostPlayerActivity.
 */
package com.obviren.university.app.app.tab.my.person_thehost

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.live.live_fragment.LiveCalendarUtil
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerActivity
import com.obviren.university.app.app.tab.my.person_thehost.host_data.TheHostDataActivity
import com.obviren.university.app.app.tab.my.person_thehost.host_player.TheHostPlayerActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout

class PersonTheHostActivity : BaseJMActivity<PersonTheHostContract.View2,PersonTheHostContract.Presenter>(),PersonTheHostContract.View2{

    // 当前预约的是预约还是取消预约
    var nowIsReservation: Int = 0

    /**
     * The two onResponse methods below are this view's side of the contract that this presenter is
     * built for.
     */
    override var mPresenter: PersonTheHostContract.Presenter = PersonTheHostPresenter(request)

    /**
     * Built in initView over the list that items holds at that moment; because items is later
     * reassigned rather than cleared, each refresh must hand the new list back with setItems.
     */
    var adapter: MultiTypeAdapter? = null
    var items = mutableListOf<Any>()
    /**
     * The bean from the most recent reminder click, kept so the reservation response knows which
     * liveId to update.
     */
    var liveBeanVh = LiveBean()
    /**
     * The last host data loaded; onResponseLiveReservation changes its live entries in place
     * instead of reloading.
     */
    var hostDataResult = PersonTheHostData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_the_host_new)
        findViewById<ImageView>(R.id.activity_base_back).setOnClickListener { onBackClicked(it) }
        findViewById<TextView>(R.id.activity_base_title).text = "主播中心"
        initView()
        // The first data request is not made here but in onResume, which runs right after
        // onCreate.
        LoadingDialogUtil.showLoading(this)
    }

    /**
     * 点击了返回
     */
    private fun onBackClicked(view: View) {
        this.onBack()
    }


    fun initView() {
        adapter = MultiTypeAdapter(items)
        // One span per row, so the grid lays items out as a single column.
        val layoutManager = MyGridLayoutMananger(this, 1)
        adapter?.register(PersonTheHostData::class.java, PersonTheHostAdapter().apply {
            setListener(object : PersonTheHostAdapter.PersonTheHostListener {
                // 开播
                override fun onPlayClick(data: PersonTheHostData) {
                    // Reads the first entry of data.live for id, stream URL, cover and title, so
                    // that list must hold at least one item when this fires.
                    LogUtil.e("开播：${data.live[0]}")
                    startPlayer(data.live[0].liveId,data.live[0].rtmpUrl,data.live[0].coverImgUrl,data.live[0].title)
                }

                // 点击了预约提醒
                override fun onRemindViewClick(bean: LiveBean) {
                    liveBeanVh = bean
                    // liveBeanVh is set before the toggle so the later response can match the bean
                    // by liveId.
                    toggleReservation(liveBeanVh)
                }

                override fun onHistoryRemidViewClick(bean: LiveHistoryBean) {
                    // The whole history bean is passed under key1, unlike the replay action, which
                    // sends only id and status.
                    startActivity<TheHostDataActivity>(ZDActivity.key1 to bean)
                }

                // 点击了观看回放
                override fun onHistoryStartLiveClick(bean: LiveHistoryBean) {
                    startActivity<LivePlayerActivity>(ZDActivity.key1 to bean.liveId, ZDActivity.key2 to bean.liveStatus)
                }
            })
        })
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Every position gets span 1, whether the item is a LiveHistoryBean, anything
                // else, or the lookup throws for an index outside items.
                return try {
                    if (items[position] is LiveHistoryBean)
                        1
                    else
                        1
                }catch (e:Exception){
                    1
                }
            }
        }

        findViewById<RecyclerView>(R.id.baseRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.baseRecyclerView).adapter = adapter
        // Load-more is turned off, so onLoadMore below is left empty.
        findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.requestHostIndex()
                // The refresh indicator is closed as soon as the request starts;
                // onResponseHostIndex also calls finishRefresh when data arrives.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
    }

    /**
     *  预约 直播
     */
    private fun toggleReservation(bean: LiveBean) {
        // Three paths: once AppConfig reports completed, only the reservation is sent and the
        // calendar is never touched; otherwise the calendar permission state decides whether a
        // prompt comes first.
        if (!AppConfig.isCompleted()) {
            val rxPermissions = RxPermissions(this)
            val permission = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            val permissionRequester = RxPermissionRequester(this, rxPermissions)
            // The prompt is shown only when both calendar checks return non-zero; if just one
            // does, the direct branch below runs and edits the calendar without asking.
            if (permissionRequester.checkPermission(Manifest.permission.READ_CALENDAR) != 0 && permissionRequester.checkPermission(Manifest.permission.WRITE_CALENDAR) != 0) {
                val rxPermissionDialog = RxPermissionDialog(this, ZDDialogResult(
                        "示例学园权限申请",
                        "当前功能需要系统日历的读写权限，将在日历新建提醒",
                        "授权",
                        "取消"))
                rxPermissionDialog.show()
                rxPermissionDialog.setCallback(object : ZDDialogCallback {

                    override fun onConfirm() {
                        rxPermissionDialog.dismiss()
                        // onPermissionResult may fire more than once for a single request; this
                        // flag makes the reservation call and calendar edit run at most once per
                        // confirm.
                        var current = false
                        permissionRequester.setRxPermissionsCallBack(object : RxPermissionRequester.PermissionCallback {
                            override fun onPermissionResult(permissResult: Int) {
                                if(permissResult== 1){
                                    if(!current){
                                        current = true
                                        if (bean.isReservation == 1) {
                                            nowIsReservation = 0
                                            mPresenter.reserveLive(bean.liveId.toString(),"0")
                                            LiveCalendarUtil.deleteCalendarEvent(this@PersonTheHostActivity,bean.title)
                                        } else {
                                            nowIsReservation = 1
                                            mPresenter.reserveLive(bean.liveId.toString(),"1")
                                            // Calendar events are added only on API 24 and above,
                                            // while deleting an event in the cancel branch runs on
                                            // any version.
                                            if(Build.VERSION.SDK_INT>=24){
                                                LiveCalendarUtil.addCalendarEvent(this@PersonTheHostActivity,bean.title,"",bean.liveTime.toInt(),5)
                                            }
                                        }

                                    }
                                }
                            }
                        })
                        permissionRequester.requestPermissions(permission)
                    }

                    // Declining the prompt still sends the reservation change but skips the
                    // calendar, and sets the completed flag, so later clicks take the last branch
                    // of this method whenever AppConfig.isCompleted() reports true.
                    override fun onClose() {
                        rxPermissionDialog.dismiss()
                        AppConfig.setCompleted(true)
                        if (bean.isReservation == 1) {
                            nowIsReservation = 0
                            mPresenter.reserveLive(bean.liveId.toString(),"0")
                        } else {
                            nowIsReservation = 1
                            mPresenter.reserveLive(bean.liveId.toString(),"1")
                        }
                    }
                })
            } else {
                // Example: a bean with isReservation 1 sends "0", sets nowIsReservation to 0 and
                // deletes the calendar event titled bean.title.
                if (bean.isReservation == 1) {
                    nowIsReservation = 0
                    mPresenter.reserveLive(bean.liveId.toString(),"0")
                    LiveCalendarUtil.deleteCalendarEvent(this, bean.title)
                } else {
                    nowIsReservation = 1
                    mPresenter.reserveLive(bean.liveId.toString(),"1")
                    if(Build.VERSION.SDK_INT>=24){
                        LiveCalendarUtil.addCalendarEvent(this,bean.title,"",bean.liveTime.toInt(),5)
                    }
                }
            }
        } else {
            // Same toggle as above without any calendar edit.
            if (bean.isReservation == 1) {
                nowIsReservation = 0
                mPresenter.reserveLive(bean.liveId.toString(),"0")
            } else {
                nowIsReservation = 1
                mPresenter.reserveLive(bean.liveId.toString(),"1")
            }
        }
    }


    /**
     * 获取主播中心首页数据 返回
     */
    override fun onResponseHostIndex(result: PersonTheHostResult) {
        // Anything other than code 1, or a null data field, leaves the list and refresh state
        // unchanged.
        if (result.code == 1) {
            result.data?.let {
                findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).finishRefresh()

                hostDataResult = PersonTheHostData()
                // A fresh list is built each time, so the screen always shows exactly one row, the
                // newest host data.
                items = mutableListOf()

                // 主播信息
                hostDataResult = result.data!!
                items.add(hostDataResult)

                // setItems is needed because the adapter still holds the list it was given
                // earlier, not this new one.
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 预约 直播 返回
     */
    override fun onResponseLiveReservation(result: SMResult) {
        if (result.code == 1) {
            // Rebuilds the one-item list from hostDataResult after its live entries are updated,
            // rather than refetching from the server.
            items = mutableListOf()

            // 修改状态
            hostDataResult.live.forEach {
                // Only entries with the same liveId as the last clicked bean change; if none
                // match, the list is redrawn unchanged.
                if (liveBeanVh.liveId == it.liveId){
                    it.isReservation = nowIsReservation
                }
            }
            items.add(hostDataResult)

            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()

        }

        // The server message is shown whether or not the call succeeded.
        ToastHelper.showText(result.message)
    }

    /**
     * 开播
     */
    private fun startPlayer(liveId:Int,rtmpUrl:String,coverImgUrl:String,title:String){
        // Unlike the calendar check, either missing camera or audio permission triggers the prompt
        // here.
        val rxPermissions = RxPermissions(this)
        val permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val permissionRequester = RxPermissionRequester(this, rxPermissions)
        LogUtil.e("示例学园开播权限判断：${permissionRequester.checkPermission(Manifest.permission.CAMERA)}=====${permissionRequester.checkPermission(Manifest.permission.RECORD_AUDIO)}")
        // The prompt appears when either CAMERA or RECORD_AUDIO does not return 0. Otherwise the
        // player opens immediately.
        if (permissionRequester.checkPermission(Manifest.permission.CAMERA) != 0 || permissionRequester.checkPermission(Manifest.permission.RECORD_AUDIO) != 0) {
            val rxPermissionDialog = RxPermissionDialog(this, ZDDialogResult(
                    "示例学园权限申请",
                    "当前功能需要开启系统相机以及录音功能，将在直播中使用",
                    "授权",
                    "取消"))
            rxPermissionDialog.show()
            rxPermissionDialog.setCallback(object : ZDDialogCallback {

                override fun onConfirm() {
                    rxPermissionDialog.dismiss()
                    permissionRequester.setRxPermissionsCallBack(object : RxPermissionRequester.PermissionCallback{
                        override fun onPermissionResult(permissResult: Int) {
                            LogUtil.e("示例学园开播权限：$permissResult")
                            if(permissResult==1){

                                // When rtmpUrl is empty, key2 is left out entirely, so
                                // the player receives no stream-URL extra rather than an empty
                                // string.
                                if(rtmpUrl.isNotEmpty()){
                                    startActivity<TheHostPlayerActivity>(ZDActivity.key1 to liveId, ZDActivity.key2 to rtmpUrl,ZDActivity.key3 to coverImgUrl,ZDActivity.key4 to title)
                                }else{
                                    startActivity<TheHostPlayerActivity>(ZDActivity.key1 to liveId,ZDActivity.key3 to coverImgUrl,ZDActivity.key4 to title)
                                }
                            }
                        }
                    })
                    permissionRequester.requestPermissions(permission)
                }

                override fun onClose() {
                    // Closing the prompt does nothing more, so the player is not opened.
                    rxPermissionDialog.dismiss()
                }
            })

        } else {
            // Same branching as in the permission callback, used when both checks already return
            // 0.
            if(rtmpUrl.isNotEmpty()){
                startActivity<TheHostPlayerActivity>(ZDActivity.key1 to liveId, ZDActivity.key2 to rtmpUrl,ZDActivity.key3 to coverImgUrl,ZDActivity.key4 to title)
            }else{
                startActivity<TheHostPlayerActivity>(ZDActivity.key1 to liveId,ZDActivity.key3 to coverImgUrl,ZDActivity.key4 to title)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and each time the screen returns to the foreground, such as after
        // the player or data screen closes, so the host data is reloaded each time.
        mPresenter.requestHostIndex()
    }
}
