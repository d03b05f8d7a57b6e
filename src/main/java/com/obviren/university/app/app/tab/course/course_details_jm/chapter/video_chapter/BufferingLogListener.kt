/*
 * Logs the pending start position when the player reports buffering. It never seeks on its own.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.pili.pldroid.player.PLOnBufferingUpdateListener
import com.zd.university.library.LogUtil

/**
 * 日志输出
 */
internal class BufferingLogListener constructor(
        /** 需要开始的位置 */
        private val position: Long?) : PLOnBufferingUpdateListener {

    override fun onBufferingUpdate(code: Int) {
        // Only code 1 with a non-null position is logged, and every other update is ignored.
        if (code == 1 && position != null) {
            LogUtil.log("示例应用：初始化startSeekTo" + position)
        }
    }
}
