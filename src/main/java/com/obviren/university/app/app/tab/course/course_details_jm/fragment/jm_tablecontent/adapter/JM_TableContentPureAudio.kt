/*
 * Shows each chapter of an audio course as a list row and runs its offline download from that row.
 * The adapter passes each item, plus the shared disposable and permission objects, to
 * ViewHolder.bind. bind chooses free, VIP or trial handling, then calls updateDownloadState to
 * restore the row from the local download database and wire the play and download buttons.
 * Download progress comes back through the callback from createDownloadCallback, which changes
 * playState, finished and the row views. A tap on the download button passes a storage permission
 * request, a VIP check and a network check before saveDownInfo saves the records and starts the
 * manager.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_tablecontent.adapter

import android.Manifest
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.AppLogger
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.tab.course.course_details_jm.JM_CourseDetailsCatalogBean
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.vip.VipDialog
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoChapterActivity
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialog
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.rxdownload.listener.DownloadCallback
import com.obviren.university.app.rxdownload.db.DbDownUtil
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownInfoResult.DownInfoResult
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.zd.university.library.rx.PermissionRequester
import com.obviren.university.app.util.video.StoragePaths
import com.obviren.university.app.util.secondDate
import com.obviren.university.app.util.networkType
import com.obviren.university.app.view.RoundProgressBar
import com.obviren.university.app.view.ZDActivity
import io.reactivex.disposables.a_2
import com.tbruyelle.rxpermissions2.b_2
import java.io.File
import me.drakeet.multitype.d_2
import org.jetbrains.anko.startActivity

/**
 * 纯音频列表适配器
 */
class JM_TableContentPureAudio(
    var compositeDisposable: a_2,
    var rxPermissions: b_2
) :
    d_2<JM_CourseDetailsCatalogBean, JM_TableContentPureAudio.ViewHolder>() {
    /**
     * Passes the constructor's disposable container and permission object to every holder, so all
     * rows share them.
     */
    override fun a(holder: ViewHolder, item: JM_CourseDetailsCatalogBean) {
        holder.bind(item, compositeDisposable, rxPermissions)
    }

    /**
     * Inflates with attachToRoot false, so the list adds the row to parent itself.
     */
    override fun a(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(R.layout.item_course_detail_table_content_vh_audio, parent, false)
        )
    }

    // 列表，子项使用
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on recycling, so bind and
         * updateDownloadState must set or reset each state again for every chapter.
         */
        var titleView: TextView = itemView.findViewById(R.id.item_audio_sub_title)
        var auditionView: TextView = itemView.findViewById(R.id.item_audio_audition_tv)
        var subTitleView: TextView = itemView.findViewById(R.id.item_audio_sub_tv)
        var downLayout: LinearLayout = itemView.findViewById(R.id.item_audio_down_layout)
        var downImg: ImageView = itemView.findViewById(R.id.item_audio_down_layout_img)
        var progressBar: RoundProgressBar =
            itemView.findViewById(R.id.item_audio_down_layout_progress)
        var playLayout: LinearLayout = itemView.findViewById(R.id.item_audio_play_layout)
        var playImg: ImageView = itemView.findViewById(R.id.item_audio_play_layout_img)
        var audioUrl: String = ""
        // 1：免费课程，不判断VIP
        var freeFlag: Int = 0


        /**
         * The manager and the bound chapter's record stay null until updateDownloadState runs; the
         * destroy event clears them again.
         */
        var downloader: DownloadManager? = null
        var downloadInfo: DownInfo? = null
        /**
         * Assigned only in updateDownloadState; reading it earlier throws because it is lateinit,
         * which is why the event handler first requires downloadInfo to be non-null.
         */
        lateinit var dbUtil: DbDownUtil
        /**
         * Course-level record from the download database; null means the course has no entry yet,
         * and saveDownInfo then writes the template built at click time.
         */
        var downInfoResult: DownInfoResult? = null
        /**
         * Becomes true once the chapter file is complete, either from a stored FINISH state or
         * from the callback's onFinish.
         */
        var finished: Boolean = false
        /**
         * The download button reads this: 0 starts a new download through saveDownInfo, 1 pauses
         * and 2 resumes. The callbacks keep it current, for example onProgress sets 1 and onPause
         * sets 2.
         */
        var playState: Int = 0 // 0：可以下载 1：下载中 2：已暂停
        /**
         * Kept from bind so the download click handler can build its permission request later.
         */
        var permissions: b_2? = null
        /**
         * The chapter bound most recently; the event subscription reads it instead of a captured
         * parameter, so after recycling, download-all acts on the chapter now shown.
         */
        private var boundBean: JM_CourseDetailsCatalogBean? = null
        /**
         * Makes sure the event subscription is registered only on the first bind of each holder;
         * later binds reuse it.
         */
        private var eventsReceived = false

        /**
         * Requires bean.details and its course_isFree to be non-null, else the !! throws. Example:
         * a paid chapter with user VIP flag 0 and isTry 1 shows the trial label and still gets
         * download handling; with isTry 0 the play and download listeners are cleared instead.
         */
        fun bind(bean: JM_CourseDetailsCatalogBean, compositeDisposable: a_2, rxPermissions: b_2) {
            // 0. 显示文字
            val mContext = itemView.context
            permissions = rxPermissions
            bean.details.let {
                // freeFlag is recomputed on every bind, so a recycled holder never keeps the
                // previous chapter's value.
                if (bean.details?.course_isFree!!) {
                    // 是免费的
                    freeFlag = 1 // 不要判断VIP
                    AppLogger.log("课程VIP:>>>>>>course_isFree")
                } else {
                    freeFlag = 0 // 判断VIP
                    AppLogger.log("课程VIP:>>>>>>${freeFlag}")
                }
            }
            // For sort 3 and title "Intro" the row reads "3 | Intro".
            titleView.text = "${bean.sort} | ${bean.title}"
            // videoTime is formatted by secondDate with true, and studyTotal is shown as a learner
            // count.
            subTitleView.text =
                "${bean.videoTime.secondDate(true)} | ${bean.studyTotal}人加入学习"
            if (freeFlag == 1) {
                // 免费
                auditionView.visibility = View.GONE
                updateDownloadState(bean, downImg, downLayout, playLayout, progressBar, mContext)

            } else {
                // The VIP flag comes from stored user preferences; only the value 1 counts as VIP.
                if (HttpClient.get(mContext)
                        .getInt(AppConfig.UserPrefs.isVipKey()) == 1
                ) {
                    auditionView.visibility = View.GONE
                    updateDownloadState(bean, downImg, downLayout, playLayout, progressBar, mContext)
                } else {
                    if (bean.isTry == 1) {
                        // try button
                        auditionView.visibility = View.VISIBLE
                        updateDownloadState(bean, downImg, downLayout, playLayout, progressBar, mContext)
                    } else {
                        // 不能试听
                        auditionView.visibility = View.GONE
                        // Clearing downloadInfo and both listeners stops a recycled row from
                        // acting on the previous chapter's download; the destroy and download-all
                        // events also skip this row because downloadInfo is null.
                        downloadInfo = null
                        downLayout.setOnClickListener(null)
                        playLayout.setOnClickListener(null)
                        AppLogger.log("这个章节不能试听")
                    }
                }
            }
            // 3. 点击监听
            itemView.setOnClickListener {
                // 跳转到播放页
                AppLogger.log("课程VIP:>>>>>>itemView--${freeFlag}")
                // The VIP flag is read again on each tap, so a user who became VIP after binding
                // can open the chapter without a rebind.
                var vipFlag = HttpClient.get(mContext).getInt(AppConfig.UserPrefs.isVipKey())
                // Free, VIP and trial chapters open the chapter player with the chapter id; every
                // other case only shows a toast.
                if (freeFlag == 1) {
                    // 免费
                    itemView.context.startActivity<VideoChapterActivity>(ZDActivity.intentKey() to bean.id)
                } else if (vipFlag == 1) {
                    itemView.context.startActivity<VideoChapterActivity>(ZDActivity.intentKey() to bean.id)
                } else {
                    if (bean.isTry == 1) {
                        // try button
                        itemView.context.startActivity<VideoChapterActivity>(ZDActivity.intentKey() to bean.id)
                    } else {
                        // 提示开通为VIP
                        AppLogger.log("课程VIP:>>>>>>itemView--$vipFlag")
                        ToastUtil.showIcon(
                            mContext,
                            "您还未成为VIP",
                            R.mipmap.icon_toast_wrong
                        )
                    }
                }
            }

            // The first bind of each holder subscribes on compositeDisposable. Events are plain
            // strings compared against resource ids converted to text.
            boundBean = bean
            if (!eventsReceived) {
                eventsReceived = true
                // The lambda reads this holder's fields, so it always acts on what the holder
                // holds at event time; its lifetime follows compositeDisposable, not the row.
                RxUtil.receive(String::class.java, compositeDisposable) { event: String ->
                    if (event == R.id.course_details_list_download_destroy.toString() && downloadInfo != null) {
                        // 清除下载对象
                        AppLogger.log("艾洛成长纯视频列表数据销毁：_-------")
                        // Writes the record's current state back before closing the database
                        // handle, then drops all download references, so later events skip this
                        // row until the next bind.
                        dbUtil.update(downloadInfo)
                        dbUtil.close()
                        downInfoResult = null
                        downloader = null
                        downloadInfo = null
                    }
                    // 1.2 是否全部下载
                    if (event == R.id.course_details_download_all.toString() && downloadInfo != null) {
                        // boundBean is non-null here because bind sets it before creating the
                        // subscription.
                        checkLocalAudio(boundBean!!)
                    }
                }
            }

        }


        // 更新下载状态
        fun updateDownloadState(
            bean: JM_CourseDetailsCatalogBean,
            downImg: ImageView,
            downLayout: LinearLayout,
            playLayout: LinearLayout,
            progressBar: RoundProgressBar,
            mContext: Context
        ) {
            // 0.设置圆环属性
            progressBar.setTextColor(mContext.resources.getColor(R.color.app_theme_color))
            // Ring styling is applied again on every call, even when the chapter has no stored
            // record.
            progressBar.setTextSize(30f)
            progressBar.setRoundWidth(7f)
            progressBar.setCircleColor(mContext.resources.getColor(R.color.gray_ffd8))
            progressBar.setCircleProgressColor(mContext.resources.getColor(R.color.app_theme_color))
            // 1.1 创建dbutil对象
            dbUtil = DbDownUtil.getInstance()
            // 1.2 下载对象
            downloader = DownloadManager.getInstance()
            // 1.3 初始化
            downInfoResult = dbUtil.queryResult(bean.details!!.course_id)
            // Finds the chapter's stored record by chapter id; null goes to the else branch, which
            // builds a new record that is not yet saved.
            downloadInfo = dbUtil.queryDownInfo(bean.id)
            // 2. 数据库中查询
            if (downloadInfo != null) {
                // 2.1 有数据，先设置
                if (downloadInfo!!.totalSize.toInt() > 0){
                    // Sizes are narrowed with toInt: a totalSize of 5000000 sets the ring maximum
                    // to 5000000, while zero or a negative narrowed value leaves the maximum as it
                    // was. Values above Int.MAX_VALUE wrap when narrowed.
                    progressBar.setMax(downloadInfo!!.totalSize.toInt())
                }
                var downloadPro = downloadInfo!!.progress
                if (downloadPro.toInt() > 0){
                    progressBar.setProgress(downloadPro.toInt())
                }
                // The callback must be created after downloadInfo is assigned, because it captures
                // the current record for its error handling.
                val callback = createDownloadCallback(downImg, downLayout, progressBar)
                // Attaching the callback to the record lets the manager report progress and state
                // changes to this row.
                downloadInfo!!.callback = callback
                // 3. 设置状态
                when (downloadInfo!!.state) {
                    // A START record that has a URL is paused and the row is left paused
                    // (playState 2), so the next tap resumes it; a record without a URL is
                    // deleted.
                    DownState.START -> {
                        // 这就是开始了，还未真正进行
                        AppLogger.log("提示adapter：起始状态")
                        downImg.visibility = View.VISIBLE
                        progressBar.setProgress(downloadPro.toInt())
                        progressBar.visibility = View.VISIBLE
                        // 地址为空时删除记录
                        var tempUrl = downloadInfo!!.audioUrl
                        if (tempUrl.isNotEmpty()) {
                            downloader?.pause(downloadInfo)
                            downImg.setImageResource(R.mipmap.icon_course_details_play)
                        } else {
                            dbUtil.delete(downloadInfo)
                            ToastUtil.show("视频文件异常")
                        }
                        playState = 2
                    }
                    DownState.PAUSE -> {
                        // 正在暂停
                        AppLogger.log("提示adapter：暂停中")
                        playState = 2
                        downImg.visibility = View.VISIBLE
                        progressBar.setProgress(downloadPro.toInt())
                        progressBar.visibility = View.VISIBLE
                        downImg.setImageResource(R.mipmap.icon_course_details_play)
                    }
                    // Handled like START: a download still running when the row is bound again is
                    // paused, and the user resumes it with a tap.
                    DownState.DOWN -> {
                        // 继续下载
                        playState = 2
                        AppLogger.log("提示adapter：继续下载")
                        AppLogger.log("提示adapter:林雨数据库：其实这会还在后台下载")
                        downImg.visibility = View.VISIBLE
                        progressBar.setProgress(downloadPro.toInt())
                        progressBar.visibility = View.VISIBLE
                        // 地址为空时删除记录
                        var tempUrl = downloadInfo!!.audioUrl
                        if (tempUrl.isNotEmpty()) {
                            downloader?.pause(downloadInfo)
                            downImg.setImageResource(R.mipmap.icon_course_details_play)
                        } else {
                            dbUtil.delete(downloadInfo)
                            ToastUtil.show("章节数据音频文件异常2")
                        }
                    }
                    DownState.STOP -> {
                        playState = 0
                        // 停止
                        AppLogger.log("提示adapter：下载停止")
                    }
                    // A failed record is removed from the database, so with playState 0 the next
                    // tap saves and starts it again.
                    DownState.ERROR -> {
                        playState = 0
                        // 错误
                        AppLogger.log("提示adapter：下載錯誤")
                        dbUtil.delete(downloadInfo)
                    }
                    DownState.FINISH -> {
                        playState = 0
                        // 下载完成
                        AppLogger.log("提示adapter：下载完成")
                        AppLogger.log("提示adapter:林雨数据库：FINISH")
                        var localUrl = downloadInfo!!.savePath
                        // Points the chapter at the saved file path in place of the remote URL.
                        bean.audioUrl = localUrl
                        downImg.setImageResource(R.mipmap.icon_course_details_play_dow_success)
                        // Disabling both views blocks further download taps on a finished chapter.
                        downImg.isEnabled = false
                        downLayout.isEnabled = false
                        finished = true
                    }
                    DownState.WAIT -> {
                        AppLogger.log("提示林雨等待：等待1111")
                        downImg.visibility = View.VISIBLE
                        progressBar.setProgress(downloadPro.toInt())
                        progressBar.visibility = View.VISIBLE
                        // 地址为空时删除记录
                        var tempUrl = downloadInfo!!.audioUrl
                        if (tempUrl.isNotEmpty()) {
                            // A waiting record is started at once, so the row goes into
                            // downloading state (playState 1).
                            downloader?.startDown(downloadInfo)
                        } else {
                            dbUtil.delete(downloadInfo)
                            ToastUtil.show("章节数据音频文件异常")
                        }
                        playState = 1
                    }
                    else -> {
                        // 默认
                        playState = 0
                        // Any other stored state resets the row to the downloadable icon with both
                        // views enabled.
                        AppLogger.log("提示adapter:林雨数据库：else")
                        downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
                        downImg.isEnabled = true
                        downLayout.isEnabled = true
                        finished = false
                    }
                }
            } else {
                // 2.1 没有数据，设置初始值
                AppLogger.log("林雨数据库：没有找到这条记录--执行播放url")
                // With no stored record the row shows the download icon, and the new DownInfo
                // stays only in memory until a tap saves it.
                downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
                downImg.isEnabled = true
                downLayout.isEnabled = true
                // 设置文件路径
                val destFileDir = StoragePaths.downloadDir
                // The file name comes from the chapter id. For example, id 42 is saved as zd42.mp4
                // under StoragePaths.downloadDir.
                val file = File(destFileDir, "zd${bean.id}.mp4")
                // 2.2.2 给下载对象赋值
                downloadInfo = DownInfo(bean.videoUrl).apply {
                    // The chapter id is also the record id, which queryDownInfo(bean.id) uses to
                    // find the record on later binds.
                    id = bean.id.toLong()
                    isSelect = true
                    savePath = file.absolutePath
                    courseId = bean.details!!.course_id.toLong()
                    // fillDownloadInfo copies the remaining chapter fields and sets type to 1.
                    fillDownloadInfo(this, bean)
                }
                val callback = createDownloadCallback(downImg, downLayout, progressBar)
                downloadInfo!!.callback = callback
            }
            // 4. 开始下载
            // 4.1 播放
            playLayout.setOnClickListener {
                // 跳转到播放页
                itemView.context.startActivity<VideoChapterActivity>(ZDActivity.intentKey() to bean.id)
            }
            // 4.2 下载 or 暂停
            // 读取会员状态（点击时会重新读取）
            HttpClient.get(mContext)
                .getInt(AppConfig.UserPrefs.isVipKey())
            // The listener is replaced on every call, so it always uses the current bean, views
            // and context.
            downLayout.setOnClickListener {
                // 下载保存到本地
                val permissionArray = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // The permissions object stored by bind must be non-null here;
                // request(permissionArray) at the end asks for storage write access and reports
                // through onResult.
                PermissionRequester(mContext,permissions!!).apply {
                    setCallback(object : PermissionRequester.PermissionCallback {
                        override fun onResult(requestCode: Int) {
                                when (requestCode) {
                                    // Only request code 1 reaches the download logic; any other
                                    // code does nothing.
                                    1 -> {
                                        // 1. 判断是否会员
                                        if (HttpClient.get(mContext)
                                                .getInt(AppConfig.UserPrefs.isVipKey()) == 1
                                        ) {
                                            // 2. 判断下载状态
                                            if (playState == 0) {
                                                // 3. 没有本地数据，保存到本地
                                                // 3.1 专栏记录---只存本地
                                                downInfoResult = dbUtil.queryResult(bean.details!!.course_id)
                                                // Template for the course record; it is filled only
                                                // when no course record exists, and saveDownInfo
                                                // writes it only in that same case.
                                                val downInfoResultTemp = DownInfoResult()
                                                if (downInfoResult == null) {
                                                    downInfoResultTemp.id = bean.details!!.course_id
                                                    downInfoResultTemp.imgUrl =
                                                        bean.details!!.course_masterImgUrl
                                                    downInfoResultTemp.title = bean.details!!.course_title
                                                    downInfoResultTemp.subTitle =
                                                        bean.details!!.course_subhead
                                                    downInfoResultTemp.tName = bean.details!!.course_tName
                                                    downInfoResultTemp.tPosition =
                                                        bean.details!!.course_tTitle
                                                }
                                                // 3.2 检查地址
                                                if (downloadInfo != null) {
                                                    // 3.2 获取地址
                                                    var audioUrlTemp = downloadInfo!!.audioUrl
                                                    // A record with an empty audio URL stops here; the
                                                    // return leaves onResult, so the download-center
                                                    // toast is not shown.
                                                    if (audioUrlTemp.isEmpty()) {
                                                        ToastUtil.show("章节数据音频文件异常")
                                                        return
                                                    }
                                                }
                                                // If the network-check preference is false the
                                                // download starts at once. Otherwise networkType
                                                // decides: 2 asks for confirmation first, 1
                                                // downloads directly, and any other value only shows
                                                // a toast.
                                                if (!HttpClient.get(mContext)
                                                        .getBoolean(AppConfig.UserPrefs.downloadNetworkCheckKey())
                                                ) {
                                                    // 不需要提示，直接下载
                                                    saveDownInfo(downInfoResultTemp)
                                                } else {
                                                    // 弹出警告框
                                                    if (networkType(mContext) == 2) {
                                                        val confirmDialog = ConfirmDialog(
                                                            mContext, "当前网络环境为非wifi状态，确定要继续下载吗？"
                                                        )
                                                        confirmDialog.show()
                                                        // The listener is set after show(); its callbacks
                                                        // run only when the user later taps a dialog button.
                                                        confirmDialog.setListener(object :
                                                            ConfirmDialogListener {
                                                            override fun onCancel() {
                                                                confirmDialog.dismiss()
                                                            }

                                                            override fun onConfirm() {
                                                                // Confirming writes false to the network prompt
                                                                // preference, which is a different key from the
                                                                // check preference read above.
                                                                HttpClient.get(mContext).putBoolean(
                                                                    AppConfig.UserPrefs.downloadNetworkPromptKey(),
                                                                    false
                                                                )
                                                                saveDownInfo(downInfoResultTemp)
                                                                confirmDialog.dismiss()
                                                            }
                                                        })
                                                    } else if (networkType(mContext) == 1) {
                                                        saveDownInfo(downInfoResultTemp)
                                                    } else {
                                                        ToastUtil.show("请检查网络")
                                                    }
                                                }
                                                // Shown when the playState 0 branch ends without
                                                // returning early, whatever network path ran; on the
                                                // dialog path it appears before the user answers.
                                                ToastUtil.show("已添加到下载中心")
                                            } else if (playState == 1) {
                                                // 4. 正在下载中，暂停下载
                                                downImg.setImageResource(R.mipmap.icon_course_details_play)
                                                // Only the icon and toast change here; playState
                                                // becomes 2 through the callback's onPause.
                                                downloader?.pause(downloadInfo)
                                                ToastUtil.show("已暂停")
                                            } else if (playState == 2) {
                                                // 5. 暂停中，继续下载
                                                downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
                                                // Passes the same record back to the manager;
                                                // onStart or onProgress then set playState to 1.
                                                downloader?.startDown(downloadInfo)
                                                ToastUtil.show("继续下载")
                                            }
                                        } else {
                                            // 提示开通VIP
                                            showVipDialog(mContext)
                                        }
                                    }
                                }
                            }
                        })
                    request(permissionArray)
                }

            }
        }

        // 显示是否开通VIP的弹窗
        fun showVipDialog(context: Context) {
            val dialog = VipDialog(
                context, R.mipmap.icon_partner_invite_vip_illus_bg,
                "开通VIP会员",
                "才能继续学习后面精彩课程"
            )
            dialog.show()
            dialog.setListener(object : ConfirmDialogListener {
                override fun onCancel() {
                    dialog.dismiss()
                }

                // A non-empty stored token counts as logged in and opens the VIP checkout with
                // intent value "0"; otherwise the login chooser opens.
                override fun onConfirm() {
                    // 已登录，开通VIP
                    if (HttpClient.get(context)
                            .getString(AppConfig.UserPrefs.tokenKey())
                            .isNotEmpty()
                    ) {
                        // 开通VIP
                        context.startActivity<CheckoutVipActivity>(
                            ZDActivity.intentKey() to "0"
                        )
                    } else {
                        // 注册登录页面
                        context.startActivity<LoginSelectActivity>()
                    }
                    dialog.dismiss()
                }
            })
        }

        /**
         * Requires downloadInfo to be non-null. The course record is saved only when
         * downInfoResult is null, so each course gets a single record however many chapters are
         * downloaded. A record already in FINISH is saved but not started again.
         */
        fun saveDownInfo(downInfoResultTemp: DownInfoResult?) {
            // 3.1 数据库中没有
            if (downInfoResult == null) {
                dbUtil.saveResult(downInfoResultTemp) // 保存单个专栏
            }
            // 3.2 保存课程具体章节
            dbUtil.save(downloadInfo)
            // 开启下载
            if (downloadInfo!!.state != DownState.FINISH)
                downloader?.startDown(downloadInfo)
        }

        // 创建下载回调--同时更新列表显示
        fun createDownloadCallback(
            downImg: ImageView,
            downLayout: LinearLayout,
            progressBar: RoundProgressBar
        ): DownloadCallback<DownInfo> {
            // Captures the record current at creation time; later reassignments of downloadInfo do
            // not change it.
            val info = downloadInfo
            return object : DownloadCallback<DownInfo> {
                override fun onPause() {
                    AppLogger.log("提示林雨：暂停")
                    playState = 2
                }

                /**
                 * Resets the ring to 0 and marks the row as downloading.
                 */
                override fun onStart() {
                    AppLogger.log("提示林雨:开始下载")
                    downImg.visibility = View.VISIBLE
                    progressBar.setProgress(0)
                    progressBar.visibility = View.VISIBLE
                    downImg.isEnabled = false
                    playState = 1
                }

                override fun onStop() {
                    playState = 0
                    AppLogger.log("提示林雨：停止")
                }

                override fun onWait() {
                    AppLogger.log("提示林雨等待：等待")
                    downImg.visibility = View.VISIBLE
                    progressBar.visibility = View.VISIBLE
                }

                override fun onComplete(result: DownInfo) {
                    AppLogger.log("提示林雨：下载完成/文件地址->${result.savePath}")
                }

                /**
                 * Leaves the row in the same state as the stored FINISH case in
                 * updateDownloadState, so binding again shows the same finished row.
                 */
                override fun onFinish() {
                    AppLogger.log("提示林雨：下载结束")
                    downImg.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    downImg.setImageResource(R.mipmap.icon_course_details_play_dow_success)
                    downImg.isEnabled = false
                    downLayout.isEnabled = false
                    finished = true
                    playState = 0
                }

                override fun onProgress(
                    read: Long,
                    count: Long,
                    progress: Double,
                    networkSpeed: Double
                ) {
                    // Sets the ring maximum from count on every tick: for read 300 and count 1000
                    // the ring shows 300 of 1000. Both values are narrowed with toInt.
                    progressBar.setMax(count.toInt())
                    progressBar.setProgress(read.toInt())
                    playState = 1
                }

                override fun onError(e: Throwable?) {
                    AppLogger.log("提示林雨：失败" + e.toString())
                    // The captured record is deleted even after the holder has moved to another
                    // chapter; the id check then stops a recycled row showing a different chapter
                    // from being reset.
                    dbUtil.delete(info)
                    if (downloadInfo?.id != info?.id) return
                    downImg.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    downImg.setImageResource(R.mipmap.icon_course_details_play_dow)
                    downImg.isEnabled = true
                    downLayout.isEnabled = true
                    playState = 0
                }
            }
        }

        // 封装对象
        fun fillDownloadInfo(downInfo: DownInfo, bean: JM_CourseDetailsCatalogBean) {
            // type is always 1 here; url and the DownInfo constructor argument both come from
            // bean.videoUrl.
            downInfo.apply {
                chapterId = bean.id
                sort = bean.sort
                isTry = bean.isTry
                title = bean.title
                type = 1
                studyTotal = bean.studyTotal
                releaseTime = bean.releaseTime
                url = bean.videoUrl
                videoTime = bean.videoTime
                isCollection = bean.is_Collection
                videoSize = bean.videoSize
            }
        }

        /**
         * Runs from the download-all event and skips the permission, VIP and network checks of the
         * tap path. It requires downloadInfo to be non-null, which the event handler checks first.
         */
        fun checkLocalAudio(bean: JM_CourseDetailsCatalogBean) {
            // 3.1 专栏记录---只存本地
            downInfoResult = dbUtil.queryResult(bean.details!!.course_id)
            val downInfoResultTemp = DownInfoResult()
            if (downInfoResult == null) {
                downInfoResultTemp.id = bean.details!!.course_id
                downInfoResultTemp.imgUrl = bean.details!!.course_masterImgUrl
                downInfoResultTemp.title = bean.details!!.course_title
                downInfoResultTemp.subTitle = bean.details!!.course_subhead
                downInfoResultTemp.tName = bean.details!!.course_tName
                downInfoResultTemp.tPosition = bean.details!!.course_tTitle
            }
            // A record with an empty audio URL is not saved and only shows a toast.
            if (downloadInfo!!.audioUrl.isEmpty()) {
                ToastUtil.show("视频文件异常")
                return
            } else {
                saveDownInfo(downInfoResultTemp)
            }
        }

    }

}
