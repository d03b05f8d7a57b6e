package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obviren.university.app.R
import e2.b_2

class RecommendViewCreator : b_2<View> {
    /**
     * viewType is ignored, so every item uses this one layout. It is inflated without a parent.
     */
    override fun a(context: Context?, parent: ViewGroup?, viewType: Int): View {
        return View.inflate(context, R.layout.item_chapter_video_recommend_vh_adapter, null)
    }
}
