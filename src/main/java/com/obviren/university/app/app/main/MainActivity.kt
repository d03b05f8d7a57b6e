/*
 * Hosts the bottom-tab screen, keeping one instance of each tab fragment and hiding or showing
 * them in one container, and routes app-wide Rx messages to tab switches, the login-dependent
 * label of the last tab, the bottom play bar and the playback service. Every tab change goes
 * through switchTab, which restyles the bar via selectMainUI and then commits a transaction from
 * switchFragment, which records the visible fragment in currentFragment. onResume refreshes the
 * play bar and the label from PlayNotification and the stored token, then handles any pending link
 * held in AppConfig.draftText. Back presses move the task to the background instead of finishing.
 */
package com.obviren.university.app.app.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.LoadingDialogUtil
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.http.HttpContext
import com.zd.university.library.http.HttpResult
import com.zd.university.library.http.HttpType
import com.zd.university.library.http.RequestManager
import com.zd.university.library.http.ResultCallback
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.tab.baby.BabyFragment
import com.obviren.university.app.app.tab.family.FamilyFragment
import com.obviren.university.app.app.tab.home.home_fragment.HomeFragment
import com.obviren.university.app.app.tab.my.MyFragment
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.UrlRouter
import com.obviren.university.app.util.ViewExtensions.setTextColorRes
import com.obviren.university.app.util.ViewExtensions.setTextRes
import app.api.PartnerRequest

import kotlinx.android.synthetic.main.activity_main.*

import me.jessyan.autosize.internal.CancelAdapt

import org.jetbrains.anko.setContentView

class MainActivity : BaseJMActivity<MainContract.MainView, MainContract.MainPresenter>(), MainContract.MainView, CancelAdapt,HttpContext {
    /**
     * Overrides HttpContext's flag with a constant true, whatever the lifecycle state.
     */
    override val contextState: Boolean
        get() = true

    /**
     * Built at construction from the inherited request; mPresenter reads and replaces this same
     * field.
     */
    private var presenter: MainContract.MainPresenter = MainPresenter(this.request)
    override var mPresenter: MainContract.MainPresenter
        get() = presenter
        set(value) {presenter = value}

    /**
     * Subscriptions are registered in the initializer, before onCreate, and tied to disposables; a
     * posted TabType calls switchTab, which needs the lateinit fragments, so initViews must have
     * run before one arrives.
     */
    init {
        RxUtil.subscribe(TabType::class.java,this.disposables) {
            switchTab(it)
        }
        //按事件码处理Rx消息
        RxUtil.subscribe(String::class.java,this.disposables){
            // Strings matching no branch are ignored. This one re-reads the stored token:
            // non-empty shows the logged-in label, otherwise the not-logged-in label.
            if (it == R.id.home_fragment_my_refresh_name.toString()){
                if (createDialogBuilder(this).getValue(StorageKeys.token).isNotEmpty()){
                    mainMyTv.setTextRes(R.string.tab_my)
                }else{
                    mainMyTv.setTextRes(R.string.tab_my_nologin)
                }
            }
            if (it == R.id.activity_play_service_stop.toString()){
                LogUtil.logChunked("首页MainActivity：停止播放服务")
                stopService(Intent(this,PlayAudioService::class.java))
            }
            if (it == R.id.activity_play_bar_scroll_up.toString()){
                // Scrolling up and down set the bar to the two states onResume uses for a known or
                // absent track (second argument 0 or 8).
                ui.setBottomPlayViewState(0,0,this)
            }
            if (it == R.id.activity_play_bar_scroll_down.toString()){
                ui.setBottomPlayViewState(0,8,this)
            }
            if (it == R.id.activity_play.toString()){
                // Shows the bar only while isPlay equals 2; any other value leaves it as it is.
                // onResume posts this event itself.
                if (PlayNotification.playParams.isPlay == 2){
                    ui.setBottomPlayViewState(0,0,this)
                }
            }
            // This literal event code opens the auto-login configuration flow, the same call
            // handleInviteCode makes for links that need login.
            if(it == "2131362393"){
                onGetAutoLoginConfigActivity()
            }
        }
    }

    lateinit var ui: MainBottomComponent<MainActivity>
    lateinit var homeFragment: HomeFragment
    lateinit var framilyFragment: FamilyFragment
    lateinit var babyFragment: BabyFragment
    lateinit var myFragment: MyFragment
    /**
     * Starts as an unattached placeholder so the first switchFragment has something to hide.
     */
    var currentFragment: Fragment = Fragment()

    /**
     * EVALUATION has no fragment; switching to it only resets tab styling and the label.
     */
    enum class TabType(val type: String) {
        HOME("HOME"),
        FRAMILY("FRAMILY"),
        BABY("BABY"),
        EVALUATION("EVALUATION"),
        MY("MY")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the UMeng share SDK after the normal handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
       //不调用super，不保存页面状态
    }

    override fun onBackPressed() {
        // Keeps the activity alive by moving the whole task to the background; onKeyDown does the
        // same for the back key.
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ui must exist before setContentView and initViews, since the fragment container and tab
        // views come from its layout.
        ui = MainBottomComponent(disposables)
        ui.setContentView(this)
        ui.startLoadingAnimation()
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.color_gray_f3).init()
        initViews()
    }

    override fun onStart() {
        super.onStart()
        setActivityName("MainActivity")
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes only the back key; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Makes the init subscriber re-check isPlay; the bar is then set again from whether a
        // track title is known.
        RxUtil.post(R.id.activity_play.toString())
        if (PlayNotification.playParams.title.isNotEmpty()){
            LogUtil.logChunked("首页MainActivity：onResume")
            ui.setBottomPlayViewState(0,0,this)
        }else{
            ui.setBottomPlayViewState(0,8,this)
        }
        // Refreshed on every resume, since the token may have changed while away.
        if (createDialogBuilder(this).getValue(StorageKeys.token).isNotEmpty()){
            mainMyTv.setText(R.string.tab_my)
        }else{
            mainMyTv.setText(R.string.tab_my_nologin)
        }
        // Broadcasts another literal event code to other subscribers; this activity has no branch
        // for it.
        RxUtil.post("2131363041")
        // Runs on every resume, so a link still held in AppConfig.draftText is handled again each
        // time.
        handleInviteCode()
    }


    /**
     * Left empty; the interface default also does nothing.
     */
    override fun onResponseDistributorBind(result: SMResult) {

    }

    private fun initViews() {
        homeFragment = HomeFragment()
        framilyFragment = FamilyFragment()
        babyFragment = BabyFragment()
        myFragment = MyFragment()
        // Adding MY then HOME attaches both fragments up front, leaving HOME visible and MY
        // hidden; only then is the content shown.
        switchTab(TabType.MY)
        switchTab(TabType.HOME)
        ui.showContent()
        mainHomeLayout.setOnClickListener {
            switchTab(TabType.HOME)
        }
        mainFamilyLayout.setOnClickListener {
            switchTab(TabType.FRAMILY)
        }
        mainBabyLayout.setOnClickListener {
            switchTab(TabType.BABY)
        }
        mainMyLayout.setOnClickListener {
            switchTab(TabType.MY)
        }

    }
    private fun handleInviteCode(){
        LogUtil.logChunked("星禾学堂外链：${AppConfig.draftText}")
        val needLoginToken = createDialogBuilder(this).getValue(StorageKeys.token)
        // With a stored token and a link carrying a code query parameter, a GET checks that code;
        // the reply only dismisses the loading dialog and cancels the request, and its result is
        // not read. Routing below happens whether or not the check ran.
        if (AppConfig.draftText.length>0){
            val mUri = Uri.parse(AppConfig.draftText)
            // A missing parameter becomes an empty string, which skips the check.
            val mInviteCode = mUri.getQueryParameter("code") ?: ""
            if (mInviteCode.isNotEmpty() && needLoginToken.isNotEmpty()){
                val mPartnerRequest = RequestManager(this)
                mPartnerRequest.send(HttpType.GET, PartnerRequest().checkInviteCode(mInviteCode), SMResult::class.java, object :
                    ResultCallback<Any> {
                    override fun onResult(result: HttpResult<Any>) {
                        LoadingDialogUtil.dismissLoading()
                        mPartnerRequest.cancel()
                    }
                })
            }
            // Links needing login go to auto-login configuration; all others go straight to
            // UrlRouter.
            if (UrlRouter.needsLoginRedirect(AppConfig.draftText)) {
                onGetAutoLoginConfigActivity()
            } else {
                UrlRouter.handleUrl(this, AppConfig.draftText)
            }
        }

    }
    private fun switchTab(type: TabType) {
        // Styling is updated before the transaction; MY gets light status-bar text, the other tabs
        // dark.
        selectMainUI(type)
        when (type) {
            TabType.HOME -> {
                switchFragment(homeFragment).commit()
                ImmersionBar.with(this).statusBarColor(R.color.color_gray_f3).statusBarDarkFont(true).init()
            }
            TabType.FRAMILY -> {
                switchFragment(framilyFragment).commit()
                ImmersionBar.with(this).statusBarColor(R.color.color_gray_f3).statusBarDarkFont(true).init()
            }
            TabType.BABY -> {
                switchFragment(babyFragment).commit()
                ImmersionBar.with(this).statusBarColor(R.color.color_gray_f3).statusBarDarkFont(true).init()
            }
            TabType.EVALUATION -> {}
            TabType.MY -> {
                switchFragment(myFragment).commit()
                ImmersionBar.with(this).statusBarColor(R.color.color_gray_f3).statusBarDarkFont(false).init()
            }
        }
        // selectMainUI always writes the logged-in label, so it is corrected here from the token.
        if (createDialogBuilder(this).getValue(StorageKeys.token).isNotEmpty()){
            mainMyTv.setTextRes(R.string.tab_my)
        }else{
            mainMyTv.setTextRes(R.string.tab_my_nologin)
        }

    }

    /**
     * The transaction is returned unfinished; every caller here calls commit() on it.
     */
    private fun switchFragment(fragment: Fragment): FragmentTransaction {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // A fragment not yet added is added to tab_layout_fragment and shown; an added one is
        // shown after the current one is hidden, so each fragment keeps its view and state across
        // switches.
        if (!fragment.isAdded) {
            currentFragment?.let {
                transaction.hide(currentFragment)
            }
            transaction.add(R.id.tab_layout_fragment, fragment).show(fragment)
        } else {
            transaction.hide(currentFragment).show(fragment)
        }
        // Recorded before commit, since callers commit only after this returns.
        currentFragment = fragment
        return transaction
    }

    fun selectMainUI(tabType: TabType) {
        // Resets all four tabs to inactive icons, default labels and gray text, then highlights
        // the chosen one; EVALUATION leaves all inactive.
        mainHomeImg.setImageResource(R.mipmap.icon_tab_home_false)
        mainFamilyImg.setImageResource(R.mipmap.icon_tab_course_false)
        mainBabyImg.setImageResource(R.mipmap.icon_tab_find_false)
        mainMyImg.setImageResource(R.mipmap.icon_tab_my_false)

        mainHomeTv.setText(R.string.tab_find)
        mainHomeTv.setTextColorRes(R.color.color_gray_8d)

        mainFamilyTv.setText(R.string.tab_family)
        mainFamilyTv.setTextColorRes(R.color.color_gray_8d)

        mainBabyTv.setText(R.string.tab_baby)
        mainBabyTv.setTextColorRes(R.color.color_gray_8d)

        mainMyTv.setText(R.string.tab_my)
        mainMyTv.setTextColorRes(R.color.color_gray_8d)

        when (tabType) {
            TabType.HOME -> {
                mainHomeImg.setImageResource(R.mipmap.icon_tab_home_true)
                mainHomeTv.setTextColorRes(R.color.color_theme)
            }
            TabType.FRAMILY -> {
                mainFamilyImg.setImageResource(R.mipmap.icon_tab_course_true)
                mainFamilyTv.setTextColorRes(R.color.color_theme)
            }
            TabType.BABY -> {
                mainBabyImg.setImageResource(R.mipmap.icon_tab_find_true)
                mainBabyTv.setTextColorRes(R.color.color_theme)
            }
            TabType.EVALUATION -> {}
            TabType.MY -> {
                mainMyImg.setImageResource(R.mipmap.icon_tab_my_true)
                mainMyTv.setTextColorRes(R.color.color_theme)
            }
        }

    }


}
