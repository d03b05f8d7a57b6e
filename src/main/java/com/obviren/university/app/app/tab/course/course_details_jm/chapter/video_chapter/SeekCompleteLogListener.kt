/*
 * Player seek-complete listener that only writes a log line. It does not resume or change
 * playback.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import com.pili.pldroid.player.PLOnSeekCompleteListener
import com.zd.university.library.LogUtil

internal object SeekCompleteLogListener : PLOnSeekCompleteListener {
    override fun onSeekComplete() {
        LogUtil.log("示例应用：setOnSeekCompleteListener：")
    }
}
