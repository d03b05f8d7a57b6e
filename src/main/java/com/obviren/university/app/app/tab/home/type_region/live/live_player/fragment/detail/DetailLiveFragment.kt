/*
 * Shows the detail tab of a live session as one scrolling list and runs its booking and
 * poster-sharing flows. onActivityCreated fills the shared items list from playerData, so
 * replacePlayerData must run before that for the list to use the new data. Booking checks calendar
 * permission, records the intended direction in reservation, then asks the presenter.
 * onResponseLiveReservation later reads that field to update playerData. Sharing asks the
 * presenter for a poster, opens ShareDialogActivity, and on its result shows a PostersShareDialog
 * whose buttons save the poster image or send it to a share platform.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.TimerUtil
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.base.old_base.ZDFragment
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.home.type_region.live.live_fragment.LiveCalendarUtil
import com.obviren.university.app.app.tab.home.type_region.live.live_host_detail.LiveHostDetailActivity
import com.obviren.university.app.app.tab.home.type_region.live.live_player.DetailIntroduce
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LiveMaster
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerData
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail.adapter.DetailIntroduceBinder
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail.adapter.DetailLiveStatusVH
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.detail.adapter.HostAdapter
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.saveBitmap
import com.obviren.university.app.util.toBitmap
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.share.ShareDialogActivity
import com.obviren.university.app.util.share.ShareListener
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.support.v4.startActivity

class DetailLiveFragment : BaseMvpFragment<DetailContract.DetailView, DetailContract.DetailPresenter>(),
    DetailContract.DetailView {
    /**
     * Holds the Anko layout built in onCreateView; onActivityCreated later finds the RecyclerView
     * and SmartRefreshLayout through requireView().
     */
    lateinit var ui: AnkoUiHolder<DetailLiveFragment>
    override var mPresenter: DetailContract.DetailPresenter = DetailPresenterImpl(request)
    var adapter: MultiTypeAdapter? = null
    var playerData = LivePlayerData()
    var mode: Int = 1
    /**
     * Backing list handed to the MultiTypeAdapter: the LivePlayerData header comes first, then
     * each LiveMaster, then one DetailIntroduce. Both refresh paths pass this same list back to
     * the adapter.
     */
    var items: MutableList<Any> = mutableListOf<Any>()
    /**
     * Direction of the pending booking request, 1 to book and 0 to cancel. It is written before
     * each requestLiveReservation call and read in onResponseLiveReservation.
     */
    var reservation: Int = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ui = AnkoUiHolder<DetailLiveFragment>()
        return ui.createView(AnkoContext.create(context, this))
    }

    /**
     * Only swaps the reference. The list is built once in onActivityCreated, so a call made after
     * that leaves items pointing at the old object.
     */
    fun replacePlayerData(result: LivePlayerData) {
        this.playerData = result
    }

    /**
     * Flips the booking state of bean and keeps a calendar reminder in step with it. The rationale
     * dialog appears only when both calendar checks return non-zero. If either returns 0, the else
     * branch runs at once. From the dialog, CalendarPermissionDialogCallback and
     * CalendarPermissionCallback repeat the same steps.
     */
    fun toggleReservation(bean: LivePlayerData) {
        var rxPermission = RxPermissions(this)
        val permissions = arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        )
        val permissionRequester = RxPermissionRequester(context, rxPermission)
        if (permissionRequester.checkPermission(Manifest.permission.READ_CALENDAR) != 0
            && permissionRequester.checkPermission(Manifest.permission.WRITE_CALENDAR) != 0
        ) {
            val dialog = RxPermissionDialog(
                context,
                ZDDialogResult("示例学堂权限申请", "当前功能需要系统日历的读写权限，将在日历新建提醒", "授权", "取消")
            )
            dialog.show()
            // The callback gets the fragment so it can set reservation and reach mPresenter after
            // the user answers.
            dialog.callback = CalendarPermissionDialogCallback(dialog, permissionRequester, bean,this,permissions)

        } else {
            //直播预约 是否预约 0 否
            val isReservation = bean.isReservation
            // Example: isReservation 1 sets reservation to 0 and sends "0". It also deletes the
            // reminder whose title matches bean.title. Any other value, including 0, takes the
            // booking path.
            if (isReservation == 1) {
                // 如今已经预约 - > 取消预约
                reservation = 0
                mPresenter.requestLiveReservation(bean.liveId.toString(), "0")
                // 删除提醒事件
                LiveCalendarUtil.deleteCalendarEvent(context, bean.title.toString())
            } else {
                reservation = 1
                mPresenter.requestLiveReservation(bean.liveId.toString(), "1")
                // 预约直播
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LiveCalendarUtil.addCalendarEvent(
                        context,
                        bean.title.toString(),
                        bean.subhead.toString(),
                        bean.liveTime,
                        5
                    )
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The status row shares the fragment's disposables and reports the remind and share taps
        // back here.
        val statusViewHolder = DetailLiveStatusVH(disposables)
        statusViewHolder.setOnViewClickListener(object : DetailLiveStatusVH.LiveStatusClickListener {
            override fun onRemindViewClick(bean: LivePlayerData) {
                toggleReservation(bean)
            }

            override fun onShareViewClick(bean: LivePlayerData) {
                // The loading dialog shown here is dismissed by ShareResultListener callbacks once
                // a share starts or ends.
                LoadingDialogUtil.showLoading(context)
                // 请求海报
                mPresenter.requestLiveShare(bean.liveId.toString())
            }

        })
        var hostAdapter = HostAdapter()
        hostAdapter.setListener(object : HostAdapter.HostClickListener {
            override fun onViewClick(bean: LiveMaster) {
                // Opens the host detail screen, passing the host's masterId under ZDFragment.key1.
                startActivity<LiveHostDetailActivity>(ZDFragment.key1 to bean.masterId)
            }

        })
        adapter = MultiTypeAdapter(items)
        adapter?.register(LivePlayerData::class.java, statusViewHolder)
        adapter?.register(LiveMaster::class.java, hostAdapter)
        adapter?.register(DetailIntroduce::class.java, DetailIntroduceBinder())
        // Grid with a single span. Every branch of the lookup below returns 1, so each row fills
        // the full width whatever its item type, including when the index is out of range and the
        // catch falls through.
        var layoutMananger = MyGridLayoutMananger(context, 1)
        layoutMananger?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                try {
                    return when (items[position]) {
                        is LiveMaster -> 1
                        else -> 1
                    }
                } catch (e: Exception) {
                }
                return 1
            }
        }
        // Each findViewById call looks the view up again; the layout manager is set before the
        // adapter.
        requireView().findViewById<RecyclerView>(R.id.baseRecyclerView).layoutManager = layoutMananger
        requireView().findViewById<RecyclerView>(R.id.baseRecyclerView).adapter = adapter

        // 配置刷新布局
        requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableAutoLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableOverScrollBounce(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setEnableOverScrollDrag(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout)
            .setEnableHeaderTranslationContent(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout)
            .setEnableFooterTranslationContent(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout).setPrimaryColors(
            resources.getColor(R.color.white)
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout)
            .setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout)
            .setEnableLoadMore(false)
        // Refresh and load-more are both off and pure scroll mode is on, so the layout gives only
        // overscroll bounce and drag around the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout)
            .setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.baseSmartLayout)
            .setEnablePureScrollMode(true)
        // 设置 header
        items.clear()
        items.add(playerData)
        playerData.liveMaster.forEachIndexed { index, liveMaster ->
            liveMaster.position = index
            liveMaster.liveMasterSize = playerData.liveMaster.size
            items.add(liveMaster)
        }
        // The introduction row is built from the image URL and size in playerData at this moment.
        // Later changes to playerData do not rebuild it.
        items.add(DetailIntroduce(playerData.detailImgUrl,playerData.detailImgWidth,playerData.detailImgHeight))
        adapter?.setItems(items)
        adapter?.notifyDataSetChanged()

    }

    /**
     * Only code 1 changes state; the server message is toasted in every case. Example: reservation
     * 0 with reservationNum 10 gives 9 and isReservation 0. The adapter then gets the same list
     * and a full refresh, so the status row redraws.
     */
    override fun onResponseLiveReservation(result: SMResult) {
        if (result.code == 1) {
            if(reservation == 0){
                playerData.reservationNum -= 1
            }else{
                playerData.reservationNum += 1
            }
            playerData?.isReservation = reservation
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        }
        ToastHelper.showText(result.message)
    }

    /**
     * With a failing code or null data nothing opens and no toast is shown here.
     */
    override fun onResponseLiveShare(result: CourseShareResult) {
        if (result.code == 1 && result.data != null) {
            // 跳转分享
            result.point_id = playerData.liveId
            val intent = Intent(activity, ShareDialogActivity::class.java)
            intent.putExtra(
                ZDActivity.key1,
                result
            )
            intent.putExtra(ZDActivity.key2, 1)
            intent.putExtra(ZDActivity.key3, true)
            // Request code 7 is the value onActivityResult matches to build the poster dialog.
            startActivityForResult(intent, 7)
        }
    }

    /**
     * Uses the same bitmap as both the shared image and its thumbnail. ShareResultListener reports
     * the outcome.
     */
    fun shareBitmap(bitmap: Bitmap?, shareMedia: SHARE_MEDIA) {
        val umImage = UMImage(activity, bitmap)
        umImage.setThumb(UMImage(activity, bitmap))
        ShareAction(activity).withMedia(umImage)
            .setPlatform(shareMedia)
            .setCallback(ShareResultListener())
            .share()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7) {
            if (data != null) {
                // Requires the returned intent to carry a CourseShareResult under "result". The !!
                // below throws if it is absent.
                var extras = data.getParcelableExtra<CourseShareResult>("result")
                LogUtil.logChunked("测试海报数据L$extras")
                // Snapshots the current page layout as a bitmap. The poster dialog gets it
                // together with the share data.
                val bitmap =
                    requireView().findViewById<ConstraintLayout>(R.id.activityBaseRecyclerViewLayout)
                        .toBitmap()
                val dialog = PostersShareDialog(
                    context,
                    extras!!.data,
                    bitmap
                )
                dialog.show()
                dialog.setShareListener(object : ShareListener {
                    // Type codes: 0 saves, 1 to 4 share to the platform named by the SHARE_MEDIA
                    // constant in each branch, and 5 closes the dialog. Any other value does
                    // nothing. Every branch captures the poster view again at tap time, so the
                    // image matches what the dialog shows then.
                    override fun onShareType(type: Int) {
                        when (type) {
                            // 保存
                            0 -> {
                                var rxPermission = RxPermissions(this@DetailLiveFragment)
                                val permissions = arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                val permissionRequester =
                                    RxPermissionRequester(context, rxPermission)
                                // A non-zero check result leads to the rationale dialog. Saving
                                // then waits for StoragePermissionCallback.
                                if (permissionRequester.checkPermission(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ) != 0
                                ) {
                                    val permissionDialog = RxPermissionDialog(
                                        context,
                                        ZDDialogResult("示例学堂权限申请", "当前功能需要外部存储的读写权限，将保存照片至相册", "授权", "取消")
                                    )
                                    permissionDialog.show()
                                    permissionDialog.callback = StoragePermissionDialogCallback(permissionDialog,permissionRequester,permissions,dialog,this@DetailLiveFragment)
                                } else {
                                    var shareBitMap = dialog.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                                    shareBitMap.toBitmap().saveBitmap(context)
                                }
                            }
                            // 微信
                            1 -> {
                                // 判断手机是否安装微信
                                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                    val bitMap2 =
                                        dialog.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                                            .toBitmap()
                                    shareBitmap(bitMap2, SHARE_MEDIA.WEIXIN)
                                } else {
                                    ToastHelper.showText("请先安装微信客户端")
                                }
                            }
                            // 朋友圈
                            2 -> {
                                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                    val imageView =
                                        dialog.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                                    shareBitmap(imageView.toBitmap(), SHARE_MEDIA.WEIXIN_CIRCLE)
                                } else {
                                    ToastHelper.showText("请先安装微信客户端")
                                }
                            }
                            // qq
                            3 -> {
                                // 判断手机是否安装这个客户端
                                if (UMShareAPI.get(context)
                                        .isInstall(activity, SHARE_MEDIA.QQ)
                                ) {
                                    val bitMap2 =
                                        dialog.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                                            .toBitmap()
                                    shareBitmap(bitMap2, SHARE_MEDIA.QQ)
                                } else {
                                    ToastHelper.showText("请先安装QQ客户端")
                                }
                            }
                            // QQ空间
                            4 -> {
                                if (UMShareAPI.get(context)
                                        .isInstall(activity, SHARE_MEDIA.QZONE)
                                ) {
                                    val bitMap2 =
                                        dialog.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                                            .toBitmap()
                                    shareBitmap(bitMap2, SHARE_MEDIA.QZONE)
                                } else {
                                    ToastHelper.showText("请先安装QQ客户端")
                                }
                            }
                            // 返回
                            5 -> {
                                dialog.dismiss()
                            }
                        }
                    }

                })
            }
        }
    }

    /**
     * A nested class, not an inner one, so it takes the fragment as a parameter to build the inner
     * StoragePermissionCallback.
     */
    class StoragePermissionDialogCallback(
        val rxDialog: RxPermissionDialog,
        val requester: RxPermissionRequester,
        val permissions: Array<String>,
        val dialog: PostersShareDialog,
        val fragment: DetailLiveFragment
    ) : ZDDialogCallback {
        override fun onConfirm() {
            rxDialog.dismiss()
            // The callback is set before requestPermissions so the result has a receiver.
            requester.rxPermissionsCallBack = fragment.StoragePermissionCallback(dialog)
            requester.requestPermissions(permissions)
        }

        /**
         * Declining only closes the rationale dialog; the poster is not saved.
         */
        override fun onClose() {
            rxDialog.dismiss()
        }

    }

    /**
     * Inner class so it can use the fragment's context for saving. It saves only when the result
     * type is 1, and reads the poster view at that moment.
     */
    inner class StoragePermissionCallback(val dialog: PostersShareDialog): RxPermissionRequester.PermissionCallback{
        override fun onPermissionResult(type: Int) {
            if(type == 1){
                var shareBitMap = dialog.findViewById<ConstraintLayout>(R.id.activityDialogSharePosterBitmapBg)
                shareBitMap.toBitmap().saveBitmap(context)
            }
        }
    }

    class CalendarPermissionDialogCallback(
        val rxDialog: RxPermissionDialog,
        val requester: RxPermissionRequester,
        val bean: LivePlayerData,
        val fragment: DetailLiveFragment,
        val permissions: Array<String>
    ) : ZDDialogCallback {
        override fun onConfirm() {
            rxDialog.dismiss()
            requester.rxPermissionsCallBack = CalendarPermissionCallback(bean,fragment)
            requester.requestPermissions(permissions)
        }

        /**
         * Declining calendar access still sends the booking or cancel request and sets
         * reservation. It only skips the calendar reminder. It also sets AppConfig.completed to
         * true.
         */
        override fun onClose() {
            rxDialog.dismiss()
            AppConfig.completed = true
            //直播预约 是否预约 0 否
            val isReservation = bean.isReservation
            if (isReservation == 1) {
                // 如今已经预约 - > 取消预约
                fragment.reservation = 0
                fragment.mPresenter.requestLiveReservation(bean.liveId.toString(), "0")
            } else {
                fragment.reservation = 1
                fragment.mPresenter.requestLiveReservation(bean.liveId.toString(), "1")
            }
        }

    }

    class CalendarPermissionCallback(val bean: LivePlayerData,val fragment: DetailLiveFragment): RxPermissionRequester.PermissionCallback{
        /**
         * Once a type-1 result has been handled, later type-1 results on the same instance are
         * ignored. Each permission request creates a fresh instance in onConfirm.
         */
        var handled = false
        /**
         * Results other than 1 leave both the booking and the calendar unchanged. For type 1, the
         * steps match toggleReservation's granted path.
         */
        override fun onPermissionResult(type: Int) {
            if(type == 1){
                if(!handled){
                    handled = true
                    //直播预约 是否预约 0 否
                    val isReservation = bean.isReservation
                    if (isReservation == 1) {
                        // 如今已经预约 - > 取消预约
                        fragment.reservation = 0
                        fragment.mPresenter.requestLiveReservation(bean.liveId.toString(), "0")
                        // 删除提醒事件
                        LiveCalendarUtil.deleteCalendarEvent(fragment.context, bean.title.toString())
                    } else {
                        fragment.reservation = 1
                        fragment.mPresenter.requestLiveReservation(bean.liveId.toString(), "1")
                        // 预约直播
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            LiveCalendarUtil.addCalendarEvent(fragment.context,bean.title.toString(),bean.subhead.toString(),bean.liveTime,5)
                        }
                    }
                }
            }
        }
    }

    /**
     * Every callback, onStart included, dismisses the loading dialog opened in onShareViewClick.
     * The other three also toast the outcome, and the error toast adds the throwable's text.
     */
    class ShareResultListener: UMShareListener{
        override fun onCancel(platform: SHARE_MEDIA) {
            LoadingDialogUtil.dismissLoading()
            ToastHelper.showText( "分享取消")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            LoadingDialogUtil.dismissLoading()
            ToastHelper.showText( "分享失败" + "$t")
        }

        override fun onResult(platform: SHARE_MEDIA) {
            LoadingDialogUtil.dismissLoading()
            ToastHelper.showText( "分享成功")
        }

        override fun onStart(platform: SHARE_MEDIA) {
            LoadingDialogUtil.dismissLoading()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the timer registered under this fixed key string when the fragment is destroyed.
        TimerUtil.removeTimer("2131363046")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Reports the page start under the name "DetailLiveFragment" each time the fragment
        // becomes visible.
        trackPageStart("DetailLiveFragment")
    }

}
