/*
 * The live room screen. onCreate reads the id and status, wires up the views, and builds the pager
 * around a LivePlayerData that holds only those two values. It then asks the presenter for
 * details. onResponseLiveDetail replaces that data, refreshes the title, cover and pages, starts
 * or stops playback, and for a live that is upcoming or running asks once for its status.
 * onResponseLiveStatus loads the details again only when that status differs. Sharing asks the
 * presenter for share data, shows a poster dialog drawn from the top area, and shares the chosen
 * poster through ShareAction once storage access has been settled.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player

import android.Manifest
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseShareResult
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.share.post.PostersShareDialog
import com.obviren.university.app.util.viewToBitmap
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.view.tab_layout.VPIndicatorBean
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zd.university.library.ToastHelper
import kotlin.jvm.internal.Ref

/**
 * The live room. key1 carries the live id and key2 its status (0 upcoming, 1 live, 2 ended with
 * the replay being made, 3 replay). The top plays the stream (status 1) or the replay (status 3)
 * in a plain VideoView and shows the cover otherwise; below it the details and interactive tabs
 * get the room's data through LivePlayerPagerAdapter.
 */
class LivePlayerActivity : BaseJMActivity<LivePlayerContract.View2, LivePlayerContract.Presenter>(), LivePlayerContract.View2 {
    override var mPresenter: LivePlayerContract.Presenter = LivePlayerPresenter(request)

    var liveId = 0
    var liveStatus = 0
    var playerData = LivePlayerData()
    var pagerAdapter: LivePlayerPagerAdapter? = null
    lateinit var videoView: VideoView
    lateinit var coverImg: MyImageView
    lateinit var titleTv: TextView
    lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_player)
        setActivityName("LivePlayerActivity")
        // A missing extra gives 0, which is read as live id 0 and as an upcoming live.
        liveId = intent.getIntExtra(ZDActivity.key1, 0)
        liveStatus = intent.getIntExtra(ZDActivity.key2, 0)
        videoView = findViewById(R.id.livePlayerVideo)
        coverImg = findViewById(R.id.livePlayerCover)
        titleTv = findViewById(R.id.livePlayerTitle)
        viewPager = findViewById(R.id.livePlayerViewPager)
        findViewById<ImageView>(R.id.livePlayerBack).setOnClickListener { onBack() }
        findViewById<ImageView>(R.id.livePlayerShare).setOnClickListener {
            mPresenter.requestLiveShare(liveId.toString())
        }
        // Until the detail reply arrives, the pages see only the id and the status.
        playerData.liveId = liveId
        playerData.liveStatus = liveStatus
        pagerAdapter = LivePlayerPagerAdapter(supportFragmentManager, playerData,
                listOf(VPIndicatorBean("详情"), VPIndicatorBean("互动")))
        viewPager.adapter = pagerAdapter
        findViewById<TabLayout>(R.id.livePlayerTabs).setupWithViewPager(viewPager)
        mPresenter.requestLiveDetail(liveId.toString())
    }

    override fun onResponseLiveDetail(course: LivePlayerResult) {
        val data = course.data
        // Any code other than 1, or missing data, shows the message and keeps the current screen
        // unchanged.
        if (course.code != 1 || data == null) {
            ToastHelper.showText(course.message)
            return
        }
        // The new object replaces the one the adapter was built with, so updateData must hand it
        // to the pages.
        playerData = data
        // Kept in liveStatus so onResponseLiveStatus can compare against the latest detail.
        liveStatus = data.liveStatus
        titleTv.text = data.title
        coverImg.setImageURI(data.coverImgUrl)
        pagerAdapter?.updateData(data)
        play(data)
        // An upcoming or running live is asked for its status once more, so a change (start or
        // end) reloads the room.
        if (data.liveStatus == 0 || data.liveStatus == 1) {
            mPresenter.requestLiveStatus(liveId.toString())
        }
    }

    private fun play(data: LivePlayerData) {
        // Example: status 1 plays rtmpPlayUrl and status 3 plays repleyUrl, while 0 and 2 give an
        // empty URL. A status 1 or 3 live whose URL is empty also shows the cover.
        val url = when (data.liveStatus) {
            1 -> data.rtmpPlayUrl
            3 -> data.repleyUrl
            else -> ""
        }
        if (url.isEmpty()) {
            // Stopping here ends a stream that was playing before the status changed to one
            // without a URL.
            videoView.stopPlayback()
            videoView.visibility = View.GONE
            coverImg.visibility = View.VISIBLE
        } else {
            coverImg.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            videoView.setVideoPath(url)
            videoView.start()
        }
    }

    override fun onResponseLiveStatus(status: LivePlayerStatusResult) {
        val data = status.data ?: return
        // Replies with a code other than 1 are ignored. Example: details said 0 and the status is
        // now 1, so the details are loaded again and play the stream, which is followed by one
        // more status check. When the status is equal, no further request is made.
        if (status.code == 1 && data.status != liveStatus) {
            mPresenter.requestLiveDetail(liveId.toString())
        }
    }

    /**
     * The poster is drawn from the player area; the dialog's buttons go to
     * LivePlayerShareTypeListener, whose close button turns the screen back to landscape.
     */
    override fun onResponseLiveShare(course: CourseShareResult) {
        if (course.code == 1 && course.data != null) {
            // Portrait is forced before the dialog is shown, and the dialog's close button
            // restores landscape.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // The dialog is kept in a box that is handed to the share listener, which reaches the
            // same dialog through it.
            val posterDialog = Ref.ObjectRef<PostersShareDialog>()
            // The poster image is drawn from the livePlayerTop view at the moment the reply
            // arrives.
            posterDialog.element = PostersShareDialog(this, course.data, findViewById<View>(R.id.livePlayerTop).viewToBitmap())
            posterDialog.element.show()
            posterDialog.element.setShareListener(LivePlayerShareTypeListener(this, posterDialog))
        } else {
            ToastHelper.showText(course.message)
        }
    }

    /** Shares the poster once storage may be written, asking for it first when it may not. */
    fun shareFullPoster(bitmap: Bitmap, media: SHARE_MEDIA) {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val requester = Ref.ObjectRef<RxPermissionRequester>()
        requester.element = RxPermissionRequester(this, RxPermissions(this))
        // A result of 0 shares at once. Any other result shows the permission dialog first.
        if (requester.element.checkPermission(permissions[0]) == 0) {
            sharePoster(bitmap, media)
        } else {
            val dialog = Ref.ObjectRef<RxPermissionDialog>()
            dialog.element = RxPermissionDialog(this, ZDDialogResult("示例课堂权限申请", "当前功能需要外部存储的读写权限，用于分享海报", "授权", "取消"))
            dialog.element.show()
            // The callback is given the dialog, the requester, the permission list and the poster
            // with its platform, so the share can continue from there.
            dialog.element.callback = LivePlayerShareDialogCallback(dialog, requester, permissions, this, bitmap, media)
        }
    }

    fun sharePoster(bitmap: Bitmap, media: SHARE_MEDIA) {
        val image = UMImage(this, bitmap)
        // The thumbnail is made from the same bitmap as the shared image.
        image.setThumb(UMImage(this, bitmap))
        ShareAction(this).withMedia(image).setPlatform(media).setCallback(LivePlayerUmShareListener()).share()
    }

    override fun onDestroy() {
        // Playback is stopped before super.onDestroy, while the video view still exists.
        videoView.stopPlayback()
        super.onDestroy()
    }
}
