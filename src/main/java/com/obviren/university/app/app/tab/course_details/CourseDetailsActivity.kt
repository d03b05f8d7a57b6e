/*
 * Shows a course's details screen. A course id from the launching intent goes to
 * CourseDetailsModel, which calls back onCourseDetailsResult; that fills the UI and builds or
 * refreshes the two-tab pager. Sharing makes a similar round trip: onShareClick shows a loading
 * dialog and requests share data, onCourseShareResult packs the answer into a sharebeanParam and
 * opens ShareDialog, and that dialog's item listener leads to share. resumeState decides whether
 * the course loads in onCreate (0) or in the next onResume (1).
 */
package com.obviren.university.app.app.tab.course_details

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.zd.university.library.rx.RxBus
import com.obviren.university.app.R
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.course_details.bean.CourseDetailsResult
import com.obviren.university.app.app.tab.course_details.bean.CourseShareResult
import com.obviren.university.app.app.tab.course_details.dialog.ShareDialog
import com.obviren.university.app.app.tab.course_details.fragment.CourseDetailsPagerAdapter
import com.obviren.university.app.util.StatusBarUtils
import com.obviren.university.app.view.ZDActivity
import common.extension.android.app.LoadingManager
import common.extension.android.app.util.ToastUtil
import org.jetbrains.anko.setContentView

class CourseDetailsActivity : ZDActivity(),CourseDetailsPresenter{
    lateinit var ui: CourseDetailsUI<CourseDetailsActivity>
    lateinit var model: CourseDetailsModel
    var openAudition = false// 是否试听
    lateinit var result: CourseDetailsResult
    /**
     * At 0, onCreate reads the intent and loads the course. At 1, the next onResume reloads from
     * the intent, including openAudition, and then sets it back to 0.
     */
    var resumeState = 0 // 区分onResume从哪里进入
    /**
     * The subscription runs during construction and is bound to lifecycleProvider(). A posted
     * string matches when it equals the audition view id converted to text. ui is lateinit, so an
     * event that arrives before onCreate assigns it would throw.
     */
    init {
        // 收到试听事件时切换到目录页
        RxBus.subscribe(String::class.java, lifecycleProvider()) {
            if(it == R.id.course_details_audition.toString()){
                ui.tabIndicator().currentItem = 1
            }
        }
    }
    var pagerAdapter: CourseDetailsPagerAdapter? = null
    /**
     * -1 means no id was passed. In that case onCreate skips loadCourse.
     */
    var courseId = -1// 课程id
    override fun onShareClick() {
        // The loading dialog stays up until onRequestFinish dismisses it.
        LoadingManager.showLoadingDialog(this@CourseDetailsActivity)
        model.requestCourseShare(courseId.toString())
    }

    override fun openCourse(course_id: String) {
        super.openCourse(course_id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Share platforms that report back through an activity result only reach shareCallback if
        // the result is forwarded to UMShareAPI here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .l(R.color.transparent)
                .i(false)
                .g()
        ui = CourseDetailsUI(this)
        ui.setContentView(this)
        // Status bar padding is fitted only on Lollipop and newer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtils.fitStatusBar( this,ui.statusBarView())
        }
        val client = httpClient()
        // The model must exist before loadCourse, because loadCourse calls
        // model.requestCourseDetails.
        model = CourseDetailsModel(this,client,this)
        if(resumeState == 0){
            courseId = intent.getIntExtra(ZDActivity.intentIdKey(), -1)
            if(courseId != -1){
                loadCourse(courseId)
            }
        }
        // setupTabs uses openAudition to start on tab 1 when it is true and on tab 0 otherwise.
        openAudition = intent.getBooleanExtra(ZDActivity.intentFlagKey(),false)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Tells subscribers of the download-list destroy event that this screen is gone.
        RxBus.post(R.id.course_details_list_download_destroy.toString())
    }

    override fun onResume() {
        super.onResume()
        if(resumeState == 1){
            courseId = intent.getIntExtra(ZDActivity.intentIdKey(), -1)
            openAudition = intent.getBooleanExtra(ZDActivity.intentFlagKey(),false)
            loadCourse(courseId)
            resumeState = 0
        }
    }
    override fun onStart() {
        super.onStart()
        recordPageStart("CourseDetailsActivity")
    }

    /**
     * tab 切换
     */
    fun setupTabs(mResult: CourseDetailsResult) {
        // The order of the titles sets the tab indexes. Index 0 is the introduction and index 1 is
        // the catalog, which is the tab the audition event and openAudition select.
        val strings = mutableListOf<String>("介绍","目录")
        // The adapter is built only for the first successful result. Later results reuse it,
        // update its data, reselect the tab and show the tab and bottom views again.
        if(pagerAdapter == null){
            pagerAdapter = CourseDetailsPagerAdapter(supportFragmentManager,mResult.data,strings)
            ui.viewPager().adapter = pagerAdapter
            // With two pages and a limit of 2, neither page is torn down when the user switches
            // tabs.
            ui.viewPager().offscreenPageLimit = 2
            ui.tabIndicator().viewPager = ui.viewPager()
            ui.tabIndicator().setItemTextSize(16,16)
            ui.tabIndicator().setItemTextColor(resources.getColor(R.color.black_333), resources.getColor(R.color.app_theme_color))
            ui.tabIndicator().setItemCount(strings.size)
            ui.tabIndicator().setTabItemTitles(strings)
            if(openAudition){
                ui.tabIndicator().currentItem = 1
            }else{
                ui.tabIndicator().currentItem = 0
            }
            ui.tabIndicator().setVisibleTabCount(2)
            ui.tabIndicator().visibility = View.VISIBLE
            ui.tabDivider().visibility = View.VISIBLE
            ui.contentDivider().visibility = View.VISIBLE
            ui.bottomLayout().visibility = View.VISIBLE
        }else{
            // Rebuilding the adapter would replace the fragments, so the existing adapter only
            // gets the new data.
            pagerAdapter?.updateData(mResult.data)
            ui.tabIndicator().visibility = View.VISIBLE
            ui.tabDivider().visibility = View.VISIBLE
            ui.contentDivider().visibility = View.VISIBLE
            ui.bottomLayout().visibility = View.VISIBLE
            if(openAudition){
                ui.tabIndicator().currentItem = 1
            }else{
                ui.tabIndicator().currentItem = 0
            }
        }
    }

    override fun loadCourse(course_id: Int) {
        ui.showLoading()
        model.requestCourseDetails(course_id)
    }

    /**
     * There are three outcomes. Code 1 with data fills the header, tabs and course button. Code 1
     * without data shows the empty image with the server message. Any other code shows a failure
     * image, hides the tab and bottom views, and toasts the message.
     */
    override fun onCourseDetailsResult(mResult: CourseDetailsResult) {
        if(mResult.code == 1){ // 返回课程内容
            if(mResult.data != null){ // 有数据
                ui.hideLoading()
                ui.setCourseInfo(mResult.data.common,this,this,mResult.data.courseId,mResult.data.type)// 数据
                setupTabs(mResult)// 数据
                ui.courseButton().setOnClickListener(CourseButtonClickListener(this,mResult))
            }else{ // 数据为空
                ui.showEmpty(R.mipmap.icon_default_none_course,mResult.message.toString())
                // Tapping the empty image hands control to EmptyCourseClickListener with this
                // activity.
                ui.emptyImage()?.setOnClickListener(EmptyCourseClickListener(this))
            }
        }else{ // 返回失败提示
            ui.showEmpty(R.mipmap.icon_default_none_course,"获取课程数据失败")
            // Tapping the failure image hands control to ErrorReloadClickListener with this
            // activity.
            ui.emptyImage()?.setOnClickListener(ErrorReloadClickListener(this))
            ui.tabIndicator().visibility = View.GONE
            ui.tabDivider().visibility = View.GONE
            ui.contentDivider().visibility = View.GONE
            ui.bottomLayout().visibility = View.GONE
            ui.bottomButtonLayout().visibility = View.GONE
            ToastUtil.showToast(mResult.message)
        }
    }
    override fun onCourseShareResult(mResult: CourseShareResult) {
        if(mResult.code == 1){
            val mParam = sharebeanParam()
            mParam.url = mResult.data.imgUrl
            mParam.link = "http://"+mResult.data.link
            mParam.title = mResult.data.title
            mParam.desc = mResult.data.desc
            showShareDialog(mParam)
        }else{
            ToastUtil.showToast(mResult.message)
        }
    }
    fun showShareDialog(mParams: sharebeanParam) {
        val dialog = ShareDialog(this)
        dialog.show()
        // The listener keeps this activity and mParams so the chosen item can go on to share.
        dialog.setOnShareItemClickListener(ShareItemClickListener(this,mParams))
    }

    /**
     * 分享的逻辑
     */
    fun share(share_media: SHARE_MEDIA, params: sharebeanParam) {
        // The link becomes the shared web page, and url is loaded as its thumbnail image.
        val web = UMWeb(params.link.toString())
        web.setTitle(params.title)
        web.setThumb(UMImage(this, params.url))
        web.setDescription(params.desc)
        ShareAction(this)
                .withMedia(web)
                .setPlatform(share_media)//传入平台
                .setCallback(shareCallback)//回调监听器
                .share()
    }
    /**
     * 分享回调
     */
    private val shareCallback = ShareResultCallback()

    /**
     * Dismisses the loading dialog that onShareClick opened.
     */
    override fun onRequestFinish() {
        dismissLoadingDialog()
    }

    /* 分享的参数 */
    data class sharebeanParam(
            var url: String = "",
            var link: String = "",
            var title: String = "",
            var desc: String = ""
    ) : BaseModel
}
