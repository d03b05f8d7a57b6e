/*
 * Click listener that ignores every click, exposed as one shared instance built through its
 * private constructor.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.chapter_multimedia

import android.view.View

class NoopClickListener private constructor() : View.OnClickListener {
    override fun onClick(view: View?) {
    }

    companion object {
        val instance = NoopClickListener()
    }
}
