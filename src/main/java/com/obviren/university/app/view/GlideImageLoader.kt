/*
 * Supplies the banner library with a Glide-backed loader: each image gets one placeholder and
 * error drawable and a GlideRoundRect transformation.
 */
package com.obviren.university.app.view

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions
import com.youth.banner.loader.ImageLoader
import com.obviren.university.app.R

import org.jetbrains.anko.dip

class GlideImageLoader : ImageLoader() {
    override fun displayImage(ctx: Context, path: Any, imageView: ImageView) {
        var options = RequestOptions()
                .placeholder(R.mipmap.icon_default_banner_place)
                .error(R.mipmap.icon_default_banner_place)
                .transform(GlideRoundRect(ctx, 13))
        // Padding is reapplied on each call, converting 15dp to pixels through the context's
        // density.
        imageView.setPadding(ctx.dip(15), 0, ctx.dip(15), 0)
        com.bumptech.glide.Glide.with(ctx).load(path).apply(options).into(imageView)
    }
}
