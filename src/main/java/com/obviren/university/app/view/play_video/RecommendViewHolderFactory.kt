/*
 * Builds each banner page by inflating the same recommend item layout, whatever viewType is
 * passed.
 */
package com.obviren.university.app.view.play_video

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.view.banner.adapter.BannerViewCreator as OnBannerClickListener
import com.obviren.university.app.R

class RecommendViewHolderFactory : OnBannerClickListener<View> {
    /**
     * 创建对象
     */
    override fun createView(context: Context?, parent: ViewGroup?, viewType: Int): View {
        // With a null root, no parent layout params are applied at inflation.
        return View.inflate(context, R.layout.item_chapter_video_recommend_vh_adapter, null)
    }
}
