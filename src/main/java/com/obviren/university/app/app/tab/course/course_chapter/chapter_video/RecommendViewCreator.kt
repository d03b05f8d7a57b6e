/*
 * Creates each banner item view by inflating item_chapter_video_recommend_vh_adapter. The parent
 * and viewType are ignored. Because the root is null, the layout params on the layout's own root
 * are not applied.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obviren.university.app.R
import com.zd.university.library.view.banner.adapter.BannerViewCreator

class RecommendViewCreator : BannerViewCreator<View> {
    override fun createView(context: Context?, parent: ViewGroup?, viewType: Int): View {
        return View.inflate(context, R.layout.item_chapter_video_recommend_vh_adapter, null)
    }
}
