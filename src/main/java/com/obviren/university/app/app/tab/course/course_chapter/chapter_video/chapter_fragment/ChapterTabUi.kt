/*
 * Builds the fragment's view as a vertical layout holding one inflated layout. It looks up the
 * recycler view and the refresh layout in that layout by id and keeps them in fields for the
 * fragment to configure.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.chapter_fragment

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.find
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.verticalLayout

class ChapterTabUi<T>:AnkoComponent<T>{
    /**
     * Both fields are lateinit and set only inside createView, so reading either one before
     * createView runs throws.
     */
    lateinit var ChapterRecyclerview: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout

    override fun createView(ui: AnkoContext<T>)  = with(ui){
        verticalLayout {
            val headView = ui.ctx.layoutInflater.inflate(R.layout.activity_video_chapter_type_refresh, this, false)
            ChapterRecyclerview = headView.find(R.id.activity_video_chapter_type_recyclerview)
            smartRefreshLayout = headView.find(R.id.activity_video_chapter_type_smart)
            addView(headView)
        }
    }
}
