/*
 * Builds the opinion screen by including the activity_course_opinion layout and returning it as
 * the root view used by setContentView.
 */
package com.obviren.university.app.app.tab.course.course_opinion

import android.view.View
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class CourseOpinionUi<T> : AnkoComponent<T>{
    override fun createView(ui: AnkoContext<T>): View = with(ui) {
        val view = include<View>(R.layout.activity_course_opinion)
        return view
    }

}
