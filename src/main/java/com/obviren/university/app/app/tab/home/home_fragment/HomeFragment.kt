/*
 * Shows a home screen as one RecyclerView backed by a MultiTypeAdapter. Its list, items, is
 * cleared and refilled by buildItems after most server replies. Loading runs as a chain:
 * loadHomeIndex reaches onResponseHomeIndex, which on success calls loadBanners. onResponseBanner
 * calls loadOperations whatever the code, onResponseOperation calls loadLaunchPic, and
 * onResponseLaunchPic may show a pop dialog and calls checkAppVersion while updateChecked is
 * false. The fields bannerResult, homeData, fixedBean, operationData and popBean keep the latest
 * reply of each step, so any later rebuild still includes them. Header buttons, a more-menu popup,
 * scan results, update prompts and dialog callbacks open other screens or call back into the
 * presenter, and most of them call registerLoginListener when getString2(sp_key_token) is empty.
 */
package com.obviren.university.app.app.tab.home.home_fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.baidu.mobstat.StatService
import com.bumptech.glide.Glide
import com.luck.picture.lib.thread.PictureThreadUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.CertificateVerifier
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.OnUrlResultListener
import com.zd.university.library.ScreenUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.getVersionCode
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.scan.ScanCSActivity
import com.obviren.university.app.App
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys.sp_key_baby_answer
import com.obviren.university.app.StorageKeys.sp_key_baby_answer_time
import com.obviren.university.app.StorageKeys.sp_key_baby_head_thumb
import com.obviren.university.app.StorageKeys.sp_key_data_version
import com.obviren.university.app.StorageKeys.sp_key_data_version_user
import com.obviren.university.app.StorageKeys.sp_key_extension_code
import com.obviren.university.app.StorageKeys.sp_key_extension_level
import com.obviren.university.app.StorageKeys.sp_key_homeData
import com.obviren.university.app.StorageKeys.sp_key_home_is_new_hand
import com.obviren.university.app.StorageKeys.sp_key_is_vip
import com.obviren.university.app.StorageKeys.sp_key_name
import com.obviren.university.app.StorageKeys.sp_key_noQxApp
import com.obviren.university.app.StorageKeys.sp_key_play_audio_speed
import com.obviren.university.app.StorageKeys.sp_key_searchTotal
import com.obviren.university.app.StorageKeys.sp_key_search_history
import com.obviren.university.app.StorageKeys.sp_key_token
import com.obviren.university.app.StorageKeys.sp_key_uid
import com.obviren.university.app.StorageKeys.sp_key_vipTime
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.launch.LaunchPICResult
import com.obviren.university.app.app.launch.PopBean
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.search.jm_search.JMSearchActivity
import com.obviren.university.app.app.tab.home.home_fragment.adapter.FixedBinder
import com.obviren.university.app.app.tab.home.home_fragment.adapter.HomeBannerAdapter
import com.obviren.university.app.app.tab.home.home_fragment.adapter.HomeBottomCourseAdapter
import com.obviren.university.app.app.tab.home.home_fragment.adapter.HomeLearningAdapter
import com.obviren.university.app.app.tab.home.home_fragment.adapter.HomeOperationAdapter
import com.obviren.university.app.app.tab.home.home_fragment.adapter.HomeRecommendRCAdapter
import com.obviren.university.app.app.tab.home.home_fragment.adapter.HomeTypeBinder
import com.obviren.university.app.app.tab.home.home_fragment.adapter.HomeV2TitleAdapter
import com.obviren.university.app.app.tab.home.home_fragment.adapter.HomeV2TodayAdapter
import com.obviren.university.app.app.tab.home.home_fragment.adapter.HomeVipAdapter
import com.obviren.university.app.app.tab.home.home_fragment.adapter.CourseGroupDoubleBinder
import com.obviren.university.app.app.tab.home.home_fragment.adapter.TeacherListBinder
import com.obviren.university.app.app.tab.home.home_fragment.bean.BannerResult
import com.obviren.university.app.app.tab.home.home_fragment.bean.BannerStop
import com.obviren.university.app.app.tab.home.home_fragment.bean.NewHandResult
import com.obviren.university.app.app.tab.home.home_fragment.bean.OperationData
import com.obviren.university.app.app.tab.home.home_fragment.bean.OperationResult
import com.obviren.university.app.app.tab.home.home_fragment.dialog.HomePopDialog
import com.obviren.university.app.app.tab.home.home_fragment.dialog.NewHandDialog
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity
import com.obviren.university.app.app.tab.my.person_baby.baby_sex.BabySexActivity
import com.obviren.university.app.app.tab.my.person_notification.JMNotifiicationActivity
import com.obviren.university.app.app.tab.my.person_partner.DialogItemListener
import com.obviren.university.app.app.tab.my.person_partner.PartnerDialogLayout
import com.obviren.university.app.app.tab.my.person_partner.popu_dialog.PartnerPopup
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend.JMInviteFirendActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.Vip
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.PointsGainDialog
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.SingleMessageDialog
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.VersionResult
import org.jetbrains.anko.startActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.UrlRouter
import com.obviren.university.app.util.maskMobile
import com.obviren.university.app.util.recyclerview.OnItemClickListener
import com.obviren.university.app.util.rx_download.InstallPermissionCallback
import com.obviren.university.app.util.rx_download.RxDownloadUtil
import com.obviren.university.app.view.TextSwitchView
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.exit.ExitDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger

import notification.NotificationUtil

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.AnkoContext

class HomeFragment : BaseMvpFragment<HomeContract.HomeView, HomeContract.HomePresenter>(), HomeContract.HomeView,DialogItemListener {
    /**
     * Created when the fragment is constructed, before the init block below runs, so the RxUtil
     * handlers there can already call it; every network load in this file is requested through it.
     */
    override var mPresenter: HomeContract.HomePresenter = HomePresenter(request)
    /**
     * Assigned in onCreateView; every view access in this class, including those in reply
     * callbacks, needs that to have happened first, or reading this lateinit property throws.
     */
    lateinit var ui : HomeFragmentLayout<HomeFragment>
    /**
     * Assigned only when moreImg is clicked; onDialogItemFriend and onDialogItemScan dismiss it,
     * so they rely on that click having built a popup first.
     */
    lateinit var testPopu: PartnerPopup

    /**
     * Stays null until setupRecycler runs; buildItems calls notifyDataSetChanged through ?. so an
     * earlier rebuild only refills items.
     */
    var adapter: MultiTypeAdapter? = null
    /**
     * Width of the grid in spans. The span lookup in setupRecycler gives a HomeV2TypeBean 4 spans
     * (five to a row), a HomeDataBottomCourseGroupDoubleBean 10 (two to a row), and every other
     * item all 20.
     */
    val spanCount = 20
    /**
     * setupRecycler passes this same list object to MultiTypeAdapter, and buildItems clears and
     * refills it in place instead of assigning a new list, so the adapter and the span lookup both
     * read the current rows.
     */
    var items = mutableListOf<Any>()
    /**
     * apkUrl and apkVersion are cached by showUpdateDialog so that onActivityResult can call
     * downloadApk with them when request 77 returns from the install-permission settings screen.
     */
    var apkUrl = ""
    var apkVersion = ""
    lateinit var rxPermissions: RxPermissions
    /**
     * onResponseUpdateVersion sets this on any reply code; until then every onResponseLaunchPic
     * sends checkAppVersion again.
     */
    var updateChecked = false
    /**
     * The first onResponseOperation after construction asks loadLaunchPic with "5,7" and sets this
     * flag; every later one asks with "7" only.
     */
    var operationShown = false
    /**
     * Starts true, so a launch-pic reply that arrives before any onHiddenChanged call can still
     * show the pop dialog.
     */
    var visible = true
    /**
     * Null until a successful banner reply; buildItems puts an empty BannerResult here when it is
     * null, so the banner row is always the first item.
     */
    var bannerResult: BannerResult? = null
    /**
     * Starts as an empty HomeV2Data so that rebuilds triggered by banner, operation or launch-pic
     * replies before a successful index reply still have data to read.
     */
    var homeData: HomeV2Data = HomeV2Data()
    /**
     * Replaced by every onResponseLaunchPic; an empty HomeFixedBean("","") is used when the reply
     * has no fixed entry.
     */
    var fixedBean : HomeFixedBean = HomeFixedBean()
    /**
     * Replaced by each successful onResponseOperation, including replies whose operateList is
     * null.
     */
    var operationData = OperationData()
    /**
     * Set by onResponseLaunchPic and cleared by either pop-dialog callback in showPopDialog, so a
     * given pop is shown at most once.
     */
    var popBean : PopBean? = null

    /**
     * Taken from homeData.distributionInfo on each successful index reply, 0 when that info is
     * absent, and passed to the invite screen by onDialogItemFriend.
     */
    var distributorLevel = 0

    init {
        // The subscription lives in disposables and starts at construction, so events can arrive
        // before any view exists. Posted strings are compared against fixed values: one reloads
        // the index, two call registerLoginListener, and one rebuilds the list from stored state
        // without any network call.
        RxUtil.subscribe<String>(String::class.java, disposables, {
            if (it == "2131363044") {
                mPresenter.loadHomeIndex()
            }
            if (it == "2131363662"){
                registerLoginListener()
            }
            if (it == "2131362393") {
                registerLoginListener()
            }
            if (it == "2131363057"){
                buildItems(homeData,fixedBean)
            }
        })
    }


    /**
     * Always builds in this order: banner, the six-entry type list, a Vip row unless
     * AppConfig.isEvaluated, the operation row, the learning row, the daily row, the recommend
     * row, the fixed bean, the teacher-column title, teachers, then course groups. Every reply
     * handler calls it with homeData and fixedBean, so it must read only the stored state;
     * notifyDataSetChanged then redraws all rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun buildItems(data:HomeV2Data,bean: HomeFixedBean){
        LogUtil.logInfo("首页数据适配器填充")
        // 清空数据重新填充
        items.clear()

        // 轮播图数据
        if (bannerResult != null){
            items.add(bannerResult!!)
        }
        else{
            // The placeholder is stored back into bannerResult, so later rebuilds reuse the same
            // object until onResponseBanner replaces it.
            bannerResult = BannerResult()
            items.add(bannerResult!!)
        }

        // 添加分类
        val typeList = HomeV2TypeList()
        // The if chain covers every i from 0 to 5, so the loop always adds exactly six beans whose
        // first argument equals their index; the initial empty bean is never added.
        var typeBean  = HomeV2TypeBean()
        for (i in 0 until 6){
            if (i == 0){
                typeBean = HomeV2TypeBean(i, "家庭",R.mipmap.icon_home_type_fmaliy)
            }
            else if (i == 1){
                typeBean = HomeV2TypeBean(i, "宝贝",R.mipmap.icon_home_type_36)
            }
            else if (i == 2){
                typeBean = HomeV2TypeBean(i, "VIP课",R.mipmap.icon_home_type_vip)
            }
            else if (i == 3){
                typeBean = HomeV2TypeBean(i, "直播",R.mipmap.icon_home_type_live)
            }
            else if (i == 4){
                typeBean = HomeV2TypeBean(i, "测评",R.mipmap.icon_home_type_evaluation)
            }
            else if (i == 5){
                typeBean = HomeV2TypeBean(i, "知识",R.mipmap.icon_home_type_free)
            }
            typeList.list.add(typeBean)
        }
        items.add(typeList)
        // vip信息
        val ss = createDialogBuilder(context)
        // 获取对象
        val vip = ss.getObject(sp_key_vipTime,Vip::class.java)
        // With a non-empty token the row is the Vip that getObject returns for sp_key_vipTime, or
        // an empty Vip when that returns null; without a token it is always an empty Vip. When
        // AppConfig.isEvaluated is set, no Vip row is added in either case.
        if (ss.getString2(sp_key_token).isNotEmpty()){
            if (!AppConfig.isEvaluated){
                if (vip != null ){
                    items.add(vip)
                }
                else{
                    items.add(Vip())
                }
            }
        }
        else{
            if (!AppConfig.isEvaluated) {
                items.add(Vip())
            }
        }
        // 添加运营位数据
        if (operationData.operateList != null) {
            // Added only when `operateList` is non-null. `onResponseOperation` stores a null list
            // too, which removes this row on the next rebuild.
            items.add(operationData)
        }
        // 学习中数据
        if (data.zzx != null && data.zzx!!.isNotEmpty()) {
            // The whole HomeV2Data object becomes the learning row, since HomeLearningAdapter is
            // registered for that class; it is added only when zzx is non-empty.
            items.add(data)
        }
        // 每日推荐
        if (data.dailyCourseRecommend != null){
            // Wrapped in HomeV2TodayList so that it binds to HomeV2TodayAdapter rather than to the
            // HomeV2Data binder.
            items.add(HomeV2TodayList(data.dailyCourseRecommend!!))
        }
        // 推荐课程列表
        val recommendCourseResult = RecommendCourseResult()
        // The courses are copied into a fresh RecommendCourseResult on each rebuild; when
        // recommendCourses is null the row is still added, with an empty list.
        val recommendList = mutableListOf<RecommendCourseBean>()
        if (data.recommendCourses != null){
            for (i in data.recommendCourses!!.indices){
                recommendList.add(data.recommendCourses!![i])
            }
        }
        recommendCourseResult.recommendList.addAll(recommendList)
        items.add(recommendCourseResult)

        // 固定数据
        items.add(bean)

        // This title row is added on every rebuild, even when teachers is null. It takes 8 as its
        // second argument, while course-group titles use 7.
        items.add(HomeV2TitleBean("名师专栏",8))

        // 添加老师数据
        if (data.teachers != null){
            items.add(HomeV2TeachersBean(data.teachers!!))
        }
        // 课程数据
        if (data.courseGroup != null){
            // Only group types 1 and 2 produce rows; any other type is skipped along with its
            // title. A null courseList still yields the title and no courses. For example, a type
            // 1 group with three courses gives a title row, then [course 0, course 1] side by side
            // at 10 spans each, then course 2.
            val ite = data.courseGroup!!.iterator()
            while (ite.hasNext()) {
                val group = ite.next()
                when(group.type){
                    // 两列显示的数据
                    1->{
                        items.add(HomeV2TitleBean(group.title,7))
                        group.courseList?.forEachIndexed { i, courseBean ->
                            courseBean.pos = i
                            // pos is the index within the group, so each bean knows whether it is
                            // in the left or right column of its pair.
                            items.add(HomeDataBottomCourseGroupDoubleBean(courseBean))
                        }
                    }
                    // 左右滚动的数据
                    2->{
                        items.add(HomeV2TitleBean(group.title,7))
                        group.courseList?.forEachIndexed { i, courseBean ->
                            courseBean.pos = i
                            // Every course in a type 2 group receives the group size; for a group
                            // of four, each of the four beans gets bottomCourseSize 4.
                            group.courseList?.let { courseBean.bottomCourseSize = it.size }
                            items.add(HomeDataBottomCourseGroupLeftRightBean(courseBean))
                        }
                    }
                }
            }
        }
        // 通知视图更新
        adapter?.notifyDataSetChanged()
    }

    /**
     * Runs once, from onActivityCreated. It registers a binder for every class buildItems can add,
     * sets up the grid, starts the first index load, wires the header and refresh controls,
     * removes two stored keys and may show the notification prompt once.
     */
    private fun setupRecycler(){
        // 多类型适配器
        adapter = MultiTypeAdapter(items)
        // 轮播图
        var homeBannerAdapter = HomeBannerAdapter()
        // The banner, fixed and operation click handlers all do the same thing: store the URL in
        // AppConfig.draftText before branching, so it is set even when registerLoginListener is
        // called instead of UrlRouter.handleUrl.
        homeBannerAdapter.setOnClickBannerInterface(object : OnItemClickListener {
            override fun onItemClick(data: String) {
                AppConfig.draftText = data
                if (UrlRouter.needsLoginRedirect(data)) {
                    registerLoginListener()
                } else {
                    UrlRouter.handleUrl(context, data)
                }
            }
        })
        var fixedBinder = FixedBinder()
        fixedBinder.setOnClickBannerInterface(object : OnItemClickListener{
            override fun onItemClick(data: String) {
                AppConfig.draftText = data
                if (UrlRouter.needsLoginRedirect(data)) {
                    registerLoginListener()
                } else {
                    UrlRouter.handleUrl(context, data)
                }
            }
        })
        var homeOperationAdapter = HomeOperationAdapter()
        homeOperationAdapter.setOnClickBannerInterface(object : OnItemClickListener{
            override fun onItemClick(data: String) {
                AppConfig.draftText = data
                if (UrlRouter.needsLoginRedirect(data)) {
                    registerLoginListener()
                } else {
                    UrlRouter.handleUrl(context, data)
                }
            }
        })
        // Each class that buildItems adds needs an entry here; MultiTypeAdapter cannot bind an
        // item whose class has no registered binder.
        adapter?.register(BannerResult::class.java,homeBannerAdapter)
        // 分类适配器
        adapter?.register(HomeV2TypeList::class.java,HomeTypeBinder())
        // vip
        adapter?.register(Vip::class.java,HomeVipAdapter())
        // title
        adapter?.register(HomeV2TitleBean::class.java,HomeV2TitleAdapter())
        // 运营位
        adapter?.register(OperationData::class.java,homeOperationAdapter)
        // 学习中数据
        adapter?.register(HomeV2Data::class.java,HomeLearningAdapter())
        // 每日推荐
        adapter?.register(HomeV2TodayList::class.java,HomeV2TodayAdapter())
        // 推荐课程列表
        adapter?.register(RecommendCourseResult::class.java,HomeRecommendRCAdapter())
        // 固定数据
        adapter?.register(HomeFixedBean::class.java,fixedBinder)
        // 老师列表
        adapter?.register(HomeV2TeachersBean::class.java,TeacherListBinder())
        // 底部课程 两列显示
        adapter?.register(HomeDataBottomCourseGroupDoubleBean::class.java,
            CourseGroupDoubleBinder()
        )
        // 底部课程 左右滚动文本
        adapter?.register(HomeDataBottomCourseGroupLeftRightBean::class.java,HomeBottomCourseAdapter())

        val myGridLayoutMananger = MyGridLayoutMananger(context, spanCount)
        myGridLayoutMananger.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                // An index outside items, for example during a rebuild, falls to the catch and
                // returns a full-width span.
                return try {
                    when(items[position]){
                        // 占指定的位数
                        is HomeV2TypeBean -> 4
                        is HomeDataBottomCourseGroupDoubleBean -> 10
                        else -> spanCount
                    }
                }catch (e:Exception){
                    spanCount
                }
            }
        })
        ui.recyclerview.layoutManager = myGridLayoutMananger
        ui.recyclerview.adapter = adapter
        // The list is made non-focusable in touch mode.
        ui.recyclerview.isFocusableInTouchMode = false


        // 首页请求数据
        ui.showLoadView()
        // Starts the reply chain; the load view stays up until onResponseHomeIndex shows the
        // content or the error view.
        mPresenter.loadHomeIndex()
        // 刷新宝贝头像及消息提示
        refreshBabyInfo()
        // 我的宝贝头像
        ui.homeBabyImg.setOnClickListener {
           if (createDialogBuilder(context).getString2(sp_key_token).isNotEmpty()){
               requireActivity().startActivity<PersonBabyListActivity>()
           }
            else{
               registerLoginListener()
           }
        }
        // 跳转消息界面
        ui.messageImg.setOnClickListener {
            if (createDialogBuilder(context).getString2(sp_key_token).isNotEmpty()){
                val intent = Intent(context, JMNotifiicationActivity::class.java)
                context.startActivity(intent)
            }
            else{
                registerLoginListener()
            }
        }
        // 更多数据展示
        ui.moreImg.setOnClickListener {
            // A new popup is built on every click and replaces testPopu, so the dismiss calls in
            // the dialog-item callbacks act on the latest one.
            testPopu =  PartnerPopup.create().setContext(context).setContentView(PartnerDialogLayout.createView(context,this@HomeFragment))
                .setAnimationStyle(R.style.RightTop2PopAnim).setFocusAndOutsideEnable(true)
                .apply()
            // Worked example where 24dp is 72px, 20dp is 60px, moreImg is 48px square and the
            // toolbar is 168px tall: xOff = 72 - 24 = 48 and yOff = (168 - 48) / 2 - 60 = 0.
            val xOff: Int = ScreenUtil.dpToPx(24f) - ui.moreImg.width / 2
            val yOff: Int = (ui.toolbar.height - ui.moreImg.height) / 2 - ScreenUtil.dpToPx(20f)
            testPopu.showAtAnchorView(ui.moreImg, 2, 4, xOff, yOff)
            // Visibility is set after the popup is built from `PartnerDialogLayout`. Card, dean,
            // VIP and their dividers are always hidden here; friend and scan appear only with a
            // stored token.
            PartnerDialogLayout.replenishmentLayout.visibility = View.GONE
            PartnerDialogLayout.deanLayout.visibility = View.GONE
            if (createDialogBuilder(context).getString2(sp_key_token).isNotEmpty()){
                PartnerDialogLayout.firendLayout.visibility = View.VISIBLE
                PartnerDialogLayout.scanLayout.visibility = View.VISIBLE
            }
            else{
                PartnerDialogLayout.firendLayout.visibility = View.GONE
                PartnerDialogLayout.scanLayout.visibility = View.GONE
            }
            PartnerDialogLayout.replenishmentLine.visibility = View.GONE
            PartnerDialogLayout.deanLine.visibility = View.GONE
            PartnerDialogLayout.vipLayout.visibility = View.GONE
            PartnerDialogLayout.firendLine.visibility = View.GONE
        }
        // 跳转到搜索页
        ui.searchLayout.setOnClickListener {
            val open: Intent = Intent(context, JMSearchActivity::class.java)
            // The scene transition shares ui.toolbar under the name "search" only on API 21 and
            // up; older devices start the search screen without a transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(open, ActivityOptions.makeSceneTransitionAnimation(
                    activity, ui.toolbar, "search").toBundle())
            } else {
                requireActivity().startActivity<JMSearchActivity>()
            }
        }
        // 下拉刷新控件配置
        ui.refreshLayout.setEnableAutoLoadMore(false)
        ui.refreshLayout.setEnableOverScrollBounce(true)
        ui.refreshLayout.setEnableOverScrollDrag(true)
        ui.refreshLayout.setEnableHeaderTranslationContent(true)
        ui.refreshLayout.setEnableFooterTranslationContent(true)
        ui.refreshLayout.setPrimaryColors(resources.getColor(R.color.white))
        ui.refreshLayout.setEnableScrollContentWhenLoaded(true)
        ui.refreshLayout.setEnableLoadMore(false)
        ui.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 刷新重新获取首页数据
                mPresenter.loadHomeIndex()
                // finishRefresh is called right after the request is sent, so the header closes
                // without waiting for onResponseHomeIndex.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) = Unit

        })

        // True while the play bar was last told to show. Events are posted only when
        // playParams.isPlay is 2, and only on a change of direction: scrolls of dy +5 then +7 post
        // one scroll-down event, and a following dy -3 posts one scroll-up event.
        var scrollState = true
        ui.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Glide pauses image requests while the list moves and resumes them at idle.
                    Glide.with(context).resumeRequests();
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (PlayNotification.playParams.isPlay == 2){
                    if (dy > 0){
                        if (scrollState){
                            scrollState = false
                            RxUtil.post(R.id.activity_play_bar_scroll_down.toString())
                        }
                    }
                    if (dy < 0){
                        if (!scrollState){
                            scrollState = true
                            RxUtil.post(R.id.activity_play_bar_scroll_up.toString())
                        }
                    }
                }
            }

        })
        // 添加宝贝关闭功能
        ui.addBabyClose.setOnClickListener {
            // With AppConfig.isSpeedMode set, onResponseHomeIndex no longer changes
            // addBabyRelayout, so the prompt stays hidden after later reloads.
            AppConfig.isSpeedMode = true
            ui.addBabyRelayout.visibility = View.GONE
        }
        // 添加宝贝
        ui.addBabyRelayout.setOnClickListener {
            if (createDialogBuilder(context).getString2(sp_key_token).isNotEmpty()){
                requireActivity().startActivity<BabySexActivity>(ZDActivity.key5 to false)
            }
            else{
                registerLoginListener()
            }
        }
        // Both keys are removed each time setupRecycler runs, that is, once per fragment view
        // setup.
        createDialogBuilder(context).remove2(sp_key_search_history)
        createDialogBuilder(context).remove2(sp_key_play_audio_speed)
        // 首次进入检查通知权限
        if (!createDialogBuilder(context).getBoolean2(sp_key_noQxApp)){
            if (!NotificationUtil.areNotificationsEnabled(context)){
                createDialogBuilder(context).putBoolean2(sp_key_noQxApp,true)
                val exitDialog = ExitDialog(context,"第一时间学习最新课程，快去开启推送设置吧","以后再说","立即开启")
                exitDialog.show()
                exitDialog.callback = object : ExitDialogCallback{
                    override fun onConfirm() {
                        exitDialog.dismiss()
                    }

                    override fun onCancel() {
                        exitDialog.dismiss()
                        NotificationUtil.openNotificationSettings(context)
                    }
                }
            }
        }
    }

    /**
     * 显示弹窗
     */
    private fun showPopDialog(){
        // 弹窗显示
        val ss = createDialogBuilder(context)
        // 获取对象
        val isNewHand = ss.getInt(sp_key_home_is_new_hand)
        // When popBean is set it is shown, and either callback clears it; onCancel also routes
        // popBean's url through the login check or UrlRouter. In both branches loadNewHandTasks is
        // requested right away while the stored sp_key_home_is_new_hand is not 1. Because
        // onHiddenChanged also calls this method, each return to this tab can request the tasks
        // again until onResponseSubmitSm or onResponseSmInfo stores 1.
        if (popBean != null){
            val exitDialog = HomePopDialog(context,popBean!!)
            exitDialog.show()
            exitDialog.callback = object : ExitDialogCallback{
                override fun onConfirm() {
                    exitDialog.dismiss()
                    popBean = null
                }

                override fun onCancel() {
                    exitDialog.dismiss()
                    val uri = Uri.parse(popBean!!.url)
                    if (UrlRouter.needsLoginRedirect(popBean!!.url)) {
                        registerLoginListener()
                    } else {
                        UrlRouter.handleUrl(context, popBean!!.url)
                    }
                    popBean = null
                }
            }
            if (isNewHand != 1) {
                mPresenter.loadNewHandTasks()
            }
        }
        else{
            if (isNewHand != 1) {
                mPresenter.loadNewHandTasks()
            }
        }
    }
    /**
     * Stores apkUrl and version first so that onActivityResult can start the download later. A URL
     * that is empty or fails Patterns.WEB_URL gives only a toast. Otherwise RxDownloadUtil shows
     * the dialog, and its callback is replaced on each call; a missing install permission opens a
     * dialog whose confirm goes to the unknown-sources settings page for this package.
     */
    fun showUpdateDialog(apkUrl: String, message: String, vr: String, kind: Int, version: String){
        // 缓存参数
        this.apkUrl = apkUrl
        this.apkVersion = version
        // 下载地址有效时显示更新弹窗
        if (apkUrl.isNotEmpty() && Patterns.WEB_URL.matcher(apkUrl).matches()){
            LogUtil.logInfo("示例版本更新下载弹窗")
            // 显示更新弹窗
            RxDownloadUtil.instance.showUpdateDialog(context,vr,apkUrl,message,kind,version,rxPermissions)
            RxDownloadUtil.instance.rxDownloadCallback = object : InstallPermissionCallback{
                override fun onInstallPermissionMissing() {
                    // 显示缺失安装权限的弹窗
                    val rxPermissionDialog = RxPermissionDialog(context,
                        ZDDialogResult("安装", "安装应用需要打开安装未知来源应用权限，请去设置中开启权限",
                            "申请权限", "关闭"))
                    rxPermissionDialog.show()

                    rxPermissionDialog.callback = object :ZDDialogCallback{
                        override fun onConfirm() {
                            rxPermissionDialog.dismiss()
                            val packageURI: Uri = Uri.parse("package:${context.packageName}")
                            val intent: Intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                            // Request code 77 is matched in onActivityResult, which then starts
                            // downloadApk with the cached URL and version, whatever the result
                            // code.
                            startActivityForResult(intent, 77)
                        }

                        override fun onClose() {
                            rxPermissionDialog.dismiss()
                        }
                    }
                }
            }
        }
        else{
            ToastHelper.showText("更新数据异常，请重试")
        }
    }

    /**
     * A stored value of "-1" or "-2" selects one of two fixed mipmaps, any other non-empty value
     * is loaded as an image URL with a placeholder, and an empty value shows icon_home_baby. The
     * message dot is visible whenever AppConfig.currentPosition is not 0.
     */
    private fun refreshBabyInfo(){
        val ss = createDialogBuilder(context)
        val url = ss.getString2(sp_key_baby_head_thumb)
        if (url.isNotEmpty()) {
            if (url == "-1"){
                ui.homeBabyImg.setImageResource(R.mipmap.icon_my_baby_file_boy)
            }
            else if (url == "-2"){
                ui.homeBabyImg.setImageResource(R.mipmap.icon_my_baby_file_girl)
            }
            else{
                ui.homeBabyImg.setImageUrlConrners(url,R.mipmap.icon_default_photo_place)
            }
        } else {
            ui.homeBabyImg.setImageResource(R.mipmap.icon_home_baby)
        }
        if (AppConfig.currentPosition != 0){
            ui.messageRound.visibility = View.VISIBLE
        }
        else{
            ui.messageRound.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = HomeFragmentLayout()
        // ui is assigned here, before any other lifecycle method in this class reads it.
        return ui.createView(AnkoContext.create(context,this))
    }

    /**
     * rxPermissions is created before setupRecycler starts the load chain, because
     * showUpdateDialog, reached at the end of that chain, passes it to RxDownloadUtil.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        com.gyf.immersionbar.ImmersionBar.setTitleBar(activity, ui.toolbar)
        rxPermissions = RxPermissions(this)
        setupRecycler()
    }

    override fun onStart() {
        super.onStart()
        // trackPageStart is called with a fixed name on each onStart.
        trackPageStart("HomeFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Handles three outcomes. On code 1 with data it stores and shows the data, then asks for
     * banners. On code 43001 it clears the stored login state and reloads without a token. On any
     * other result it shows a retry view.
     */
    override fun onResponseHomeIndex(result: HomeV2Result) {
        LogUtil.logInfo("首页数据返回")
        if (result.code == 1 && result.data != null){
            homeData = result.data!!
            // 获取当前分销等级
            distributorLevel = homeData.distributionInfo?.distributorLevel ?: 0
            // 存储
            val ss = createDialogBuilder(context)
            // The whole reply is stored under sp_key_homeData on each success.
            ss.putObject(sp_key_homeData,result)

            if (homeData.keyWords != null){
                ui.searchHintTv.setResources(homeData.keyWords!!.toTypedArray())
            }
            // The keyword click listener is set again on every success, replacing the previous
            // one.
            ui.searchHintTv.setOnitemClickListener(object : TextSwitchView.OnItemClickListener {
                override fun onItemClick(data: String) {
                    // 跳转到搜索页并且传递数据
                    val intent = Intent(context, JMSearchActivity::class.java)
                    intent.putExtra(ZDActivity.key1, data)
                    startActivity(
                        intent, ActivityOptions.makeSceneTransitionAnimation(
                            activity, ui.toolbar, "search").toBundle())
                }
            })
            // 存储课程总数
            ss.putString2(sp_key_searchTotal,result.data!!.courseTotal.toString())
            ui.showContentView()
            // buildItems runs with the new data before loadBanners, so the list appears while the
            // banner, operation and launch-pic steps are still pending.
            buildItems(result.data!!,fixedBean)
            if (!AppConfig.isSpeedMode) {
                // existBaby 0 shows the add-baby prompt and any other value hides it; neither
                // happens once AppConfig.isSpeedMode is set.
                if (result.data!!.existBaby == 0) {
                    ui.addBabyRelayout.visibility = View.VISIBLE
                }
                else{
                    ui.addBabyRelayout.visibility = View.GONE
                }
            }
            LogUtil.logInfo("首页轮播请求")
            mPresenter.loadBanners()
            if (createDialogBuilder(context).getString2(sp_key_token)
                    .isEmpty()
            ) {
                // AppConfig.isAudioPlaying is set before registerLoginListener, so later
                // successful replies without a token skip the login call while that flag stays
                // true.
                if (!AppConfig.isAudioPlaying){
                    AppConfig.isAudioPlaying = true
                    registerLoginListener()
                }
            }
        }
        else if (result.code == 43001){
            // The token is removed and then stored again as an empty string, so
            // getString2(sp_key_token) reads empty in every later token check in this class. The
            // other per-user keys are removed in turn.
            val share = createDialogBuilder(App.instance)
            share.remove2(sp_key_token)
            createDialogBuilder(App.instance).putString2(sp_key_token, "")
            createDialogBuilder(App.instance).remove2(sp_key_uid)
            createDialogBuilder(App.instance).remove2(sp_key_data_version)
            createDialogBuilder(App.instance).remove2(sp_key_data_version_user)
            createDialogBuilder(App.instance).remove2(sp_key_baby_head_thumb)
            createDialogBuilder(App.instance).remove2(sp_key_name)
            createDialogBuilder(App.instance).remove2(sp_key_is_vip)
            createDialogBuilder(App.instance).remove2(sp_key_baby_answer)
            createDialogBuilder(App.instance).remove2(sp_key_baby_answer_time)
            createDialogBuilder(App.instance).remove2(sp_key_extension_level)
            createDialogBuilder(App.instance).remove2(sp_key_extension_code)
            AppConfig.answerEvalList  = ArrayList()
            // Two events are posted over RxUtil; subscribers elsewhere decide what they do.
            RxUtil.post("2131362213")
            RxUtil.post(R.id.home_fragment_my_refresh_name.toString())
            // 关闭后台服务
            App.instance.applicationContext.stopService(Intent(App.instance.applicationContext,PlayAudioService::class.java))
            val pushService: CloudPushService = PushServiceFactory.getCloudPushService()
            // Both callbacks only log; a failed unbind does not stop the reload below.
            pushService.unbindAccount(object : CommonCallback{
                override fun onSuccess(response: String) {
                    LogUtil.logInfo("unbind account success\n")
                }

                override fun onFailed(errorCode: String, errorMsg: String) {
                    LogUtil.logInfo("bind account failed.errorCode: $errorCode, errorMsg:$errorMsg\n")
                }

            })
            // The reload runs without a token, so its success path can call registerLoginListener
            // through the isAudioPlaying check.
            ui.showLoadView()
            mPresenter.loadHomeIndex()
        }
        else{
            ui.showDefaultView(R.mipmap.icon_default_nowifi, "获取数据失败，请检查网络哦~")
            // iconView is nullable, so if it is absent no retry listener is set and the error view
            // stays until another load is started.
            ui.iconView?.setOnClickListener {
                ui.showLoadView()
                mPresenter.loadHomeIndex()
            }
        }

    }

    /**
     * Only a code 1 reply replaces bannerResult and rebuilds the list, but loadOperations is
     * called in both branches, so a banner failure does not stop the chain.
     */
    override fun onResponseBanner(result: BannerResult) {
        LogUtil.logInfo("首页轮播数据")
        // 轮播图数据
        if (result.code == 1){
            bannerResult = result
            buildItems(homeData,fixedBean)
            mPresenter.loadOperations()
        }
        else{
            mPresenter.loadOperations()
        }
    }

    /**
     * On success result.data is stored and the list rebuilt in both inner branches. The
     * loadLaunchPic argument depends only on operationShown, and failures call it too: the first
     * reply in the fragment's life asks for "5,7", and later ones, such as those after a
     * pull-to-refresh, ask for "7".
     */
    override fun onResponseOperation(result: OperationResult) {
        if (result.code == 1){
            if (result.data.operateList != null){
                operationData = result.data
                buildItems(homeData,fixedBean)
            }
            else{
                operationData = result.data
                buildItems(homeData,fixedBean)
            }
            // 首次请求弹窗与固定位，之后只请求固定位
            if (!operationShown){
                mPresenter.loadLaunchPic("5,7")
                operationShown = true
            }
            else{
                mPresenter.loadLaunchPic("7")
            }
        }
        else if (!operationShown){
            mPresenter.loadLaunchPic("5,7")
            operationShown = true
        }
        else{
            mPresenter.loadLaunchPic("7")
        }
    }

    /**
     * Request 77 comes from the install-permission settings screen. Request 1 with result code 1
     * comes from ScanCSActivity through onDialogItemScan, and its "result" extra is the scanned
     * text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 77){
            RxDownloadUtil.instance.downloadApk(apkVersion,apkUrl)
        }
        if (resultCode == 1 && requestCode == 1 && data != null){
            var result = data.getStringExtra("result")
            // Text that is not a web URL opens WebActivity directly. A URL is first passed to
            // CertificateVerifier.fetchRedirect, and only the URL it reports is checked for a code
            // parameter.
            if (Patterns.WEB_URL.matcher(result).matches()) {
                if (result != null) {
                    CertificateVerifier.fetchRedirect(result, object : OnUrlResultListener{
                        override fun onUrlResult(url: String) {
                            if (url.isNotEmpty()){
                                val uri = Uri.parse(url)
                                // Example: a reported URL ending in ?code=AB12 gives "AB12", which
                                // is sent to onRequestActivation; a URL without a code parameter,
                                // or an empty one, opens WebActivity with the original scan text
                                // instead.
                                val code = uri.getQueryParameter("code")
                                if (code != null){
                                    // The presenter call is posted to the UI thread through
                                    // PictureThreadUtils.
                                    PictureThreadUtils.runOnUiThread{
                                        mPresenter.onRequestActivation(code)
                                    }
                                }
                                else{
                                    requireActivity().startActivity<WebActivity>(ZDActivity.key2 to "扫码结果", ZDActivity.key1 to result)
                                }
                            }
                            else{
                                requireActivity().startActivity<WebActivity>(ZDActivity.key2 to "扫码结果", ZDActivity.key1 to result)
                            }
                        }
                    })
                }
            } else {
                requireActivity().startActivity<WebActivity>(ZDActivity.key2 to "扫码结果", ZDActivity.key1 to result)
            }
        }
    }

    /**
     * Stores 1 under sp_key_home_is_new_hand whatever the reply code, so showPopDialog stops
     * requesting loadNewHandTasks.
     */
    override fun onResponseSubmitSm(result: SMResult) {
        // 放弃领取礼包
        LogUtil.logInfo( "放弃领取新人礼包")
        createDialogBuilder(context).putInt2(sp_key_home_is_new_hand,1)
    }

    /**
     * The list is rebuilt in all three branches, each with a new fixedBean. popBean is replaced
     * only when the reply has a non-null list, and then it becomes list.pop, which may be null.
     * After that the pop is shown only while visible, and the version check is sent while
     * updateChecked is false.
     */
    override fun onResponseLaunchPic(result: LaunchPICResult) {
        if (result.code == 1 && result.data != null){
            if (result.data!!.list != null) {
                // A missing fixed entry falls back to HomeFixedBean("","") through the elvis
                // operator.
                fixedBean = result.data?.list?.fixed?.let {
                    HomeFixedBean(it.imgUrl,it.url)
                } ?: HomeFixedBean("","")
                popBean = result.data?.list?.pop
                LogUtil.logInfo("首页弹窗广告数据：${popBean.toString()}")
                buildItems(homeData,fixedBean)
            }
            else{
                fixedBean = HomeFixedBean("","")
                buildItems(homeData,fixedBean)
            }
        }
        else{
            fixedBean = HomeFixedBean("","")
            buildItems(homeData,fixedBean)
        }
        if (visible){
            showPopDialog()
        }
        // 尚未检查过版本时检查更新
        if (!updateChecked){
            LogUtil.logInfo("首页版本更新：-----")
            mPresenter.checkAppVersion(getVersionCode(context))
        }
    }

    /**
     * VIP, dean and card items defer to the default implementations in DialogItemListener; those
     * rows are hidden in the popup built on moreImg clicks.
     */
    override fun onDialogItemVIP() {
        super.onDialogItemVIP()
    }

    override fun onDialogItemFriend() {
        // distributorLevel comes from the most recent successful index reply, or 0 if none has
        // arrived.
        requireActivity().startActivity<JMInviteFirendActivity>(ZDActivity.key1 to distributorLevel,ZDActivity.key2 to 1)
        testPopu.dismiss()
    }

    override fun onDialogItemDean() {
        super.onDialogItemDean()
    }

    override fun onDialogItemScan() {
        // Request code 1 pairs with the scan branch of onActivityResult.
        startActivityForResult(Intent(context, ScanCSActivity::class.java), 1)
        testPopu.dismiss()
    }

    override fun onDialogItemCard() {
        super.onDialogItemCard()
    }


    /**
     * updateChecked is set on both branches, so a failed check is not retried by later launch-pic
     * replies. The dialog opens only when update is not 0, and that value is passed through as
     * kind.
     */
    override fun onResponseUpdateVersion(result: VersionResult) {
        if (result.code == 1) {
            updateChecked = true
            //用户是否需要更新
            if (result.data.update != 0) {
                showUpdateDialog(
                    result.data.infos.downloadUrl,
                    result.data.infos.upgradePoint,
                    result.data.infos.versionClient,
                    result.data.update,
                    result.data.infos.version.toString()
                )
            }
        }
        else{
            updateChecked = true
        }
    }

    /**
     * `visible` gates the pop dialog in `onResponseLaunchPic`. Becoming visible refreshes the baby
     * info and retries the pop.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // onHiddenChanged is called when the fragment is shown or hidden without being destroyed.
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshBabyInfo()
            visible = true
            showPopDialog()
        } else {
            visible = false
        }
    }
    /**
     * BannerStop(true) is posted over RxUtil and the hint text's timer is stopped; onResume posts
     * false and restarts it.
     */
    override fun onPause() {
        super.onPause()
        RxUtil.post(BannerStop(true))
        ui.searchHintTv.stopTimer()
    }

    override fun onResume() {
        super.onResume()
        RxUtil.post(BannerStop(false))
        refreshBabyInfo()
        // setTextStillTime(5000) is called again on every resume, after refreshBabyInfo has
        // updated the avatar and message dot.
        ui.searchHintTv.setTextStillTime(5000)
    }

    /**
     * Both of these overrides only defer to their defaults.
     */
    override fun onResponseAuthCheck(result: LoginResult) {
        super.onResponseAuthCheck(result)

    }

    override fun onResponsePersonInfo(result: PersonalInfoResult) {
        super.onResponsePersonInfo(result)
    }

    /**
     * On success it dismisses the loading dialog, shows PointsGainDialog with expireAt and
     * integral on the UI thread, and reloads the index. On failure with data it shows
     * SingleMessageDialog, with a second line only when both usedAt and vipMobile are non-empty;
     * on failure without data it shows a toast.
     */
    override fun onResponseActivation(result: CheckOutVipCodeResult) {
        // vip扫码验证
        if (result.code == 1 && result.data != null) {
            // 用户添加统计
            StatService.onEvent(context, "my_vip_scan","我的",1)
            LoadingDialogUtil.dismissLoading()
            PictureThreadUtils.runOnUiThread {
                PointsGainDialog(context,R.mipmap.icon_my_vip_successful
                    , "恭喜你成为VIP会员", "${result.data!!.expireAt} 到期", result.data!!.integral).run {
                    show()
                    // onConfirm dismisses the dialog and onCancel does nothing; the reload below
                    // runs right after show, without waiting for either callback.
                    callback = object : ExitDialogCallback{
                        override fun onConfirm() {
                            dismiss()
                        }

                        override fun onCancel() {

                        }

                    }
                }
                // 更新首页数据以及个人中心数据
                mPresenter.loadHomeIndex()
            }
        }
        else{
            if (result.data != null){
                var msg = ""
                if (result.data!!.usedAt.isNotEmpty() && result.data!!.vipMobile.isNotEmpty()){
                    // The mobile number goes through maskMobile before it is shown.
                    msg = "已在" + result.data!!.usedAt + "\n" + " 被" + result.data!!.vipMobile.maskMobile() + "的用户兑换"
                }
                SingleMessageDialog(context,result.message,msg).let {
                    it.show()
                    it.callback = object : ExitDialogCallback {
                        // Only onCancel dismisses this dialog; onConfirm does nothing.
                        override fun onConfirm() {
                        }

                        override fun onCancel() {
                            it.dismiss()
                        }
                    }
                }
            }
            else{
                ToastHelper.showText(result.message)
            }
        }
    }

    /**
     * Dismisses the loading dialog that onResponseNewHand's onCancel showed before calling
     * loadSmInfo. On success it stores 1 under sp_key_home_is_new_hand, so later showPopDialog
     * calls stop requesting loadNewHandTasks.
     */
    override fun onResponseSmInfo(result: SMResult) {
        LoadingDialogUtil.dismissLoading()
        if (result.code == 1){
            createDialogBuilder(context).putInt2(sp_key_home_is_new_hand,1)
            TopUpSuccessDialog(context,R.mipmap.icon_home_new_hand_give,"领取成功","赶紧去学习吧~","确定").apply {
                show()
                callback = object : TopUpSuccessCallback{

                    override fun onClose() {
                        dismiss()
                    }

                    override fun onConfirm() {
                        dismiss()
                    }
                }
            }
        }
        else{
            ToastHelper.showText(result.message)
        }
    }

    /**
     * Any code other than 1 is ignored without a message. onConfirm calls submitSmCode, whose
     * reply in onResponseSubmitSm stores the new-hand flag. onCancel shows a loading dialog and
     * calls loadSmInfo when a token is stored; otherwise it calls registerLoginListener.
     */
    override fun onResponseNewHand(result: NewHandResult) {
        if (result.code == 1){
            LogUtil.logInfo("新手礼包弹窗：")
            NewHandDialog(context,result).run {
                show()
                callback = object : ExitDialogCallback{
                    override fun onConfirm() {
                        dismiss()
                        mPresenter.submitSmCode()
                    }

                    override fun onCancel() {
                        dismiss()
                        val ss = createDialogBuilder(context)
                        if (ss.getString2(sp_key_token).isNotEmpty()) {
                            LoadingDialogUtil.showLoading(context)
                            mPresenter.loadSmInfo()
                        }
                        else{
                            registerLoginListener()
                        }
                    }

                }
            }

        }
    }

}
