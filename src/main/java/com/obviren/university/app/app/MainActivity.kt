/*
 * Hosts the app's tab fragments and switches between them by hiding and showing instances that are
 * added to one container the first time they are selected. It keeps the fourth tab label matched
 * to whether an access token is stored. Event-bus subscriptions made in the initializer handle tab
 * selection, label refresh, stopping the audio service and showing or hiding the play bar.
 * onResume updates the play bar from the current play title, binds a pending distributor code
 * through MainModel, and routes pending push ids to a community, chapter, video or course screen.
 * A local broadcast receiver, registered after the fragments exist, rebuilds a share link and
 * opens the share dialog; onDestroy unregisters it.
 */
package com.obviren.university.app.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.LocalBroadcastManager
import android.view.KeyEvent
import android.view.View

import com.gyf.barlibrary.ImmersionBar
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.main.MainModel
import com.obviren.university.app.app.main.MainUi
import com.obviren.university.app.app.main.MainView
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.chapter_multimedia.ChapterMultiMediaActivity
import com.obviren.university.app.app.tab.course.CourseFragment
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareData
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsActivity
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoChapterActivity
import com.obviren.university.app.app.tab.find.FindFragment
import com.obviren.university.app.app.tab.jm_home.HomeFragment
import com.obviren.university.app.app.tab.my.MyFragment
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.VersionResult
import com.obviren.university.app.request.base_point.topicParams
import com.obviren.university.app.util.AnswerEvalStore
import com.obviren.university.app.util.PlayStatusHolder
import com.obviren.university.app.util.openPage
import com.obviren.university.app.util.share.ShareDialogActivity
import com.obviren.university.app.view.ZDActivity

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textResource

import me.jessyan.autosize.internal.CancelAdapt

/**
 * Serves as the MainView passed to MainModel in onCreate, so model responses come back through the
 * overrides near the end of the class.
 */
class MainActivity : ZDActivity(), MainView, CancelAdapt {
    lateinit var homeFragment: HomeFragment
    lateinit var courseFragment: CourseFragment
    lateinit var findFragment: FindFragment
    lateinit var myFragment: MyFragment
    lateinit var mLocalBroadcastManager: LocalBroadcastManager
    lateinit var model: MainModel
    lateinit var ui: MainUi<MainActivity>

    /**
     * These subscriptions are made at construction, before onCreate, and are tied to the
     * disposables collection; their handlers read ui, which is assigned only in onCreate, so
     * events are expected only after onCreate has run.
     */
    init {
        RxUtil.subscribe(
            TabType::class.java, disposables
        ) {
            onSelectTab(it)
        }
        RxUtil.subscribe(
            String::class.java, disposables
        ) {
            // Signals are resource ids converted to decimal strings; only the first matching
            // branch runs, and any other string is ignored.
            when {
                it == R.id.home_fragment_my_refresh_name.toString() -> {
                    if (HttpClient.get(this)
                            .getString(
                                AppConfig.ACCESS_TOKEN
                            ).isNotEmpty()
                    ) {
                        // Index 3 holds the my-tab label, which shows the logged-in text whenever
                        // a non-empty access token is stored and the not-logged-in text otherwise.
                        ui.tabTextViews[3]?.textResource = R.string.tab_my
                    } else {
                        ui.tabTextViews[3]?.textResource = R.string.tab_my_nologin

                    }
                }
                ///发通知，停止播放
                it == R.id.activity_play_service_stop.toString() -> {
                    AppLogger.log("首页MainActivity：停止播放服务")
                    stopService(
                        Intent(
                            this,
                            PlayAudioService::class.java
                        )
                    )
                }
                ///显示播放条
                it == R.id.activity_play_bar_scroll_up.toString() ->
                    ui.setPlayBarVisibility(0, 0, this)
                ///隐藏播放条
                it == R.id.activity_play_bar_scroll_down.toString() ->
                    ui.setPlayBarVisibility(0, View.GONE, this)
                ///播放
                it == R.id.activity_play.toString() && PlayStatusHolder.current().isPlay() == 2 ->
                    ui.setPlayBarVisibility(0, 0, this)
            }
        }
    }

    /**
     * Starts as a detached placeholder so the first switchFragment has something to hide, and
     * afterwards holds whichever fragment was last passed to switchFragment.
     */
    var currentFragment: Fragment = Fragment()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ui must exist and its layout be set before the play bar is initialised and before
        // initFragment, because onSelectTab writes to ui.
        ui = MainUi(this)
        ui.setContentView(this)
        ui.initPlayBar()
        model =
            MainModel(
                request,
                this
            )
        ImmersionBar.i(this)
            .l()
            .i(false)
            .h(R.color.gray_f9f9)
            .g()
        initFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterTriggerShareReceiver()
        // 销毁沉浸式状态栏
        ImmersionBar.i(this).a()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("MainActivity")
    }

    /**
     * EVALUATION has no branch in onSelectTab, so selecting it only calls ui.selectTab and
     * refreshes the label without changing the fragment.
     */
    enum class TabType(val type: String) {
        HOME("HOME"),
        COURSE("COURSE"),
        FIND("FIND"),
        EVALUATION("EVALUATION"),
        MY("MY"),
    }

    override fun onSelectTab(tabType: TabType) {
        ui.selectTab(tabType)
        when (tabType) {
            TabType.HOME -> {
                // commitNowAllowingStateLoss runs the transaction synchronously, so the fragment
                // is already added before a later switch checks isAdded, and it does not throw if
                // state was already saved.
                switchFragment(homeFragment).commitNowAllowingStateLoss()
                ImmersionBar.i(this)
                    .l()
                    .h(R.color.gray_f9f9)
                    .i(false)
                    .g()
            }
            TabType.COURSE -> {
                switchFragment(courseFragment).commitNowAllowingStateLoss()
                ImmersionBar.i(this)
                    .h(R.color.gray_f9f9)
                    .l(R.color.white)
                    .i(true)
                    .g()
            }
            TabType.FIND -> {
                switchFragment(findFragment).commitNowAllowingStateLoss()
                ImmersionBar.i(this)
                    .l(R.color.white)
                    .h(R.color.gray_f9f9)
                    .i(true)
                    .g()
            }
            TabType.MY -> {
                switchFragment(myFragment).commitNowAllowingStateLoss()
                ImmersionBar.i(this)
                    .l()
                    .h(R.color.gray_f9f9)
                    .i(false)
                    .g()
            }
        }
        if (HttpClient.get(this)
                .getString(
                    AppConfig.ACCESS_TOKEN
                ).isNotEmpty()
        ) {
            ui.tabTextViews[3]?.textResource = R.string.tab_my
        } else {
            ui.tabTextViews[3]?.textResource = R.string.tab_my_nologin

        }
    }

    fun initFragment() {
        homeFragment = HomeFragment()
        courseFragment = CourseFragment()
        findFragment = FindFragment()
        myFragment = MyFragment()
        // Selecting MY before HOME adds myFragment, then hides it and adds and shows homeFragment,
        // so both start added and HOME is visible; course and find fragments are added only when
        // first selected.
        onSelectTab(TabType.MY)
        onSelectTab(TabType.HOME)
        ui.refreshPlayBar()
        // This assigns mLocalBroadcastManager, which unregisterTriggerShareReceiver later uses.
        registerTriggerShareReceiver()
    }


    /**
     * Returns an uncommitted transaction that the caller must commit. A new fragment is added to
     * tab_layout_fragment and shown; an added one is only shown. Either way, the previous current
     * fragment is hidden.
     */
    fun switchFragment(targetFragment: Fragment): FragmentTransaction {
        val transaction = supportFragmentManager.beginTransaction()
        if (!targetFragment.isAdded) {
            if (currentFragment != null) {
                transaction.hide(currentFragment)
            }
            transaction.add(R.id.tab_layout_fragment, targetFragment).show(targetFragment)
        } else {
            transaction.hide(currentFragment).show(targetFragment)
        }
        // currentFragment is updated before the caller commits, so the next switch hides this
        // target.
        currentFragment = targetFragment
        return transaction
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing, so the fragments,
            // subscriptions and receiver stay alive.
            moveTaskToBack(false)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // This activity's own subscriber receives this signal and shows the play bar when
        // PlayStatusHolder reports isPlay() equal to 2.
        RxUtil.post(R.id.activity_play.toString())
        val length = PlayStatusHolder.current().title.length
        // A non-empty play title shows the bar (0 equals View.VISIBLE) and an empty one hides it,
        // so the second call can undo the first.
        if (length > 0)
        {
            AppLogger.log("首页MainActivity：onResume")
            ui.setPlayBarVisibility(0, 0, this)
        }
        else
        {
            ui.setPlayBarVisibility(0, View.GONE, this)
        }

        //用户信息
        RxUtil.post(R.id.home_course_baby_photo.toString())
        // Holds the stored access token itself; non-empty means logged in, and the value is reused
        // below for the distributor check.
        val length2 = HttpClient.get(this)
            .getString(
                AppConfig.ACCESS_TOKEN
            )
        if (length2.isNotEmpty()) {
            ui.tabTextViews[3]?.textResource = R.string.tab_my
        } else {
            ui.tabTextViews[3]?.textResource = R.string.tab_my_nologin

        }

        // 已登录且有分销码时绑定
        val sensorsID = AnswerEvalStore.distributorCode
        // The code is cleared only in onResponseDistributorBind, so every resume while logged in
        // repeats the bind request until a response arrives.
        if (sensorsID.isNotEmpty() && length2.isNotEmpty()) {
            onRequestDistributorBind(sensorsID)
        }

        // 推送跳转
        val youmengCourseId = AnswerEvalStore.pushCourseId
        val youmengChapterId = AnswerEvalStore.pushChapterId
        val youmengVideoId = AnswerEvalStore.pushVideoId
        // 推送跳转 社群主页
        val youmengShequleadyid = AnswerEvalStore.pushCommunityId
        // A community id takes priority over every other push id, and all four are cleared before
        // opening, so each push opens once.
        if (youmengShequleadyid.isNotEmpty()) {
            AnswerEvalStore.pushCourseId = ""
            AnswerEvalStore.pushVideoId = ""
            AnswerEvalStore.pushChapterId = ""
            AnswerEvalStore.pushCommunityId = ""
            openPage(this, youmengShequleadyid, "示例应用")
        } else {
            // Among the remaining ids, chapter beats video, which beats course; for example course
            // "12", chapter "" and video "34" open VideoChapterActivity with 34.
            if (youmengCourseId.isNotEmpty()) {
                if (youmengChapterId.isNotEmpty()) {
                    AnswerEvalStore.pushCourseId = ""
                    AnswerEvalStore.pushVideoId = ""
                    AnswerEvalStore.pushChapterId = ""
                    val intent = Intent(this, ChapterMultiMediaActivity::class.java)
                    intent.putExtra("Baidu_mtj_push_call", true)
                    intent.putExtra(ZDActivity.EXTRA_DATA, youmengChapterId)
                    intent.putExtra(ZDActivity.EXTRA_COURSE_ID, youmengCourseId)
                    startActivity(intent)
                } else if (youmengVideoId.isNotEmpty()) {
                    AnswerEvalStore.pushCourseId = ""
                    AnswerEvalStore.pushVideoId = ""
                    AnswerEvalStore.pushChapterId = ""
                    val intent = Intent(this, VideoChapterActivity::class.java)
                    intent.putExtra("Baidu_mtj_push_call", true)
                    // Video and course ids go through toInt, so they must be decimal integer
                    // strings.
                    intent.putExtra(ZDActivity.EXTRA_DATA, youmengVideoId.toInt())
                    startActivity(intent)
                } else {
                    AnswerEvalStore.pushCourseId = ""
                    AnswerEvalStore.pushVideoId = ""
                    AnswerEvalStore.pushChapterId = ""
                    val intent = Intent(this, JM_CourseDetailsActivity::class.java)
                    intent.putExtra("Baidu_mtj_push_call", true)
                    intent.putExtra(ZDActivity.EXTRA_DATA, youmengCourseId.toInt())
                    startActivity(intent)
                }
            }
        }
    }

    override fun onResponseUpdateVersion(result: VersionResult) {
        super.onResponseUpdateVersion(result)
    }

    override fun onRequestUpdateVersion(version_name: String) {
        super.onRequestUpdateVersion(version_name)
    }

    override fun onPointCourse(params: topicParams) {
        model.onPointCourse(params)
    }

    override fun onRequestDistributorBind(code: String) {
        model.onRequestDistributorBind(code)
    }

    override fun onResponseDistributorBind(result: SMResult) {
        AppLogger.log("Sample:$result")
        // After the bind response, course details opens if a push course id is still pending; then
        // the code is cleared so onResume stops rebinding.
        if (AnswerEvalStore.pushCourseId.isNotEmpty()) {
            AnkoInternals.internalStartActivity(
                this,
                JM_CourseDetailsActivity::class.java, arrayOf(ZDActivity.EXTRA_DATA to AnswerEvalStore.pushCourseId.toInt())
            )
        }
        AnswerEvalStore.distributorCode = ""
    }

    private val shareReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent
        ) {
            // All four extras are required; a missing one throws at the !! operator.
            val getShareTitle = intent.getStringExtra("shareTitle")!!
            val getShareContent = intent.getStringExtra("shareContent")!!
            val getShareImgURL = intent.getStringExtra("shareImgURL")!!
            val getShareJumpWebURL = intent.getStringExtra("shareJumpWebURL")!!

            // 截取从问号起到末尾的部分
            val start =
                getShareJumpWebURL.indexOf("?")
            // For a jump URL "/page?id=7#/live/9", the query "?id=7#/live/9" is kept from the
            // question mark to the end.
            val end = getShareJumpWebURL.length
            val shareJumpWebURL =
                getShareJumpWebURL.substring(
                    start,
                    end
                )
            //重新拼接h5的分享Url
            val shareHost = "https://wx.app.example"
            val shareQuery = shareJumpWebURL
            // Continuing the example, this gives shareHost followed by "?id=7#/live/9".
            var newShareJumpWebURL = shareHost + shareQuery
            // 取#之后的部分，拼接成liveauth的分享直播页面
            val numStart = newShareJumpWebURL.indexOf("#") + 1
            val numEnd = newShareJumpWebURL.length
            var newShareJumpWebURLNum = newShareJumpWebURL.substring(
                numStart,
                numEnd
            )
            newShareJumpWebURLNum = "#/liveauth$newShareJumpWebURLNum"
            // 取#之前的地址
            val hashIndex = newShareJumpWebURL.indexOf("#")
            val viewStart = 0
            val viewUrl = newShareJumpWebURL.substring(
                viewStart,
                hashIndex
            )
            // The final link in the example is shareHost plus "?id=7#/liveauth/live/9", passed as
            // the share link with the given title, text and image.
            var newShareJumpWebURLViewStr = "$viewUrl$newShareJumpWebURLNum"


            val result = CourseShareResult()
            val data = CourseShareData()
            data.title = getShareTitle
            data.desc = getShareContent
            data.imgUrl = getShareImgURL
            data.link = newShareJumpWebURLViewStr
            result.data = data
            AnkoInternals.internalStartActivity(
                this@MainActivity,
                ShareDialogActivity::class.java,
                arrayOf(ZDActivity.EXTRA_DATA to result)
            )
        }
    }

    fun registerTriggerShareReceiver() {
        // Registered through the application context's LocalBroadcastManager, so only in-process
        // broadcasts whose action matches the filter reach shareReceiver.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        val filter = IntentFilter()
        // 注册接受事件
        filter.addAction("event_socialshare_present_menu")
        mLocalBroadcastManager.registerReceiver(
            shareReceiver,
            filter
        )
    }

    /**
     * mLocalBroadcastManager is lateinit, so this needs registerTriggerShareReceiver to have run
     * via onCreate first.
     */
    fun unregisterTriggerShareReceiver() {
        if (mLocalBroadcastManager != null && shareReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(shareReceiver)
        }
    }

}
