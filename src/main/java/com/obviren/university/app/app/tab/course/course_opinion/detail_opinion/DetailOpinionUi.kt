/*
 * Inflates activity_course_opinion_detail and hands it to the Anko context with
 * AnkoInternals.addView so the context takes it as its view. It works for any owner type T.
 */
package com.obviren.university.app.app.tab.course.course_opinion.detail_opinion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 课程观点的布局
 */
class DetailOpinionUi<T>() : AnkoComponent<T> {
    override fun createView(ui: AnkoContext<T>): View {
        // With a null root, the inflated root's own layout_ attributes are not applied.
        val view = (ui.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_course_opinion_detail, null)
        AnkoInternals.addView(ui, view)
        return view
    }
}
