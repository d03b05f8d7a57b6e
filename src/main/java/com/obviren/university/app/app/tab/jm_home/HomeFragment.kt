/*
 * Drives the home tab by loading a chain of presenter responses and flattening them into one mixed
 * list shown in a 12-column grid. initAdapter requests the banner, onResponseBanner requests
 * launch pictures, setLaunchPic stores the fixed image and pop-up and requests the home index, and
 * onResponseHomeIndex rebuilds items through buildItems. The flags requestHandled, versionUpdated
 * and firstLaunch are shared by these callbacks and the agreement dialog. Together they show the
 * pop-up at most once, stop the version check after its first response, and delay both until the
 * agreement is accepted. The fragment also hosts the partner pop-up menu, scan-result handling
 * with VIP activation, the update dialog, and live-room entry triggered by bus events.
 */
package com.obviren.university.app.app.tab.jm_home

import android.Manifest
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.mobstat.StatService
import com.nd.smartcan.live.SmartLiveClient
import com.scwang.smartrefresh.layout.a.j
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zd.university.library.AppLogger
import com.zd.university.library.PixelUtil
import com.zd.university.library.PlayerManager
import com.zd.university.library.RedirectUrlHelper
import com.zd.university.library.StatusBarUtil
import com.zd.university.library.ToastUtil
import com.zd.university.library.UrlCallback
import com.zd.university.library.getCache
import com.zd.university.library.getContextCache
import com.zd.university.library.getVersionCode
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.scan.ScanCSActivity
import com.obviren.university.app.R
import com.obviren.university.app.UserPrefs
import com.obviren.university.app.app.jm_base.BaseJMFragment
import com.obviren.university.app.app.jm_launch.LaunchPICResult
import com.obviren.university.app.app.jm_launch.PopBean
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.search.jm_search.JMSearchActivity
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsActivity
import com.obviren.university.app.app.tab.home.bean.BannerResult
import com.obviren.university.app.app.tab.home.bean.BannerStop
import com.obviren.university.app.app.tab.jm_home.binder.BannerBinder
import com.obviren.university.app.app.tab.jm_home.binder.CollegeBinder
import com.obviren.university.app.app.tab.jm_home.binder.CourseListBinder
import com.obviren.university.app.app.tab.jm_home.binder.FixedImageBinder
import com.obviren.university.app.app.tab.jm_home.binder.FreeCourseBinder
import com.obviren.university.app.app.tab.jm_home.binder.HomeTypeBinder
import com.obviren.university.app.app.tab.jm_home.binder.HomeZzxBinder
import com.obviren.university.app.app.tab.jm_home.binder.TeacherBinder
import com.obviren.university.app.app.tab.jm_home.binder.TeacherHeaderBinder
import com.obviren.university.app.app.tab.jm_home.binder.TitleBinder
import com.obviren.university.app.app.tab.jm_home.contract.HomePresenter
import com.obviren.university.app.app.tab.jm_home.contract.HomeView
import com.obviren.university.app.app.tab.jm_home.dialog.AgreementDialog
import com.obviren.university.app.app.tab.jm_home.dialog.HomePopDialog
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity
import com.obviren.university.app.app.tab.my.person_baby.baby_sex.BabySexActivity
import com.obviren.university.app.app.tab.my.person_partner.PartnerDialogListener
import com.obviren.university.app.app.tab.my.person_partner.consultAudioItem
import com.obviren.university.app.app.tab.my.person_partner.consultAudioLine
import com.obviren.university.app.app.tab.my.person_partner.consultTxtItem
import com.obviren.university.app.app.tab.my.person_partner.consultTxtLine
import com.obviren.university.app.app.tab.my.person_partner.createPartnerPopupView
import com.obviren.university.app.app.tab.my.person_partner.evaluateItem
import com.obviren.university.app.app.tab.my.person_partner.evaluateLine
import com.obviren.university.app.app.tab.my.person_partner.liveStationItem
import com.obviren.university.app.app.tab.my.person_partner.liveStationLine
import com.obviren.university.app.app.tab.my.person_partner.partnerItem
import com.obviren.university.app.app.tab.my.person_partner.partnerLine
import com.obviren.university.app.app.tab.my.person_partner.popu_dialog.EasyPopup
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite.JMInvitePartnerActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend.JMInviteFirendActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_manager.JMInviteManagerActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_vip.JMInviteVIPActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.replenishment_car.ReplenishmentCarActivity
import com.obviren.university.app.app.tab.my.person_partner.replenishCardInfoBean
import com.obviren.university.app.app.tab.my.person_partner.scanLine
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.VipFailDialog
import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.VipSuccessDialog
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.app.tab.my.setting.dialog.TipDialog
import com.obviren.university.app.app.tab.my.setting.listener.DialogClickListener
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.request.VersionResult
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.util.AppState
import com.obviren.university.app.util.maskMobile
import com.obviren.university.app.util.openWebPage
import com.obviren.university.app.util.permission.PermissionHelper
import com.obviren.university.app.util.update.UpdateDialog
import com.obviren.university.app.util.update.UpdateListener
import com.obviren.university.app.view.MyGridLayoutMananger
import com.obviren.university.app.view.ZDActivity

import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

/**
 * Serves as the HomeView the presenter reports to and as the PartnerDialogListener for rows in the
 * partner pop-up. ui must be created in onCreateView before onActivityCreated uses it.
 */
class HomeFragment : BaseJMFragment<HomeView, HomePresenter>(), HomeView, PartnerDialogListener {
    /**
     * Grid width in columns. getSpanSize returns shares of it, so 3 of 12 puts four category icons
     * in one row.
     */
    val spanCount = 12
    lateinit var ui: FragmentUi<HomeFragment>
    var adapter: MultiTypeAdapter? = null
    var banner: BannerResult? = null
    /**
     * Assigned only when the partner button is clicked. The onDialogItem callbacks dismiss it, so
     * they rely on the pop-up having been shown first.
     */
    lateinit var testPopu: EasyPopup
    /**
     * Set in onResponseUpdateVersion for any response code, which stops the agreement and
     * home-index callbacks from asking for the version again.
     */
    var versionUpdated = false
    /**
     * Stays false until the launch pop-up has been shown or found absent. It picks which launch
     * picture types are requested and keeps showPopDialog from running a second time.
     */
    var requestHandled = false
    var refreshing = false
    /**
     * Partner level taken from the home index, or 0 when the response has no distribution info. It
     * selects the pop-up menu rows and is passed to the invite and replenishment screens.
     */
    var distributorLevel = 0
    /**
     * Becomes true once the user agreement is accepted, either now or on an earlier run.
     * onResponseHomeIndex runs the version check and pop-up only when it is set.
     */
    var firstLaunch = false
    /**
     * Pop-up content from setLaunchPic. While it is null, showPopDialog does nothing.
     */
    var popBean: PopBean? = null
    lateinit var rxPermissions: RxPermissions
    /**
     * Built at construction time, before any view exists. Its answers arrive through the HomeView
     * overrides below.
     */
    override var presenter: HomePresenter = IntroPresenterImpl(getHttpRequest())
    var replenishCardInfo: replenishCardInfoBean = replenishCardInfoBean()
    /**
     * Backing list shared by the adapter and the span lookup. onResponseHomeIndex clears it and
     * buildItems refills it.
     */
    var items: MutableList<Any> = ArrayList()
    var homeData: HomeV2Data = HomeV2Data()
    /**
     * Fixed image chosen by setLaunchPic. An empty img keeps it out of the list.
     */
    var homeFixed = HomeFixedBean()
    init {
        /***
         * 刷新页面
         */
        RxUtil.rxObservableOn(String::class.java, getCompositeDisposable()) {
            if (it == "${R.id.home_fragment_request}") {
                presenter.onRequestHomeIndex()
            }
            if (it == "${R.id.home_fragment_request_live}") {
                // When auto login is not possible, the loading view stays up until setTicket
                // answers.
                PlayerManager.showLoading(context)
                if(SmartLiveClient.canAutoLogin()){
                    AppLogger.d("示例学堂：LiveTicket----canAutoLogin")
                    // With auto login available no ticket is needed, so an empty one is passed.
                    SmartLiveClient.gotoLiveList("")
                    PlayerManager.hideLoading()
                }else{
                    //如果未登录，或者Token失效
                    presenter.onRequestLiveTicket()
                }
            }
        }
    }

    /***
     * 绑定 recycleView
     */
    fun initAdapter() {
        // The adapter holds the same list object as items, so later edits to items appear after
        // notifyDataSetChanged.
        adapter = MultiTypeAdapter(items)
        adapter?.register(BannerResult::class.java, BannerBinder())
        adapter?.register(HomeV2TypeBean::class.java, HomeTypeBinder())
        adapter?.register(HomeV2CollegeBean::class.java, CollegeBinder())
        adapter?.register(HomeV2TitleBean::class.java, TitleBinder())
        adapter?.register(FreeCourseBean::class.java, FreeCourseBinder())
        // The whole HomeV2Data object is itself an item, added by buildItems only when its zzx
        // list is non-empty.
        adapter?.register(HomeV2Data::class.java, HomeZzxBinder())
        // Every String in items renders as the teacher header; buildItems adds exactly one.
        adapter?.register(String::class.java, TeacherHeaderBinder())
        adapter?.register(TeachersBean::class.java, TeacherBinder())
        adapter?.register(HomeV2ListBean::class.java, CourseListBinder())
        adapter?.register(HomeFixedBean::class.java, FixedImageBinder())
        val gridLayoutManager = MyGridLayoutMananger(context, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                try {
                    // Types not matched below fall through to the full width of 12. Type beans
                    // take 3, so eight categories fill two rows of four. Colleges take 4, so six
                    // fill two rows of three. Course list beans take 6, two per row.
                    val data = items[position]
                    when (data) {
                        is HomeV2TypeBean -> {
                            return 3
                        }
                        is HomeV2CollegeBean -> {
                            return 4
                        }
                        is HomeV2ListBean -> {
                            return 6
                        }
                    }
                } catch (e: Exception) {
                }
                return spanCount
            }

        }
        ui.recyclerView.layoutManager = gridLayoutManager
        ui.recyclerView.adapter = adapter
        // The loading view stays until onResponseHomeIndex shows content or an error. This banner
        // request starts the chain of banner, launch pictures and home index.
        ui.showLoading()
        presenter.onRequestBanner()
        updateBabyAvatar()

        ui.babyAvatar.setOnClickListener {
            // A stored non-empty token counts as logged in.
            if (getContextCache(context).getString(UserPrefs.userToken).isNotEmpty()) {
                startActivity<PersonBabyListActivity>()
            } else {
                startActivity<LoginSelectActivity>()
            }
        }
        /***
         * 合伙人 pop 弹框
         */
        ui.partnerButton.setOnClickListener {
            // A new pop-up is built on each click, with this fragment as the listener for its
            // rows.
            val publishHintPopup = EasyPopup.create()
                    .setContext(context)
                    .setContentView(createPartnerPopupView(context, this))
                    .setAnimationStyle(R.style.RightTop2PopAnim)
                    .setFocusAndOutsideEnable(true).apply()

            testPopu = publishHintPopup as EasyPopup

            // Offsets are in pixels. For a 40px-wide button, x is dip2px(26) minus 20. For a 56px
            // title bar and a 40px-tall button, y is 8 before another 16dp is taken off.
            val x = PixelUtil.dip2px(26f) - ui.partnerButton.width/2
            val y = (ui.titleBar.height-ui.partnerButton.height)/2
            testPopu.showAtAnchorView(ui.partnerButton, 2, 4, x, y-requireActivity().dip(16))
            // The menu rows are shaped after the pop-up view exists, using the last level from the
            // home index.
            updatePartnerMenu(distributorLevel)
        }
        ui.searchLayout.setOnClickListener {
            val searchIntent = Intent(context, JMSearchActivity::class.java)
            // API 21 and up get a shared-element transition on the title bar under the name
            // search.
            if (Build.VERSION.SDK_INT >= 21) {
                val options = ActivityOptions.makeSceneTransitionAnimation(activity, ui.titleBar, "search");
                startActivity(searchIntent, options.toBundle())
            } else {
                startActivity<JMSearchActivity>()
            }
        }
        ui.refreshLayout.r(false)
        ui.refreshLayout.i(true)
        ui.refreshLayout.d(true)
        ui.refreshLayout.c(true)
        ui.refreshLayout.u(true)
        ui.refreshLayout.setPrimaryColors(resources.getColor(R.color.blue_579AE2))
        ui.refreshLayout.k(true)
        ui.refreshLayout.o(false)
        ui.refreshLayout.a(object : com.scwang.smartrefresh.layout.b.e_2 {
            // Sets refreshing, restarts the banner, launch picture and home index chain, and calls
            // d on the layout without waiting for the responses.
            override fun b(refreshlayout: j) {
                refreshing = true
                presenter.onRequestBanner()
                refreshlayout.d()
            }

            override fun a(refreshlayout: j) {
            }
        })
        // Remembers whether the play bar was last told to hide, so each change of scroll direction
        // posts one event only.
        var isNeedHide = true
        ui.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //没有滚动的时候加载图片
                    com.bumptech.glide.e_2.f(context).l()
                } else {
                    //滚动过程暂停加载图片
                    com.bumptech.glide.e_2.f(context).j()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Events are posted only while isPlay() returns 2. For example, scrolling down (dy
                // 12) posts scroll_down once, and further downward scrolls post nothing until an
                // upward scroll (dy -5) posts scroll_up.
                if (AppState.player.isPlay() == 2) {
                    if (dy > 0 && isNeedHide) {
                        isNeedHide = false
                        RxUtil.rxPostPoByName("${R.id.activity_play_bar_scroll_down}")
                    } else if (dy < 0 && !isNeedHide) {
                        isNeedHide = true
                        RxUtil.rxPostPoByName("${R.id.activity_play_bar_scroll_up}")
                    }
                }
            }
        })
        /***
         * 活动
         */
        ui.babyTipClose.setOnClickListener {
            // With this flag set, onResponseHomeIndex no longer changes the tip's visibility.
            AnswerEvalStore.babyTipClosed = true
            ui.babyTipLayout.visibility = View.GONE
        }
        /***
         * 选择性别
         */
        ui.babyTipLayout.setOnClickListener {
            // Logged-out users go to login first; otherwise the sex picker opens with the flag
            // extra set to false.
            if (getCache(this).getString(UserPrefs.userToken).isEmpty()) {
                startActivity<LoginSelectActivity>()
            } else {
                startActivity<BabySexActivity>(ZDActivity.extraFlag to false)
            }
        }
        // Temporary launch data is dropped every time the list is set up.
        getCache(this).remove(UserPrefs.tempLaunchData)
        getCache(this).remove(UserPrefs.tempLaunchFlag)
        // Until the agreement is accepted, this dialog gates the flow. Cancel ends the process
        // with System.exit. Confirm stores the flag and sets firstLaunch.
        if (!getCache(this).getBoolean(UserPrefs.agreementAccepted)) {
            val dialog = AgreementDialog(context)
            dialog.show()
            dialog.setOnDialogClickListener(object : DialogClickListener {
                override fun onCancel() {
                    dialog.dismiss()
                    System.exit(0)
                }

                override fun onConfirm() {
                    //已经同意用户协议啦
                    firstLaunch = true
                    dialog.dismiss()
                    //保存key
                    getCache(this@HomeFragment).putBoolean(UserPrefs.agreementAccepted, true)
                    // Covers a home index that arrived before the user confirmed, since
                    // onResponseHomeIndex skipped these steps while firstLaunch was false.
                    if (!versionUpdated) {
                        presenter.onRequestUpdateVersion(getVersionCode(context))
                    }
                    // If the pop-up was already handled, the notification prompt may appear
                    // instead, at most once as recorded by notificationPromptShown.
                    if (!requestHandled) {
                        requestHandled = true
                        showPopDialog()
                    } else {
                        // 是否第一次弹框通知权限
                        val hasNotification =
                                getCache(this@HomeFragment).getBoolean(UserPrefs.notificationPromptShown)
                        if (!hasNotification && !NotificationUtil.isNotificationEnabled(context)) {
                            // The flag is stored before the dialog shows, so dismissing the dialog
                            // still counts as prompted.
                            getCache(this@HomeFragment).putBoolean(
                                    UserPrefs.notificationPromptShown,
                                    true
                            )
                            val dialog2 =
                                    TipDialog(
                                            context,
                                            "第一时间学习最新课程，快去开启推送设置吧",
                                            "以后再说",
                                            "立即开启"
                                    )
                            dialog2.show()
                            dialog2.setOnDialogClickListener(object : DialogClickListener {
                                override fun onCancel() {
                                    dialog2.dismiss()
                                }

                                override fun onConfirm() {
                                    dialog2.dismiss()
                                    //设置推送功能
                                    NotificationUtil.openNotificationSettings(context)
                                }
                            })
                        }
                    }
                }
            })
        } else {
            firstLaunch = true
        }
        SmartLiveClient.initSdk(activity?.application, "LIVE_APP_ID")
    }

    //首页泡层
    fun showPopDialog() {
        // On confirm, a course_id query parameter opens that course and anything else opens the
        // pop-up URL as a web page.
        popBean?.let { it ->
            val dialog = HomePopDialog(context, it)
            dialog.show()
            dialog.setOnDialogClickListener(object : DialogClickListener {
                override fun onCancel() {
                    dialog.dismiss()
                }
                override fun onConfirm() {
                    dialog.dismiss()
                    // A url with ?course_id=25 opens course 25. A url without that parameter
                    // yields null and falls to the web page.
                    val url = Uri.parse(popBean!!.url).getQueryParameter("course_id")
                    if (url?.isNotEmpty() == true) {
                        context!!.startActivity<JM_CourseDetailsActivity>(ZDActivity.extraData to Integer.parseInt(url))
                    } else {
                        openWebPage(context, popBean!!.url, "示例学堂")
                    }
                }
            })
        }
    }

    fun updateBabyAvatar() {
        // The cache holds either an image URI or the markers -1 and -2 for the default boy and
        // girl pictures. An empty value shows the home baby icon.
        val avatar = getCache(this).getString(UserPrefs.babyAvatar)
        if (avatar.isNotEmpty()) {
            if (avatar == "-1") {
                ui.babyAvatar.setImageResource(R.mipmap.icon_my_baby_file_boy)
            } else if (avatar == "-2") {
                ui.babyAvatar.setImageResource(R.mipmap.icon_my_baby_file_girl)
            } else {
                ui.babyAvatar.setImageURI(avatar, true, false, R.mipmap.icon_default_photo_place)
            }
        } else {
            ui.babyAvatar.setImageResource(R.mipmap.icon_home_baby)
        }
    }

    /***
     * 获取 banner 数据
     */
    override fun onResponseBanner(b: BannerResult) {
        // The banner is kept only on success, but both branches go on to the launch pictures, so
        // the home index still loads after a failed banner.
        if (b.code == 1) {
            banner = b
            if (!requestHandled) {
                // Until the pop-up is handled, the types "5,7" are requested; afterwards only "7".
                presenter.onRequestLaunchPic("5,7")
            } else {
                presenter.onRequestLaunchPic("7")
            }
        } else {
            if (!requestHandled) {
                presenter.onRequestLaunchPic("5,7")
            } else {
                presenter.onRequestLaunchPic("7")
            }
        }
    }

    /***
     * 根据合伙人等级显示弹框菜单项
     */
    fun updatePartnerMenu(level: Int) {
        // For example, level 3 shows the partner, live station and evaluate rows with mUpdate 5,
        // which then hides only the evaluate line. Any level outside 0..4 gets the same rows as
        // level 2.
        when (level) {
            0 -> setBottomViewsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, 1)
            1 -> setBottomViewsVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, 5)
            2 -> setBottomViewsVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, 3)
            3 -> setBottomViewsVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, 5)
            4 -> setBottomViewsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, 5)
            else -> setBottomViewsVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, 3)
        }
    }

    fun setBottomViewsVisibility(
            visConsultAudio: Int,
            visConsultTxt: Int,
            visPartner: Int,
            visLiveStation: Int,
            visEvaluate: Int,
            mUpdate: Int
    ) {
        // Each row and its divider line share one visibility here, before the mUpdate step hides
        // chosen lines.
        consultAudioItem.visibility = visConsultAudio
        consultAudioLine.visibility = visConsultAudio
        consultTxtItem.visibility = visConsultTxt
        consultTxtLine.visibility = visConsultTxt
        partnerItem.visibility = visPartner
        partnerLine.visibility = visPartner
        liveStationItem.visibility = visLiveStation
        liveStationLine.visibility = visLiveStation
        evaluateItem.visibility = visEvaluate
        evaluateLine.visibility = visEvaluate

        // Runs after the assignments above, so its GONE values override those lines. 1 hides the
        // partner, evaluate and scan lines, 3 hides the partner line, and any other value hides
        // the evaluate line.
        when (mUpdate) {
            1 -> {
                partnerLine.visibility = View.GONE
                evaluateLine.visibility = View.GONE
                scanLine.visibility = View.GONE
            }
            3 -> {
                partnerLine.visibility = View.GONE
            }
            else ->
                evaluateLine.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        com.gyf.barlibrary.e_2.a(this).l().h(R.color.gray_f9f9).i(false).g()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setTitleBarPadding(context, ui.titleBar)
        }
        // rxPermissions must exist before the update dialog's permission check reads it.
        rxPermissions = RxPermissions(this)
        // ui is ready here because onCreateView has already run.
        initAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1, used by onDialogItemScan, is handled, and only with result code 1
        // and non-null data.
        if (resultCode == 1 && requestCode == 1 && data != null) {
            val result = data.getStringExtra("result")
            // Text that is not a web URL is shown as it is in the web screen.
            if (Patterns.WEB_URL.matcher(result).matches()) {
                RedirectUrlHelper.resolve(result, object : UrlCallback {
                    override fun onResult(url: String) {
                        if (url.isNotEmpty()) {
                            // After redirects, a code query parameter is sent for activation. A
                            // final URL with ?code=ABC sends ABC to onRequestActivation, whose
                            // answer comes back in onResponseActivation.
                            val code = Uri.parse(url).getQueryParameter("code")
                            if (code != null) {
                                // Runs the request on the main thread, whatever thread the
                                // callback arrives on.
                                requireActivity().runOnUiThread {
                                    presenter.onRequestActivation(code)
                                }
                            } else {
                                // The original scanned text is shown here, not the resolved URL.
                                startActivity<WebActivity>(ZDActivity.extraTitle to "扫码结果", ZDActivity.extraData to result)
                            }
                        } else {
                            startActivity<WebActivity>(ZDActivity.extraTitle to "扫码结果", ZDActivity.extraData to result)
                        }
                    }
                })
            } else {
                startActivity<WebActivity>(ZDActivity.extraTitle to "扫码结果", ZDActivity.extraData to result)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // ui is created here, so onActivityCreated and every later use depend on this having run.
        ui = FragmentUi()
        return ui.createView(AnkoContext.create(context!!, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        com.gyf.barlibrary.e_2.a(this).a()
    }

    /**
     * Each menu callback opens its screen, then dismisses the pop-up stored in testPopu.
     */
    override fun onDialogItemCard() {
        startActivity<ReplenishmentCarActivity>(
                ZDActivity.extraBean to replenishCardInfo,
                ZDActivity.extraLevel to distributorLevel
        )
        testPopu.dismiss()
    }

    //邀请经纪人
    override fun onDialogItemDean() {
        startActivity<JMInvitePartnerActivity>(ZDActivity.extraData to distributorLevel, ZDActivity.extraTitle to 3)
        testPopu.dismiss()
    }

    //邀请创业合伙人
    override fun onDialogItemDirector() {
        startActivity<JMInviteManagerActivity>(ZDActivity.extraData to distributorLevel, ZDActivity.extraTitle to 2)
        testPopu.dismiss()
    }

    //分享朋友
    override fun onDialogItemFriend() {
        startActivity<JMInviteFirendActivity>(ZDActivity.extraData to distributorLevel, ZDActivity.extraTitle to 1)
        testPopu.dismiss()
    }

    //扫一扫
    override fun onDialogItemScan() {
        // Request code 1 ties the scan result to onActivityResult.
        startActivityForResult(Intent(context, ScanCSActivity::class.java), 1)
        testPopu.dismiss()
    }

    //邀请VIP
    override fun onDialogItemVIP() {
        startActivity<JMInviteVIPActivity>(ZDActivity.extraFlag to distributorLevel)
        testPopu.dismiss()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The avatar is read again from the cache each time the tab is shown.
        if (!hidden) {
            updateBabyAvatar()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, which posts BannerStop(false).
        RxUtil.rxPost(BannerStop(true))
    }

    override fun onResponseActivation(b: CheckOutVipCodeResult) {
        // There are three outcomes: success with data shows the expiry date, failure with data
        // shows the reason, and no data shows only the message.
        if (b.code == 1 && b.data != null) {
            StatService.onEvent(context, "my_vip_scan", "我的", 1)
            PlayerManager.hideLoading()
            requireActivity().runOnUiThread {
                val successDialog = VipSuccessDialog(context, R.mipmap.icon_my_vip_successful, "恭喜你成为VIP会员", b.data!!.expireAt + " 到期")
                successDialog.show()
                successDialog.setOnDialogClickListener(VipSuccessDialogListener(successDialog))
            }
        } else if (b.data != null) {
            var tag = ""
            // The tag is built only when both usedAt and vipMobile are non-empty, with the phone
            // passed through maskMobile; otherwise it stays empty.
            if (b.data!!.usedAt.isNotEmpty() && b.data!!.vipMobile.isNotEmpty()) tag = "已在${b.data!!.usedAt}\n 被${maskMobile(b.data!!.vipMobile)}的用户兑换"
            val failDialog = VipFailDialog(context, b.message, tag)
            failDialog.show()
            failDialog.setOnDialogClickListener(VipFailDialogListener(failDialog))
        } else {
            ToastUtil.showToast(b.message)
        }
    }

    override fun onResponseHomeIndex(bean: HomeV2Result) {
        // On failure the list is left unchanged and an error view appears whose image retries the
        // request.
        if(bean.code==1&&bean.data!=null){

            //合伙人设置数据
            homeData = bean.data!!
            // Missing distribution info resets the level to 0. replenishCardInfo keeps its
            // previous value when the response has none.
            if (homeData.distributionInfo != null) {
                distributorLevel = homeData.distributionInfo!!.distributorLevel
                if (homeData.distributionInfo!!.replenishCardInfo != null) {
                    replenishCardInfo = homeData.distributionInfo!!.replenishCardInfo!!
                }
            } else {
                distributorLevel = 0
            }
            AnswerEvalStore.newUserActivityUrl = bean.data!!.newUserActivityUrl
            // The full response is cached under homeIndexCache.
            getCache(this@HomeFragment).putObject(UserPrefs.homeIndexCache, bean)
            ui.searchText.text = "搜索课程，共有${bean.data!!.courseTotal}门课"
            //存储门课
            getCache(this@HomeFragment).putString(UserPrefs.courseTotal, bean.data!!.courseTotal.toString())
            ui.showContent()
            // 清空原有数据
            items.clear()

            // items was cleared first, so repeated home-index responses rebuild the list without
            // duplicates, such as the two requests setLaunchPic can make.
            buildItems(bean.data!!, homeFixed)
            // Once the tip has been closed its visibility is left alone; otherwise it shows only
            // when existBaby is 0.
            if(!AnswerEvalStore.babyTipClosed){
                if(bean.data!!.existBaby==0){
                    ui.babyTipLayout.visibility = View.VISIBLE
                }else{
                    ui.babyTipLayout.visibility = View.GONE
                }
            }
            // Skipped until the agreement is accepted; the agreement's confirm handler then runs
            // the same steps.
            if (firstLaunch) {
                if (!versionUpdated) {
                    presenter.onRequestUpdateVersion(getVersionCode(context))
                }
                if (!requestHandled) {
                    requestHandled = true
                    showPopDialog()
                }
            }

        }else{
            ui.showError(R.mipmap.icon_default_nowifi, "获取数据失败，请检查网络哦~")
            ui.errorImage?.setOnClickListener {
                ui.showLoading()
                presenter.onRequestHomeIndex()
            }
        }

    }

    override fun onResponseUpdateVersion(result: VersionResult) {
        if (result.code == 1) {
            // versionUpdated is set for any code, so the version is not requested again.
            versionUpdated = true
            // 检测版本是否更新
            if (result.data.infos.version > Integer.parseInt(getVersionCode(context))) {
                // Only a server version above the local version code opens the dialog. Against a
                // local "118", a server version of 120 opens it and 118 does not.
                checkAndShowUpdate(
                        result.data.infos.downloadUrl,
                        result.data.infos.upgradePoint,
                        result.data.infos.versionClient,
                        result.data.update,
                        result.data.infos.version.toString()
                )
            }
        } else {
            versionUpdated = true
        }
    }

    override fun onResume() {
        super.onResume()
        RxUtil.rxPost(BannerStop(false))
    }

    /**
     *检测并显示更新
     */
    fun checkAndShowUpdate(downloadUrl: String, upgradePoint: String, versionCode: String, type: Int, version: String) {
        // A blank or non-URL download address shows a toast instead of the dialog.
        if (downloadUrl.isNotEmpty() && Patterns.WEB_URL.matcher(downloadUrl).matches()) {
            var dialog = UpdateDialog(context)
            // versionCode here carries the server's versionClient text, and type carries the
            // update field.
            dialog.setData(versionCode, downloadUrl, upgradePoint, type)
            dialog.setUpdateListener(object : UpdateListener {
                override fun onUpdate(url: String) {
                    // The download starts only when PermissionHelper reports a result other than
                    // BUTTON_POSITIVE or 2; those two just close the dialog.
                    val permissions: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    var dialog2 = PermissionHelper(this@HomeFragment.context, this@HomeFragment.rxPermissions)
                    dialog2.setOnPermissionResult(object : PermissionHelper.OnPermissionResult {
                        override fun onResult(result: Int) {
                            when (result) {
                                Dialog.BUTTON_POSITIVE -> {
                                    dialog.dialog.dismiss()
                                }
                                2 -> {
                                    dialog.dialog.dismiss()
                                }
                                else -> {
                                    //直接下载
                                    dialog.startDownload(version, url)
                                }
                            }
                        }
                    })
                    dialog2.requestPermissions(permissions)
                }
            })
            dialog.dialog.create().show()
        } else {
            ToastUtil.showToast("更新数据异常，请重试")
        }
    }

    override fun onStart() {
        super.onStart()
        onPageStart("HomeFragment")
    }

    override fun setLaunchPic(bean: LaunchPICResult) {
        // Every branch below ends in onRequestHomeIndex, so the list loads whatever the launch
        // pictures return. Branches without a pop-up also set requestHandled.
        if (bean.code == 1 && bean.data != null) {
            if (bean.data!!.list != null) {
                var data = bean.data?.list!!
                // On the first pass, the fixed image and pop-up are taken separately. When both
                // are present, the home index is requested twice and each response rebuilds the
                // list.
                if (!requestHandled) {
                    if (data.fixed != null) {
                        homeFixed = HomeFixedBean(data.fixed!!.imgUrl, data.fixed!!.url)
                        presenter.onRequestHomeIndex()
                    }
                    if (data.pop != null) {
                        popBean = data.pop!!
                        presenter.onRequestHomeIndex()
                    }
                    // With neither one present there is no pop-up to wait for, so requestHandled
                    // is set now.
                    if (data.fixed == null && data.pop == null) {
                        requestHandled = true
                        homeFixed = HomeFixedBean("", "")
                        presenter.onRequestHomeIndex()
                    }

                } else {
                    // Once requestHandled is set, only the fixed image is read. A missing one
                    // resets homeFixed, so buildItems leaves it out.
                    if (data.fixed != null) {
                        homeFixed = HomeFixedBean(data.fixed!!.imgUrl, data.fixed!!.url)
                        presenter.onRequestHomeIndex()
                        AppLogger.d("示例学堂:首页正在刷新数据")
                    } else {
                        requestHandled = true
                        homeFixed = HomeFixedBean("", "")
                        presenter.onRequestHomeIndex()
                    }
                }
            } else {
                AppLogger.d("示例学堂:首页正在刷新数据q111")
                requestHandled = true
                homeFixed = HomeFixedBean("", "")
                presenter.onRequestHomeIndex()
            }
        } else {
            requestHandled = true
            homeFixed = HomeFixedBean("", "")
            presenter.onRequestHomeIndex()
            AppLogger.d("示例学堂:首页正在刷新数据333333")
        }
    }

    override fun setTicket(b: HomeTicketResult) {
        // Success here is code 0 with data, and live entry also needs a non-empty ticket.
        if (b.code == 0 && b.data != null) {
            if(b.data!!.ticket.isNotEmpty()){
                PlayerManager.hideLoading()
                AppLogger.d("示例学堂：LiveTicket----${b.data!!.ticket}")
                SmartLiveClient.gotoLiveList(b.data!!.ticket)
            }
        } else {
            PlayerManager.hideLoading()
            ToastUtil.showToast(b.message)
        }
    }

    /**
     * 组装首页列表数据
     */
    fun buildItems(data: HomeV2Data, imageBean: HomeFixedBean) {
        // A missing banner is replaced by an empty BannerResult, stored back in banner, so the
        // list always starts with a banner item.
        val bannerResult = banner
        if (bannerResult != null) {
            items.add(bannerResult)
        } else {
            banner = BannerResult()
            items.add(banner!!)
        }
        // Eight fixed category entries follow, indexed 0..7, each with a label and an icon.
        for (i in 0..7) {
            val bean: HomeV2TypeBean
            when (i) {
                0 -> bean = HomeV2TypeBean(i, "免费", R.mipmap.icon_home_type_free)
                1 -> bean = HomeV2TypeBean(i, "VIP", R.mipmap.icon_home_type_vip)
                2 -> bean = HomeV2TypeBean(i, "新课", R.mipmap.icon_home_type_new)
                3 -> bean = HomeV2TypeBean(i, "分龄", R.mipmap.icon_home_type_36)
                4 -> bean = HomeV2TypeBean(i, "直播", R.mipmap.icon_home_type_live)
                5 -> bean = HomeV2TypeBean(i, "评估", R.mipmap.icon_home_type_evaluation)
                6 -> bean = HomeV2TypeBean(i, "早安父母", R.mipmap.icon_home_type_fmaliy)
                7 -> bean = HomeV2TypeBean(i, "晚安宝贝", R.mipmap.icon_home_type_baby)
                else -> bean = HomeV2TypeBean()
            }
            items.add(bean)
        }
        // Six college icons follow, indexed 0..5.
        for (i in 0..5) {
            val bean: HomeV2CollegeBean
            when (i) {
                0 -> bean = HomeV2CollegeBean(i, R.mipmap.icon_home_type_hjk)
                1 -> bean = HomeV2CollegeBean(i, R.mipmap.icon_home_type_hqs)
                2 -> bean = HomeV2CollegeBean(i, R.mipmap.icon_home_type_hxx)
                3 -> bean = HomeV2CollegeBean(i, R.mipmap.icon_home_type_hpg)
                4 -> bean = HomeV2CollegeBean(i, R.mipmap.icon_home_type_hpb)
                5 -> bean = HomeV2CollegeBean(i, R.mipmap.icon_home_type_hjf)
                else -> bean = HomeV2CollegeBean()
            }
            items.add(bean)
        }
        // The fixed image appears only when setLaunchPic supplied an image.
        if (imageBean.img.isNotEmpty()) {
            items.add(imageBean)
        }
        // freeCourse and the six section objects below must be present, since they are read with
        // !!.
        items.add(data.freeCourse!!)
        if (data.zzx.isNotEmpty()) {
            items.add(data)
        }
        // This single string is the teacher header item matched by the String registration.
        items.add("老师图片")
        for (i in 0 until data.teachers.size) {
            // Each teacher gets its index and the total count; the second of five gets id 1 and
            // teachersSize 5.
            val teacherBean = data.teachers[i] as TeachersBean
            teacherBean.id = i
            teacherBean.teachersSize = data.teachers.size
            items.add(teacherBean)
        }
        // Six titled sections follow in a fixed order, each title with an index 1..6 and then its
        // course list.
        items.add(HomeV2TitleBean("好健康", 1))
        addLists(data.hjk!!.lists)
        items.add(HomeV2TitleBean("好家风", 2))
        addLists(data.hjf!!.lists)
        items.add(HomeV2TitleBean("好品格", 3))
        addLists(data.hpg!!.lists)
        items.add(HomeV2TitleBean("好情商", 4))
        addLists(data.hqs!!.lists)
        items.add(HomeV2TitleBean("好学习", 5))
        addLists(data.hxx!!.lists)
        items.add(HomeV2TitleBean("好陪伴", 6))
        addLists(data.hpb!!.lists)
        // A single full refresh is made after the whole list is rebuilt.
        adapter?.notifyDataSetChanged()
    }

    private fun addLists(list: List<HomeV2ListBean>) {
        for (i in 0 until list.size) {
            // pos restarts at 0 in every section, so the third course of a section gets pos 2.
            list[i].pos = i
            items.add(list[i])
        }
    }

    /**
     * Only cancel closes the success dialog.
     */
    inner class VipSuccessDialogListener(private val dialog: VipSuccessDialog) :
            DialogClickListener {
        override fun onCancel() {
            dialog.dismiss()
        }

        override fun onConfirm() {
        }
    }

    /**
     * Only confirm closes the fail dialog.
     */
    inner class VipFailDialogListener(private val dialog: VipFailDialog) :
            DialogClickListener {
        override fun onCancel() {

        }

        override fun onConfirm() {
            dialog.dismiss()
        }
    }
}
