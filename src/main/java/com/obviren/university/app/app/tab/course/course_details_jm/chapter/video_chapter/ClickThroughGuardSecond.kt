/*
 * This log-only click handler behaves the same as ClickThroughGuardFirst: a tap just writes one
 * log line.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.view.View

import com.zd.university.library.LogUtil

internal object ClickThroughGuardSecond : View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtil.log("示例应用：防止点击时间透传")
    }
}
