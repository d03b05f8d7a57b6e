/*
 * Player prepared listener that only logs the code it receives. It neither starts playback nor
 * seeks.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.pili.pldroid.player.PLOnPreparedListener
import com.zd.university.library.LogUtil

internal object PreparedLogListener : PLOnPreparedListener {
    override fun onPrepared(code: Int) {
        LogUtil.log("示例应用：视频播放器监听setOnPreparedListener：" + code)
    }
}
