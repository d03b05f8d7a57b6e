/*
 * Builds the fragment's layout in code with Anko. A RelativeLayout holds a full-size RecyclerView
 * and a full-width placeholder ImageView that starts GONE. createView assigns both lateinit
 * fields, so they can be read only after it runs.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.manu_fragment

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class ManuFragmentUi<T>:AnkoComponent<T> {
    lateinit var manuRecyclerview: RecyclerView
    lateinit var defaultImg:ImageView


    override fun createView(ui: AnkoContext<T>): RelativeLayout = with(ui){
        relativeLayout {
            manuRecyclerview = recyclerView {
            }.lparams {
                width = matchParent
                height = matchParent
            }
            // Added after the recycler, so RelativeLayout draws it above the list when it is
            // shown.
            defaultImg = imageView {
                visibility = View.GONE
            }.lparams {
                width = matchParent
                height = wrapContent
            }
        }
    }
}
