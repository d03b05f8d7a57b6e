/*
 * Creates each banner page by inflating the recommend item layout without a parent, so the root's
 * layout params from XML are not applied. The type argument is ignored.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.obviren.university.app.R
import com.zd.university.library.view.banner.adapter.BannerViewCreator

/**
 * 视频推荐 左右滑动 view 创建
 */
class RecommendBannerViewFactory internal constructor() : BannerViewCreator<View> {

    override fun createView(context: Context?, parent: ViewGroup?, type: Int): View {
        return View.inflate(context, R.layout.item_chapter_video_recommend_vh_adapter, null)
    }
}
