/*
 * Runs as a started Android service that owns a CastManager and drives screen casting through it:
 * device search, connect, play, pause, seek, stop and disconnect. onCreate creates the manager and
 * registers the listener, so the other methods rely on it having run. Most of them return early or
 * show a toast when the manager is null. The listener turns each status callback into an RxUtil
 * event or a toast for the UI and keeps the shared devices, enabled and paused fields current.
 * When playback ends it advances to the next chapter from AnswerEvalStore, or stops and
 * disconnects.
 */
package com.obviren.university.app.app.cast_screen

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.zd.university.library.HttpClient
import com.zd.university.library.ToastUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.UserPrefs
import com.obviren.university.app.app.cast_screen.e.CastMessage
import com.obviren.university.app.app.cast_screen.e.CastScreenEvent
import com.obviren.university.app.app.cast_screen.f.CastDeviceUtils
import com.obviren.university.app.app.cast_screen.f.CastStatusCodes
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoChapterPlay
import com.obviren.university.app.app.tab.course.course_details_jm.video_chapter.VideoScreenTime
import com.obviren.university.app.util.AnswerEvalStore

class CastScreenService : Service() {
    companion object {
        /**
         * Set in the init block at construction, so it points to the most recently constructed
         * service; the rest of the app can reach it here because onBind returns null.
         */
        var instance: CastScreenService? = null
    }

    private val tag = "CastScreenDialog"
    private var manager: CastManager? = null

    init {
        instance = this
    }

    /**
     * Compares state against each CastStatusCodes value in turn. The first chain forwards events
     * and updates flags. The second chain handles only playEnded, which therefore runs in both
     * chains: paused is cleared first, so the playUrl call below starts new media instead of
     * resuming.
     */
    private val listener = object : CastStatusCodes {
        override fun onStatus(state: Int, message: CastMessage) {
            //搜索
            if (state == CastStatusCodes.searchSuccess()) {
                if (enabled) {
                    enabled = false
                }

                // Each successful search replaces the cached device list with the manager's
                // current one.
                devices = manager!!.deviceList

                RxUtil.post(CastScreenEvent(CastStatusCodes.searchSuccess()))
            } else if (state == CastStatusCodes.authError()) {
                ToastUtil.show("Auth错误")
            } else if (state == CastStatusCodes.searchFailure()) {
                RxUtil.post(CastScreenEvent(CastStatusCodes.searchFailure()))
            } else if (state == CastStatusCodes.connectSuccess()) {
                RxUtil.post(CastScreenEvent(CastStatusCodes.connectSuccess()))
            } else if (state == CastStatusCodes.disconnectSuccess()) {
                RxUtil.post(CastScreenEvent(CastStatusCodes.disconnectSuccess()))
            } else if (state == CastStatusCodes.connectFailure()) {
                RxUtil.post(CastScreenEvent(CastStatusCodes.connectFailure()))
            } else if (state == CastStatusCodes.playStopped()) {
                paused = false

                RxUtil.post(CastScreenEvent(CastStatusCodes.playStopped()))
            } else if (state == CastStatusCodes.playEnded()) {
                paused = false
            } else if (state == CastStatusCodes.playPaused()) {
                paused = true
            } else if (state == CastStatusCodes.playResumed()) {
                paused = false

                RxUtil.post(CastScreenEvent(CastStatusCodes.playResumed()))
            } else if (state == CastStatusCodes.seekComplete()) {
                ToastUtil.show("seek完成" + message.text)
            } else if (state == CastStatusCodes.playError()) {
                ToastUtil.show("播放错误：" + message.text)

                RxUtil.post(CastScreenEvent(CastStatusCodes.playError()))
            } else if (state == CastStatusCodes.positionUpdate()) {
                // The payload must be a LongArray holding duration at index 0 and position at
                // index 1; any other type makes this cast throw.
                val position = message.data as LongArray
                val duration = position[0]
                val pos = position[1]

                RxUtil.post(VideoScreenTime(duration, pos))
            }else if (state == CastStatusCodes.playStart()) {
                RxUtil.post(CastScreenEvent(CastStatusCodes.playStart()))
            }
            if (state == CastStatusCodes.playEnded()) {
                // When playback ends, pick the chapter after the current one so the cast moves
                // on through the list. This stays null if the list is empty, no chapter matches
                // the current id, or the current one is the last.
                var chapter: VideoChapterPlay? = null
                if (AnswerEvalStore.chapterList().isNotEmpty()) {
                    // cs_p is the 1-based position of the value being checked, so list[cs_p] is
                    // the next chapter. With 3 chapters and the current one at index 1, cs_p is 2
                    // and index 2 plays. If the current one is last, cs_p is 3 and no chapter is
                    // chosen.
                    var cs_p = 0
                    AnswerEvalStore.chapterList().forEach { value ->
                        cs_p += 1
                        if (AnswerEvalStore.getCurrentChapterId() == value.chapterId.toString()) {
                            // the chapter after the current one, or null when the current one is the last
                            chapter = if (cs_p < AnswerEvalStore.chapterList().size){
                                AnswerEvalStore.chapterList()[cs_p]
                            } else {
                                null
                            }
                        }
                    }
                }

                if (chapter != null){
                    AnswerEvalStore.setCurrentChapterId(chapter!!.chapterId.toString())
                    // A user type of 1 may play any next chapter. Other users only get chapters
                    // with isTry == 1; otherwise the current chapter id is cleared and nothing
                    // plays.
                    if (HttpClient.getInstance(this@CastScreenService).getInt(UserPrefs.userType()) == 1) {
                        playUrl(chapter!!.videoUrl, 0)
                    } else {
                        if (chapter?.isTry == 1) {
                            playUrl(chapter!!.videoUrl, 0)
                        } else {
                            AnswerEvalStore.setCurrentChapterId("")
                        }
                    }
                }else{
                        // With no next chapter, playback stops and every device except
                        // selectedDevice is disconnected, because current is false.
                        stopCast()
                        disconnectDevices(false)
                }


            }else if (state == CastStatusCodes.idle()) {
                // nothing to do for the idle, initialized and device-lost states
            } else if (state == CastStatusCodes.initialized()) {
            } else if (state == CastStatusCodes.deviceLost()) {
            }

        }
    }
    private var devices: List<LelinkServiceInfo>? = null
    private var enabled = true
    private var paused: Boolean = false
    private var selectedDevice: LelinkServiceInfo? = null

    fun getManager(): CastManager? {
        return manager
    }

    fun getListener(): CastStatusCodes {
        return listener
    }

    fun getDevices(): List<LelinkServiceInfo>? {
        return devices
    }

    //暂停播放
    fun pausePlayback() {
        // Pauses only when the manager reports at least one device, so paused stays unchanged when
        // nothing is connected.
        val list: List<LelinkServiceInfo>? = manager?.devices
        if (manager == null || list == null || list.isEmpty()) {
            return
        }
        paused = true
        manager!!.pause()
    }

    //停止投屏
    fun stopCast() {
        if (manager == null) return

        // Setting paused here means the next playUrl call resumes the stopped media rather than
        // playing its url.
        paused = true
        manager!!.stop()
    }

    //断开操作后操作
    fun disableCast() {
        if (manager == null) {
            ToastUtil.show("未初始化")
            return
        }

        // Cleared here and set again by startSearch; a successful search also clears it.
        enabled = false

        manager!!.disable()
    }

    override fun onCreate() {
        super.onCreate()
        // Uses the application context so the manager is not tied to any activity's lifetime.
        manager = CastManager.create(applicationContext)
        manager!!.addListener(listener)
    }

    override fun onDestroy() {
        if (manager != null) manager!!.stop()

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read, so a null intent on restart is harmless.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    fun setManager(manager: CastManager?) {
        this.manager = manager
    }

    fun getSelectedDevice(): LelinkServiceInfo? {
        return selectedDevice
    }

    fun setSelectedDevice(selectedDevice: LelinkServiceInfo?) {
        this.selectedDevice = selectedDevice
    }

    fun setDevices(devices: List<LelinkServiceInfo>?) {
        this.devices = devices
    }
    fun getDeviceList() = devices


    //开始搜索设备
    fun startSearch() {
        if (manager == null) {
            ToastUtil.show("权限不够")
            return
        }

        // Re-enabled before each search.
        if (!enabled) enabled = true

        manager!!.search(0)
    }

    fun connectDevice(info: LelinkServiceInfo) {
        if (manager == null) {
            ToastUtil.show("未初始化或未选择设备")
        } else {
            ToastUtil.show("正在连接" + info.name)
            // The outcome reaches the UI only through the listener, which posts connectSuccess or
            // connectFailure as a CastScreenEvent.
            manager!!.connect(info)
        }


    }

    //断开设备 全部
    fun disconnectDevices(current: Boolean) {
        val list: List<LelinkServiceInfo>? = manager!!.devices
        if (manager == null || list == null) {
            if (current) {
                ToastUtil.show("未初始化或未选择设备")
                return
            }
            return
        }

        //全部断开连接
        if (current) {
            // With current true, every device in the manager's list is disconnected, the selected
            // one included.
            list.forEach {
                manager!!.disconnect(it)
            }
            return
        }


        //断开连接其他设备
        list.forEach {
            // Keeps the selected device connected. With devices A and B and B selected, only A is
            // disconnected.
            if (!CastDeviceUtils.isSameDevice(selectedDevice, it)) {
                manager!!.disconnect(it)
            }
        }
    }

    private var appId: String? = null
    //当前视频地址
    fun playUrl(url: String, position: Int) {
        if (manager == null) {
            ToastUtil.show("未初始化或未选择设备")
            return
        }
        val devices: List<LelinkServiceInfo>? = manager!!.devices
        if (devices == null || devices.isEmpty()) {
            ToastUtil.show("请先连接设备")
            return
        }

        // While paused, any url and position passed in are ignored and the earlier media resumes.
        // For example, pausePlayback then playUrl(other, 30) continues the old video.
        if (paused) {
            paused = false
            manager!!.resume()
            return
        }
        //seek跳转播放
        manager!!.play(url, 102, appId)
        // The seek follows play so that playback starts at position; the chapter advance passes 0
        // to start from the beginning.
        manager!!.seek(position)
    }

    //seek跳转播放
    fun seekTo(position: Int) {
        // Does nothing when the manager has not been created.
        if (manager == null) {
        } else {
            manager!!.seek(position)
        }
    }


}
