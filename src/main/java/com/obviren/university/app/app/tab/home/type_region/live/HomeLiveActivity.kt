/*
 * Shows a live-course screen: on create it requests the home live data, then fills a horizontal,
 * snapping banner list of TopLive items, a row of indicator dots and a two-tab ViewPager from the
 * response. BannerScrollListener keeps the dot selection in step with the banner item that settles
 * in view. A remind click on a banner goes through a login check, an optional calendar-permission
 * dialog and then a reservation toggle through the presenter. A successful reservation writes the
 * new flag into the local data and reloads the page. Returning from the player (request code 19)
 * and preview refreshes also reload it.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.LocalStorage
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.live.live_fragment.LiveCalendarUtil
import com.obviren.university.app.app.tab.home.type_region.live.live_fragment.preview.LivePreviewFragment
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.util.im.ImService
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

import kotlinx.android.synthetic.main.activity_home_live.*

import me.drakeet.multitype.MultiTypeAdapter

class HomeLiveActivity : BaseJMActivity<HomeLiveContract.HomeLiveView, HomeLiveContract.HomeLivePresenter>(), HomeLiveContract.HomeLiveView, LivePreviewFragment.PreviewListener {
    /**
     * Assigned in initViews during onCreate; onDestroy relies on that having happened.
     */
    lateinit var homeLiveBannerAdapter: HomeLiveBannerAdapter
    /**
     * Set only in onResponseHomeLive, so every method that reads it needs at least one successful
     * home response first, or the lateinit access throws.
     */
    lateinit var homeLiveData: HomeLiveData
    var adapter: HomeLiveViewPagerAdapter? = null
    var adapterMultiType: MultiTypeAdapter? = null
    var adapterIndicator: DiffRecyclerAdapter<HomeLiveBannerIndicator>? = null
    /**
     * Target state sent in the latest reserveLive call: 1 reserves, 0 cancels.
     * onResponseLiveReservation copies it into the entries matching vhBean.
     */
    var nowIsReservation = 0

    override var mPresenter: HomeLiveContract.HomeLivePresenter = HomeLivePresenter(request)
    /**
     * Nothing shown here changes it, so every request sends "1".
     */
    var page = 1
    /**
     * The same list instance is handed to adapterMultiType. Each response clears and refills it in
     * place.
     */
    var items = mutableListOf<Any>()
    /**
     * Holds one selection flag per topLive entry, and its indices match banner positions.
     * setupIndicator replaces the list on each response.
     */
    var bannerIndicator = mutableListOf<HomeLiveBannerIndicator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_live)
        ImmersionBar.with(this)
                .navigationBarColor(R.color.transparent)
                .statusBarColor(R.color.color_gray_f3)
                .statusBarDarkFont(false)
                .init()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar.setTitleBar(this, homeLiveTitleConLayout)
        }
        // The loading state stays until onResponseHomeLive switches to content or to the empty
        // status.
        homeLiveStatusView.showLoading()
        mPresenter.requestHomeLive(page.toString())
        initViews()
        //初始化聊天
        ImService.initSdk()
    }

    private fun initViews() {
        homeLiveBack.setOnClickListener {
            onBack()
        }
        adapterMultiType = MultiTypeAdapter(items)
        homeLiveBannerAdapter = HomeLiveBannerAdapter()
        homeLiveBannerAdapter.setOnClickBannerInterface(object : HomeLiveBannerAdapter.BannerItemListener {
            override fun onItemClick(bean: TopLive) {
                val intent = Intent(this@HomeLiveActivity, LivePlayerActivity::class.java)
                intent.putExtra(ZDActivity.key1, bean.liveId)
                intent.putExtra(ZDActivity.key2, bean.liveStatus)
                // Request code 19 is matched in onActivityResult to reload the page when the
                // player returns.
                startActivityForResult(intent, 19)
            }

            override fun onRemindViewClick(bean: TopLive) {
                // The clicked banner is remembered so onResponseLiveReservation can find the
                // changed entries by its liveId.
                vhBean = bean
                // A non-empty stored token is treated as logged in. Otherwise the auto-login
                // screen opens and no reservation is attempted.
                if (LocalStorage.with(this@HomeLiveActivity).getString(StorageKeys.token).isNotEmpty()) {
                    onRemind(vhBean)
                } else {
                    onGetAutoLoginConfigActivity()
                }
            }
        })
        adapterMultiType?.register(TopLive::class.java, homeLiveBannerAdapter)
        val data = LinearLayoutManager(this)
        data.orientation = LinearLayoutManager.HORIZONTAL
        homeLiveLibBannerRc.layoutManager = data
        homeLiveLibBannerRc.adapter = adapterMultiType
        // The snap helper settles one banner item in place, and BannerScrollListener asks it which
        // view that is.
        val snapHelper = BannerSnapHelper()
        snapHelper.attachToRecyclerView(homeLiveLibBannerRc)
        // 添加滚动监听器
        homeLiveLibBannerRc.addOnScrollListener(BannerScrollListener(snapHelper, data, this))
    }


    /**
     * Moves the dot selection to the banner position the list settles on. It reads and writes the
     * activity's bannerIndicator and adapterIndicator directly.
     */
    class BannerScrollListener(
            private val snapHelper: BannerSnapHelper,
            private val layoutManager: LinearLayoutManager,
            private val activity: HomeLiveActivity
    ) : RecyclerView.OnScrollListener() {
        /**
         * Starts at -1 so the first idle state after scrolling always updates the dots.
         */
        private var lastPosition = -1

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val snapView = snapHelper.findSnapView(layoutManager)
                val currentPosition = layoutManager.getPosition(snapView!!)

                // Settling on the same item again skips the work. Settling from 0 onto 2 with
                // three dots gives the flags [false, false, true].
                if (lastPosition != currentPosition) {
                    lastPosition = currentPosition
                    try {
                        LogUtil.logChunked("示例课堂banner下标：${currentPosition}")
                        for (i in activity.bannerIndicator.indices) {
                            val mData = activity.bannerIndicator[i]
                            mData.isSelect = (currentPosition == i)
                        }

                        // The current bannerIndicator list is passed in here. This also carries a
                        // list rebuilt by setupIndicator over to an adapter created on an earlier
                        // response.
                        activity.adapterIndicator?.updateList(activity.bannerIndicator)
                        activity.adapterIndicator?.notifyDataSetChanged()
                    } catch (e: Exception) {
                        LogUtil.logChunked("示例课堂banner下标--》出错了${e}")
                    }
                }
            }
        }
    }


    /**
     * Holds a default TopLive until a remind click replaces it.
     */
    var vhBean = TopLive()

    /**
     * The dot row shows only when there are at least two banner items. The pager and tab strip are
     * built on the first call with two fixed tab titles.
     */
    private fun setupBannerPager(data: HomeLiveData) {
        homeLiveBannerVPIndicator.visibility = View.VISIBLE
        if (homeLiveData.topLive.size > 1) {
            homeLiveLibBannerIndicator.visibility = View.VISIBLE
        } else {
            homeLiveLibBannerIndicator.visibility = View.GONE
        }
        val titles = arrayListOf<VPIndicatorBean>()
        titles.add(VPIndicatorBean("直播预告", ""))
        titles.add(VPIndicatorBean("直播回放", ""))
        // The pager adapter and tab setup are created on the first response only; later reloads
        // pass the new data through updateData.
        if (adapter == null) {
            val manager = supportFragmentManager
            adapter = HomeLiveViewPagerAdapter(manager, data, titles)
            homeLiveBannerVP.adapter = adapter
            // A limit of 2 keeps both tab pages alive while switching tabs.
            homeLiveBannerVP.offscreenPageLimit = 2
            homeLiveBannerVPIndicator.setViewPager(homeLiveBannerVP)
            homeLiveBannerVPIndicator.setItemTextSize(16, 16)
            homeLiveBannerVPIndicator.setItemTextColor(resources.getColor(R.color.color_black), resources.getColor(R.color.color_theme))
            homeLiveBannerVPIndicator.setItemCount(titles.size)
            homeLiveBannerVPIndicator.setTabItemTitles(titles)
            homeLiveBannerVPIndicator.setCurrentItem(0)
            homeLiveBannerVPIndicator.setVisibleTabCount(2)
        } else {
            adapter?.updateData(data)
        }
    }

    /**
     * Rebuilds the flags with only the first selected: three banners give [true, false, false].
     * The adapter is created once. After that the new list reaches it only through
     * BannerScrollListener's updateList.
     */
    private fun setupIndicator() {
        bannerIndicator = mutableListOf()
        homeLiveData.topLive.forEachIndexed { index, _ ->
            if (index == 0) {
                bannerIndicator.add(HomeLiveBannerIndicator(true))
            } else {
                bannerIndicator.add(HomeLiveBannerIndicator(false))
            }
        }
        if (adapterIndicator == null) {
            val data = LinearLayoutManager(this)
            data.orientation = LinearLayoutManager.HORIZONTAL
            homeLiveLibBannerIndicator.layoutManager = data
            adapterIndicator = DiffRecyclerAdapter<HomeLiveBannerIndicator>(this, BannerIndicatorItem()).attach(homeLiveLibBannerIndicator).setList(bannerIndicator)
            homeLiveLibBannerIndicator.adapter = adapterIndicator
        }
    }

    /**
     * While AppConfig.isCompleted is false, the calendar-permission path runs first. Once it is
     * true, the reservation is toggled directly: a current isReservation of 1 sends 0 (cancel),
     * and any other value sends 1.
     */
    fun onRemind(bean: TopLive) {
        if (!AppConfig.isCompleted) {
            requestCalendarPermission(bean)
        } else {
            if (bean.isReservation == 1) {
                nowIsReservation = 0
                mPresenter.reserveLive(bean.liveId.toString(), nowIsReservation.toString())
            } else {
                nowIsReservation = 1
                mPresenter.reserveLive(bean.liveId.toString(), nowIsReservation.toString())
            }
        }
    }

    /**
     * Handles the explanation dialog. Confirm starts the system permission request, with
     * CalendarPermissionCallback handling the result. Close sets AppConfig.isCompleted, so later
     * reminders skip the permission path, and then toggles the reservation without touching the
     * calendar.
     */
    class RemindPermissionCallback(
            private val dialog: RxPermissionDialog,
            private val bean: TopLive,
            private val activity: HomeLiveActivity,
            private val requester: RxPermissionRequester,
            private val permissions: Array<String>
    ) : ZDDialogCallback {
        override fun onConfirm() {
            dialog.dismiss()
            requester.setRxPermissionsCallBack(CalendarPermissionCallback(bean, activity))
            requester.requestPermissions(permissions)
        }

        override fun onClose() {
            dialog.dismiss()
            AppConfig.isCompleted = true
            if (bean.isReservation == 1) {
                activity.nowIsReservation = 0
                activity.mPresenter.reserveLive(bean.liveId.toString(), activity.nowIsReservation.toString())
            } else {
                activity.nowIsReservation = 1
                activity.mPresenter.reserveLive(bean.liveId.toString(), activity.nowIsReservation.toString())
            }
        }

        /**
         * A result of 1 toggles the reservation and edits the calendar. On cancel it deletes the
         * event by title. On reserve it adds an event from title, subhead and liveTime, but only
         * on API 24 and above. The done flag limits this to one run per callback instance. Any
         * other result leaves the reservation unchanged.
         */
        class CalendarPermissionCallback(
                private val bean: TopLive,
                private val activity: HomeLiveActivity
        ) : RxPermissionRequester.PermissionCallback {
            private var done = false
            override fun onPermissionResult(result: Int) {
                if (result == 1 && !done) {
                    done = true
                    activity.run {
                        if (bean.isReservation == 1) {
                            nowIsReservation = 0
                            mPresenter.reserveLive(bean.liveId.toString(), nowIsReservation.toString())
                            LiveCalendarUtil.deleteCalendarEvent(activity, bean.title.toString())
                        } else {
                            nowIsReservation = 1
                            mPresenter.reserveLive(bean.liveId.toString(), nowIsReservation.toString())
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                LiveCalendarUtil.addCalendarEvent(activity, bean.title.toString(), bean.subhead.toString(), bean.liveTime, 5)
                            }

                        }
                    }
                }
            }
        }
    }

    private fun requestCalendarPermission(bean: TopLive) {
        val rxPermissions = RxPermissions(this)
        val requester = RxPermissionRequester(this, rxPermissions)
        val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Both checks are joined with &&, so the dialog appears only when neither permission is
        // granted. If either one is granted, the code goes straight to the reservation and
        // calendar edit below.
        if (requester.checkPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED &&
                requester.checkPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            val dialog = RxPermissionDialog(this, ZDDialogResult("示例课堂权限申请", "当前功能需要系统日历的读写权限，将在日历新建提醒", "授权", "取消"))
            dialog.show()
            dialog.callback = RemindPermissionCallback(dialog, bean, this, requester, permissions)
        } else if (bean.isReservation == 1) {
            nowIsReservation = 0
            mPresenter.reserveLive(bean.liveId.toString(), nowIsReservation.toString())
            LiveCalendarUtil.deleteCalendarEvent(this, bean.title.toString())
        } else {
            nowIsReservation = 1
            mPresenter.reserveLive(bean.liveId.toString(), nowIsReservation.toString())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LiveCalendarUtil.addCalendarEvent(this, bean.title.toString(), bean.subhead.toString(), bean.liveTime, 5)
            }
        }
    }

    /**
     * The toast shows the server message whatever the code. With code 1, vhBean liveId 7 and
     * nowIsReservation 1, every topLive and noticeLive entry with liveId 7 gets isReservation 1.
     * The home data is then requested again.
     */
    override fun onResponseLiveReservation(result: SMResult) {
        if (result.code == 1) {
            items.clear()
            homeLiveData.topLive.forEach {
                if (vhBean.liveId == it.liveId) {
                    it.isReservation = nowIsReservation
                }
                items.add(it)
            }

            homeLiveData.noticeLive.lists.forEach {
                if (vhBean.liveId == it.liveId) {
                    it.isReservation = nowIsReservation
                }
            }
            mPresenter.requestHomeLive(page.toString())
        }
        ToastHelper.showText(result.message)
    }

    override fun onResponseHomeLive(result: HomeLiveResult) {
        // Content is shown only when the code is 1 and data is present. Anything else shows the
        // empty status.
        if (result.code == 1 && result.data != null) {
            homeLiveStatusView.showContent()
            homeLiveData = result.data!!
            items.clear()
            homeLiveData.topLive.forEach {
                LogUtil.logChunked("示例课堂直播banner数据返回：${it.liveTime}")

                items.add(it)
            }
            // Reassigning the items and then notifying redraws the whole banner list. After that,
            // the pager is built or updated and the dots are rebuilt from the same homeLiveData.
            adapterMultiType?.items = items
            adapterMultiType?.notifyDataSetChanged()
            setupBannerPager(homeLiveData)
            setupIndicator()
        } else {
            homeLiveStatusView.showStatus("暂无数据")
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the banner players after the base teardown.
        homeLiveBannerAdapter.stopAllPlayers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only code 19 from a banner click triggers a reload. Other codes fall through with no
        // action.
        when (requestCode) {
            19 -> {
                mPresenter.requestHomeLive(page.toString())
            }
        }
    }

    /**
     * Reloads only when no banner item has liveStatus 1. Statuses [0, 2] trigger a request, while
     * [1, 0] leave the page as it is.
     */
    override fun onlivePreviewRefresh() {
        var isLive = false
        homeLiveData.topLive.forEach {
            if (it.liveStatus == 1) {
                isLive = true
            }
        }
        if (!isLive) {
            mPresenter.requestHomeLive(page.toString())
        }
    }

}
