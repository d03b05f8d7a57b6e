/*
 * Hosts a two-page pager of downloaded and downloading items with a shared edit bar for toggling
 * edit mode, selecting all and deleting. It talks to the pages only through RxUtil: it posts
 * string messages and PersonHotBean, and it reacts to strings posted back. Edit state lives in
 * editZT, bottomSelectAll and selectOffline, and every page change resets the first two. onCreate
 * must assign ui before any subscribed message or click handler runs, because all of them use it.
 */
package com.obviren.university.app.app.tab.my.person_offline

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.umeng.socialize.UMShareAPI
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.download_service.DownloadService
import com.obviren.university.app.app.tab.my.person_general.bean.PersonHotBean
import com.obviren.university.app.util.PlayNotification
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textColorResource

class PersonOfflineActivity : ZDActivity(), OfflineBackHandler {
    /**
     * This is assigned in onCreate, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ui: OfflineCacheUi<PersonOfflineActivity>
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackFinish() {
        onBack()
    }

    /**
     * True while edit mode is on. It sets rightTv's label ("编辑" when off, "取消" when on), whether
     * the bottom bar is shown, and the flag sent in PersonHotBean.
     */
    var editZT = false
    var selectOffline: Int = 0 // 当前选中的页签
    var bottomSelectAll = false // 底部选中全部状态
    var isSelectFragment: Int = 0 // 界面选中类型

    init {
        // The subscription is made during construction, before onCreate assigns ui, so every
        // branch below expects messages to arrive only after onCreate.
        RxUtil.subscribe(String::class.java, disposables) {
            when (it) {
                R.id.activity_play.toString() -> {
                    // The play view changes only when playParams.isPlay is 2. Its first argument
                    // follows edit mode: both parts are VISIBLE while editing, otherwise only the
                    // second is.
                    if (PlayNotification.playParams.isPlay == 2) {
                        if (editZT) {
                            ui.setBottomPlayViewState(View.VISIBLE, View.VISIBLE, this)
                        } else {
                            ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
                        }
                    }
                }
                R.id.personCacheVideoListCancelAll.toString() -> { // 取消全选
                    bottomSelectAll = false
                    ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                }
                R.id.personCacheVideoListCancelAllOneVideo.toString() -> { // 全部选中
                    bottomSelectAll = true
                    ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                }
                "2131363890" -> { // 删除
                    editZT = false
                    bottomSelectAll = false
                    ui.rightTv.text = "编辑"
                    ui.rightTv.visibility = View.GONE
                    onDelete()
                    ui.updateBottomMargin(View.GONE, this)
                }
                R.id.personCacheVideoListNoEmpty.toString() -> { // edit 显示
                    ui.rightTv.visibility = View.VISIBLE
                }
                R.id.personCacheVideoListIsEmpty.toString() -> { // edit 隐藏
                    ui.rightTv.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = OfflineCacheUi(this, disposables)
        ui.setContentView(this)

        // The service is started on every creation; starting a service that is already running
        // does not create a second instance.
        startService(Intent(this, DownloadService::class.java))
        // A value of 1 opens the downloading page; any other value, or a missing extra, stays on
        // page 0.
        isSelectFragment = intent.getIntExtra(ZDActivity.key1, 0)
        onbindView()
        onPlayView()
        onDelete()
    }

    fun onDelete() {
        ui.rightTv.setOnClickListener {
            // Each branch flips edit mode, updates the label and the bottom bar, then posts
            // PersonHotBean with the new editZT so the pages learn the mode.
            if (editZT) {
                RxUtil.post(R.id.personCacheVideoUnselectAll.toString())
                editZT = false
                ui.rightTv.text = "编辑"
                ui.updateBottomMargin(View.GONE, this)
                RxUtil.post(PersonHotBean(editZT))
            } else {
                editZT = true
                ui.rightTv.text = "取消"
                ui.updateBottomMargin(View.VISIBLE, this)
                RxUtil.post(PersonHotBean(editZT))
            }
        }
        ui.selectAllLayout.setOnClickListener {
            // Flips select-all here and posts the matching select or unselect message for the
            // pages to apply.
            if (bottomSelectAll) {
                bottomSelectAll = false
                ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
                RxUtil.post(R.id.personCacheVideoUnselectAll.toString())
            } else {
                bottomSelectAll = true
                ui.selectAllImg.setImageResource(R.mipmap.icon_my_baby_file_select)
                RxUtil.post(R.id.personCacheVideoSelectAll.toString())
            }
        }
        ui.deleteAllLauout.setOnClickListener {
            // The delete message depends on the current page: page 0 posts personCacheVideoDelete,
            // and any other page posts the literal string.
            if (selectOffline == 0) {
                RxUtil.post(R.id.personCacheVideoDelete.toString())
            } else {
                RxUtil.post("2131363891")
            }
        }
    }

    fun onPlayView() {
        RxUtil.post(R.id.activity_play.toString())
        // A non-empty title shows the second part of the play view; the first part stays hidden
        // because edit mode is off at creation.
        if (PlayNotification.playParams.title.isNotEmpty()) {
            ui.setBottomPlayViewState(View.GONE, View.VISIBLE, this)
        } else {
            ui.setBottomPlayViewState(View.GONE, View.GONE, this)
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("PersonOfflineActivity")
    }

    fun onbindView() {
        val titleList: ArrayList<String> = ArrayList()
        titleList.add("已下载")
        titleList.add("下载中")
        val adapter = OfflinePagerAdapter(supportFragmentManager, titleList)
        ui.viewpage.adapter = adapter
        // A limit of 2 keeps both pages created while the other page is shown.
        ui.viewpage.offscreenPageLimit = 2
        ui.viewpage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(position: Int, p0: Float, p1: Int) {
            }

            // Any page change leaves edit mode, clears select-all and tells the pages through the
            // unselect message and PersonHotBean(false). It then swaps the tab styles so the
            // current page's tab gets the solid background and white text; rechargeTv is page 0
            // and exchangeTv is page 1.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    selectOffline = 0
                    RxUtil.post(R.id.personCacheVideoUnselectAll.toString())
                    editZT = false
                    bottomSelectAll = false
                    ui.rightTv.text = "编辑"
                    ui.updateBottomMargin(View.GONE, this@PersonOfflineActivity)
                    RxUtil.post(PersonHotBean(editZT))
                    ui.exchangeTv.backgroundResource = R.drawable.bg_account_exchange_bg
                    ui.rechargeTv.backgroundResource = R.drawable.bg_account_recharge_solid_bg
                    ui.exchangeTv.textColorResource = R.color.color_theme
                    ui.rechargeTv.textColorResource = R.color.white
                } else {
                    selectOffline = 1
                    RxUtil.post(R.id.personCacheVideoUnselectAll.toString())
                    editZT = false
                    bottomSelectAll = false
                    ui.rightTv.text = "编辑"
                    ui.updateBottomMargin(View.GONE, this@PersonOfflineActivity)
                    RxUtil.post(PersonHotBean(editZT))
                    ui.exchangeTv.backgroundResource = R.drawable.bg_account_exchange_solid_bg
                    ui.rechargeTv.backgroundResource = R.drawable.bg_account_recharge_bg
                    ui.exchangeTv.textColorResource = R.color.white
                    ui.rechargeTv.textColorResource = R.color.color_theme
                }
            }
        })
        // The listener is already registered, so this call runs onPageSelected(1), which sets
        // selectOffline and styles the tabs for page 1.
        if (isSelectFragment == 1) {
            ui.viewpage.setCurrentItem(1)
        }
        // exchangeTv and rechargeTv act as the tab buttons for pages 1 and 0.
        ui.exchangeTv.setOnClickListener {
            ui.viewpage.setCurrentItem(1)
        }
        ui.rechargeTv.setOnClickListener {
            ui.viewpage.setCurrentItem(0)
        }
    }
}
