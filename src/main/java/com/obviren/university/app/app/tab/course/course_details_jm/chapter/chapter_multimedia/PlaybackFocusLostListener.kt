/*
 * Pauses the video when audio focus is lost: it posts PAUSEVIDEO through RxUtil and logs the
 * pause, but only when needBackstagePlay is set and isCurVideoPlaying is true.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia

import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.adapter.AdapterChapterVidoeUI
import com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia.bean.PlayEnum

internal object PlaybackFocusLostListener : Function1<AdapterChapterVidoeUI.MedieViewIslistener, Unit> {
    override fun invoke(listener: AdapterChapterVidoeUI.MedieViewIslistener) {
        // A null needBackstagePlay skips the pause, even while a video is playing.
        if (listener.needBackstagePlay != null && listener.isCurVideoPlaying) {
            RxUtil.post(PlayEnum.PAUSEVIDEO)
            LogUtil.log("播放器：：2暂停视频播放，失去音频焦点")
        }
    }
}
