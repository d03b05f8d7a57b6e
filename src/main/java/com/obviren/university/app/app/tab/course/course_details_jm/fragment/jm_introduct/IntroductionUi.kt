/*
 * Builds the introduction screen with Anko: a NestedScrollView holding one RecyclerView that fills
 * it. Both views are kept in lateinit fields for the fragment, so reading either field before
 * createView runs throws.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.fragment.jm_introduct

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.nestedScrollView

class IntroductionUi<T> : AnkoComponent<T> {

    lateinit var nestedScrollView: NestedScrollView
    override fun createView(ui: AnkoContext<T>): NestedScrollView = with(ui) {
        nestedScrollView {
            this@IntroductionUi.nestedScrollView = this
            detailsRecyclerview = recyclerView {
            }.lparams(width = matchParent,height = matchParent)
        }
    }

    lateinit var detailsRecyclerview: RecyclerView
}
