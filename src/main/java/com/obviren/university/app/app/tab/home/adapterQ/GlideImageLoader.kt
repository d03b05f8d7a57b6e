/*
 * Loads banner images with Glide, using the icon_default_hor_item_place placeholder and a
 * GlideRoundRect built with 13. It also gives each image view 15dp of padding on the left and
 * right before loading.
 */
package com.obviren.university.app.app.tab.home.adapterQ

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.youth.banner.loader.ImageLoader
import com.obviren.university.app.R
import com.obviren.university.app.view.GlideRoundRect
import org.jetbrains.anko.dip

class GlideImageLoader : ImageLoader() {
    override fun displayImage(ctx: Context, path: Any, imageView: ImageView) {
        // The same placeholder resource is passed to both the e and b calls.
        val options = RequestOptions().e(R.mipmap.icon_default_hor_item_place).b(R.mipmap.icon_default_hor_item_place).b(GlideRoundRect(ctx,13))
        imageView.setPadding(ctx.dip(15),0,ctx.dip(15),0)
        Glide.with(ctx).load(path).apply(options).into(imageView)
    }
}
