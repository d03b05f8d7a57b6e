/*
 * A view given this listener handles the tap itself and only writes one log line, so the tap
 * triggers nothing else.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.view.View

import com.zd.university.library.LogUtil

/**
 * 点击事件防止透传
 */
internal object ClickThroughGuardFirst : View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtil.log("示例应用：防止点击时间透传")
    }
}
