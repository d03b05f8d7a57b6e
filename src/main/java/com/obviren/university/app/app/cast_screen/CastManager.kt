/*
 * Wraps LelinkSourceSDK for casting course videos to another screen, as one process-wide
 * CastManager. A cast runs in this order: bindSdk2 binds with the app keys, startBrowse2 finds
 * receivers, connect2 links one, and play or playList sends media to it. Every SDK callback
 * becomes a ScreenState or VideoScreenTime event posted through RxUtil for the UI. When a video
 * finishes, the completion callback reads AppConfig's chapter list and the stored chapter id, then
 * casts the next allowed chapter or stops. If there is no next chapter, it stops and disconnects.
 */
package com.obviren.university.app.app.cast_screen

import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.INewPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.bean.CastBean
import com.hpplay.sdk.source.bean.DramaInfoBean
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.App
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterPlay
import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoScreenTime
import com.obviren.university.app.util.AppConfig
import app.screen.ScreenState

/**
 * Holds one shared link to LelinkSourceSDK: the last browse results, the device picked through
 * connect2, the URL being cast and a pause flag that stop and pause2 set and play clears.
 */
class CastManager {
    /**
     * These two keys are read only by bindSdk2, which passes them to setSdkInitInfo.
     */
    private val appId = "YOUR_LELINK_APP_ID"
    private val appSecret = "YOUR_LELINK_APP_SECRET"

    /**
     * Written only by onBrowseResult on result code 1, so it keeps the latest batch from the SDK,
     * which may be null. serviceList is a read-only view of the same value.
     */
    var services: List<LelinkServiceInfo>? = null // 搜索到的服务
    val serviceList: List<LelinkServiceInfo>?
        get() = services

    /**
     * Set only by the onConnect callback, not by connect2 itself, and cleared only by disconnect2.
     * play and playList refuse to cast while it is null.
     */
    var connectedService: LelinkServiceInfo? = null // 连接到的服务
    /**
     * Starts true, set true by startBrowse2 and false by the first successful result or by
     * stopBrowse2.
     */
    var searching = true // 搜索的状态

    /**
     * Set by play and cleared by disconnect2; playList does not change it.
     */
    var currentUrl = "" // 当前播放的URL

    // 标记是否处于暂停状态
    var isPaused = false // 初始为 false 表示未暂停
    // 获取当前播放状态
    fun isPlaybackPaused(): Boolean {
        return isPaused
    }

    companion object {
        @Volatile
        private var instance: CastManager? = null

        /**
         * Creates a manager when none is held, so after setInstance(null) the next call returns a
         * fresh one with no services, no connected device and an empty URL.
         */
        fun getInstanceOrNull(): CastManager? {
            if (instance == null) {
                synchronized(CastManager::class) {
                    if (instance == null) {
                        instance = CastManager()
                    }
                }
            }
            return instance
        }

        @Synchronized
        fun requireInstance(): CastManager {
            // Uses !!, relying on getInstanceOrNull having just created the instance.
            return getInstanceOrNull()!!
        }

        /**
         * Not synchronized. It replaces or clears the shared manager without touching the SDK, so
         * a connection made by the old manager stays open.
         */
        fun setInstance(castManager: CastManager?) {
            instance = castManager
        }
    }

    /**
     * Declared as a var so a caller can swap it before bindSdk2, which reads it at call time.
     */
    var bindSdkListener: IBindSdkListener = IBindSdkListener { result -> // 绑定 SDK 监听器
        logBindResult(result) // 记录绑定结果
    }

    private val browseListener: IBrowseListener =
            IBrowseListener { code, infos -> onBrowseResult(code, infos) }

    /**
     * Installed by connect2 right before each connect call, so these callbacks always update this
     * manager's state.
     */
    private var connectListener: IConnectListener =
            object :
                    IConnectListener { // IConnectListener是连接监听，即与设备建立的连接监听
                // Stores the device and posts connected for whatever errorCode arrives; nothing
                // here checks its value.
                override fun onConnect(info: LelinkServiceInfo, errorCode: Int) {
                    fun onConnect2(info: LelinkServiceInfo, errorCode: Int) {
                        LogUtil.logChunked("投屏连接成功")
                        connectedService = info // 存储连接的服务信息
                        RxUtil.post(ScreenState(CastStatus.connected)) // 发送投屏状态
                    }

                    onConnect2(info, errorCode) // 处理连接成功的情况
                }

                override fun onDisconnect(
                        info: LelinkServiceInfo,
                        errorCode: Int,
                        extra: Int
                ) { // 断开连接信息
                    fun onDisconnect2(info: LelinkServiceInfo, errorCode: Int, extra: Int) {
                        // 断开原因只读取设备名，不做其他提示
                        when (errorCode) {
                            212000 -> {
                                when (extra) {
                                    212013 -> info.name
                                    212014 -> info.name
                                    212015 -> info.name
                                    else -> info.name
                                }
                            }
                            212010 -> {
                                if (extra == 212018) {
                                    info.name
                                } else {
                                    info.name
                                }
                            }
                            212012 -> {
                                info.name
                            }
                        }
                        // Posts disconnected for every errorCode and extra. connectedService stays
                        // set here; only disconnect2 clears it.
                        RxUtil.post(ScreenState(CastStatus.disconnected)) // 发送投屏状态
                    }
                    onDisconnect2(info, errorCode, extra) // 调用内置的onDisconnect2方法
                }
            }

    private val playerListener: INewPlayerListener =
            object : INewPlayerListener {

                override fun onInfo(castBean: CastBean, what: Int, extra: Int) {}

                override fun onInfo(castBean: CastBean, what: Int, data: String) {}

                override fun onLoading(bean: CastBean) {

                }

                // Finds the chapter after the one whose id is in AppConfig's last search text,
                // checks its access flags, then casts it from position 0. With no next chapter it
                // stops playback and disconnects.
                override fun onCompletion(bean: CastBean, playEndType: Int) {
                    LogUtil.logChunked("callback completion")
                    LogUtil.logChunked("播放完成")
                    RxUtil.post(ScreenState(CastStatus.completed))

                    // 查找当前章节之后要播放的视频
                    val chapterVideoList =
                            if (AppConfig.getChapterVideoList().isNotEmpty()) {
                                // The loop never breaks, so the last entry whose chapterId matches
                                // lastSearchText wins. If the match is the final entry, the result
                                // is null. If nothing matches, the result is null
                                // and casting stops.
                                var test: VideoChapterPlay? = null
                                // Example: for chapter ids 5, 7, 9 and stored text "7", index 1
                                // matches and test becomes the entry with id 9. With "9", the
                                // match is the last index and test is null.
                                AppConfig.getChapterVideoList().forEachIndexed { index, value ->
                                    if (AppConfig.getLastSearchText() == value.chapterId.toString()) {
                                        // 选集视屏id
                                        if (index < AppConfig.getChapterVideoList().size - 1) {
                                            // 说明不是最后一集的视频
                                            test = AppConfig.getChapterVideoList()[index + 1]
                                        } else {
                                            // 说明是最后一集的视频
                                            test = null
                                        }
                                    }
                                }
                                test
                            } else {
                                null
                            }
                    // The let block ends in a when used as a statement, so it yields Unit. The ?:
                    // branch below therefore runs only when no next chapter was found.
                    chapterVideoList?.let {
                        // Stores the new chapter id before the access check, so the next
                        // completion starts its search from this chapter if it plays.
                        AppConfig.setLastSearchText(it.chapterId.toString())
                        // 说明有章节视频的列表
                        when (it.courseFlag) {
                            0 -> {
                                // 说明普通视频不用判断vip
                                this@CastManager.play(it.videoUrl, 0)
                            }
                            1 -> {
                                // vip视频
                                if (it.isBuy == 1 || it.isTry == 1) {
                                    // 购买了
                                    this@CastManager.play(it.videoUrl, 0)
                                } else {
                                    // vipFlag 当前用户是否是vip 1:vip; 0:不是vip;
                                    //  2：用户未登录;-1：未配置vip设置
                                    val vipFlag =
                                            createDialogBuilder(App.instance.applicationContext)
                                                    .getInt(
                                                            StorageKeys.getIsVip()
                                                            )
                                    // Values other than 1, 0, -1 and 2 fall through with nothing
                                    // played and the stored id left as the new chapter. In every
                                    // non-playing branch the session is left connected.
                                    when (vipFlag) {
                                        1 -> {
                                            // 会员观看
                                            this@CastManager.play(it.videoUrl, 0)
                                        }
                                        0, -1 -> {
                                            // 非会员
                                            AppConfig.setLastSearchText("")
                                        }
                                        2 -> {
                                            // 没有登录
                                            AppConfig.setLastSearchText("")
                                        }
                                    }
                                }
                            }
                            2 -> {
                                // 付费视频
                                if (it.isBuy == 1 || it.isTry == 1) {
                                    // 已经购买或者试看
                                    this@CastManager.play(it.videoUrl, 0)
                                } else {
                                    AppConfig.setLastSearchText("")
                                }
                            }
                        }
                    }
                            ?: run {
                                // stop also unbinds the SDK. disconnect2 then clears
                                // connectedService and currentUrl.
                                this@CastManager.stop()
                                // 停止播放并断开连接
                                if (connectedService != null) {
                                    this@CastManager.disconnect2()
                                }
                            }

                    chapterVideoList ?: run {
                        this@CastManager.stop()
                        // 停止播放并断开连接
                        if (connectedService != null) {
                            this@CastManager.disconnect2()
                        }
                    }
                }

                override fun onPause(castBean: CastBean) {

                    LogUtil.logChunked("暂停")
                }

                override fun onVolumeChanged(bean: CastBean, percent: Float) {}
                override fun onPositionUpdate(bean: CastBean, position: Long, duration: Long) {
                    // videoUrl carries the URL being cast.
                    RxUtil.post(
                            VideoScreenTime(
                                    position = position,
                                    duration = duration,
                                    videoUrl = currentUrl
                            )
                    )
                }

                override fun onStart(bean: CastBean) {
                    LogUtil.logChunked("-------------onStart bean:$bean")
                    LogUtil.logChunked("播放开始")
                    RxUtil.post(ScreenState(CastStatus.started))
                }

                override fun onStop(bean: CastBean) {

                    LogUtil.logChunked("播放结束")
                    RxUtil.post(ScreenState(CastStatus.stopped))
                }

                override fun onSeekComplete(bean: CastBean, position: Int) {}
                override fun onError(bean: CastBean, what: Int, extra: Int) {
                    LogUtil.logChunked("-------------onError what:$what extra:$extra")
                    RxUtil.post(ScreenState(CastStatus.error))
                }
            }
    /**
     * Code -1 shows a toast, while 2 and 3 only log. Only code 1 changes state.
     */
    private fun onBrowseResult(code: Int, infos: List<LelinkServiceInfo>?) {
        when (code) {
            -1 -> {
                ToastHelper.showText("授权失败")
            }
            1 -> {
                LogUtil.logChunked("搜索成功")
                if (searching) {
                    searching = false
                    LogUtil.logChunked("搜索成功")
                }
                // Replaces the previous list rather than merging, so a device missing from this
                // batch drops out of serviceList.
                services = infos
                LogUtil.logChunked("艾洛投屏service------D：搜索成功" + services)
                RxUtil.post(ScreenState(CastStatus.browseSuccess))
                // Browsing ends after the first successful batch, and a new search needs another
                // startBrowse2.
                stopBrowse2() // 搜索成功后停止搜索
            }
            2 -> {
                LogUtil.logChunked("搜索停止")
            }
            3 -> {
                LogUtil.logChunked("搜索超时")
            }
        }
    }

    private fun logBindResult(success: Boolean) { // 记录绑定结果
        LogUtil.logChunked("乐播认证：$success")
    }

    // 获取连接到的服务列表
    val connectedServices: List<LelinkServiceInfo>
        get() {
            // Read straight from the SDK on each access, unlike connectedService, which is only
            // what onConnect stored. pause2 checks this list, while play checks the field.
            return LelinkSourceSDK.getInstance().connectInfos
        }

    /**
     * The listener is set again on every call before startBrowse so results reach onBrowseResult.
     */
    fun startBrowse2() {
        LogUtil.logChunked("btn_browse click")
        if (!searching) {
            searching = true
        }
        LelinkSourceSDK.getInstance().setBrowseResultListener(browseListener)
        LelinkSourceSDK.getInstance().startBrowse()
    }

    // connect2 方法：连接到指定的服务，并输出连接状态到日志和Toast中。
    fun connect2(service: LelinkServiceInfo) {
        LogUtil.logChunked("connect click:" + service.name)
        ToastHelper.showText("正在连接" + service.name)
        LogUtil.logChunked("start connect:" + service.name)
        // The listener must be set before connect so the onConnect callback can fill
        // connectedService. Until then, play shows its toast and returns.
        LelinkSourceSDK.getInstance().setConnectListener(connectListener)
        LelinkSourceSDK.getInstance().connect(service)
    }

    // disconnect2 方法：断开当前连接的服务。
    fun disconnect2() {
        // With no stored device it only shows a toast. currentUrl is cleared in both cases.
        if (connectedService != null) {
            // 断开当前已连接的服务
            LelinkSourceSDK.getInstance().disconnect(connectedService)
            connectedService = null // 清除连接的服务信息
        } else {
            ToastHelper.showText("未初始化或未选择设备")
        }
        currentUrl = "" // 清空当前 URL 记录
    }

    // bindSdk2 方法：绑定SDK，初始化投屏服务。
    fun bindSdk2() {
        // The listener is set before bindSdk so its result reaches logBindResult. The keys go in
        // through setSdkInitInfo in the same chain.
        LelinkSourceSDK.getInstance()
                .setBindSdkListener(bindSdkListener)
                .setSdkInitInfo(
                        App.instance.applicationContext,
                        appId,
                        appSecret
                ) // 配置appid 和appsecret，并绑定sdk
                .bindSdk()
    }

    fun volumeUp() {
        // volumeUp and volumeDown step the receiver volume through the SDK without checking for a
        // connection.
        LelinkSourceSDK.getInstance().addVolume()

    }

    // 暂停投屏
    fun pause2() {
        // 如果有连接的服务，则暂停投屏
        if (connectedServices.isNotEmpty()) {
            // Runs only while the SDK reports a connection. Otherwise isPaused is unchanged and no
            // pause is sent.
            LogUtil.logChunked("pause click")
            isPaused = true // 更新暂停状态
            LelinkSourceSDK.getInstance().pause() // 暂停投屏
        }
    }

    // 播放单个媒体文件的方法：
    fun play(url: String, startPosition: Int) {
        // Returns before isPaused or currentUrl change, so a refused play leaves the pause state
        // as it was.
        if (connectedService == null) {
            ToastHelper.showText("请先连接设备")
            return
        }
        val lelinkPlayerInfo = LelinkPlayerInfo()
        lelinkPlayerInfo.type = 102 // 设置播放类型
        lelinkPlayerInfo.setLelinkServiceInfo(connectedService) // 设置服务信息
        lelinkPlayerInfo.url = url // 设置播放地址
        lelinkPlayerInfo.setStartPosition(startPosition) // 设置开始播放位置

        // pause2 and stop set isPaused (the play/pause toggles read it to send play next). This
        // call clears it and starts url at startPosition, so the first play after either plays.
        if (isPaused) {
            LogUtil.logChunked("resume click")
            isPaused = false // 更新暂停状态
        } else {
            LogUtil.logChunked("play click")
        }
        // The player listener is reinstalled on every play, so completion, position and error
        // callbacks for this media reach playerListener.
        LelinkSourceSDK.getInstance().setNewPlayListener(playerListener)
        // Set before startPlayMedia, so position updates from the new media carry this URL.
        currentUrl = url // 记录当前播放的 URL
        LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo)
    }
    // 播放媒体播放列表的方法：
    fun playList(urls: List<String>, position: Int, lelinkPlayerInfo: LelinkPlayerInfo) {
        // Builds one DramaInfoBean per URL at 1920x1080 under category "high". Each episode is
        // named by its 1-based index.
        val dramaInfoBeans = arrayOfNulls<DramaInfoBean>(urls.size)

        for (i in urls.indices) {
            val dramaInfoBean = DramaInfoBean()
            dramaInfoBean.name = "第${i + 1}集"
            // 多个清晰度
            val ugc = DramaInfoBean.UrlBean()
            ugc.category = "high" // 清晰度
            ugc.url = urls[i]
            // For three URLs the ids are 1080_1, 1080_2 and 1080_3.
            ugc.id = "1080_" + (i + 1) // 视频id
            ugc.width = 1920 // 宽度
            ugc.height = 1080 // 高度
            dramaInfoBean.urls = arrayOf(ugc)
            dramaInfoBeans[i] = dramaInfoBean
        }
        // The beans are built even when no device is connected; this check then discards them
        // after a toast.
        if (connectedService == null) {
            ToastHelper.showText("请先连接设备")
            return
        }
        val playerInfo = LelinkPlayerInfo()
        playerInfo.type = 102 // 设置播放类型
        playerInfo.setLelinkServiceInfo(connectedService) // 设置服务信息
        playerInfo.setPlayList(
            dramaInfoBeans,
            "id",
            0,
            0,
            0
        ) // 设置播放列表
        // position becomes the start position of the media this call sends. isPaused and
        // currentUrl are not updated, so position events keep the previous URL.
        playerInfo.setStartPosition(position)
        LelinkSourceSDK.getInstance().setNewPlayListener(playerListener)
        LelinkSourceSDK.getInstance()
            .startPlayMedia(playerInfo)
    }

    fun seekTo2(position: Int) {
        // The position goes straight to the SDK with no connection or range check.
        LelinkSourceSDK.getInstance().seekTo(position)
    }

    // 停止播放并解绑 SDK
    fun stop() {
        LogUtil.logChunked("stop click")
        // Setting isPaused makes the play/pause toggles send play next.
        isPaused = true
        LelinkSourceSDK.getInstance().stopPlay()
        // Stopping also ends the SDK binding made by bindSdk2, not only the current media.
        unbindSdk()
    }

    fun stopBrowse2() {
        LogUtil.logChunked("btn_stop_browse click")

        LogUtil.logChunked("stop browse")

        LogUtil.logChunked("stop browse")
        // Clears searching before asking the SDK to stop, which also happens right after a
        // successful browse result.
        searching = false
        LelinkSourceSDK.getInstance().stopBrowse()
    }

    fun volumeDown() {
        LelinkSourceSDK.getInstance().subVolume()
    }

    fun unbindSdk() {
        // Called by stop. It releases the binding made by bindSdk2 and leaves connectedService and
        // currentUrl as they were.
        LelinkSourceSDK.getInstance().unBindSdk()
    }
}
