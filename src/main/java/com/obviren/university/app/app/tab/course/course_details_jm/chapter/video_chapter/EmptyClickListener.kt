/*
 * This shared click handler's onClick ignores every tap.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.view.View

/**
 * 空点击监听，不做任何处理
 */
internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
