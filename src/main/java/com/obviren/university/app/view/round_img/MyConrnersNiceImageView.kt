/*
 * Rounded image view that loads a network image into itself with Glide, using one resource as both
 * placeholder and error image, decoding to ARGB_8888 and skipping disk caching and animation.
 */
package com.obviren.university.app.view.round_img

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.obviren.university.app.R

/**
 * Plain constructor chain to RoundedImageView; placeh is read at each setImageUrlConrners call
 * that passes no placeholder, so changing it affects later calls only.
 */
class MyConrnersNiceImageView : RoundedImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    //默认占位图
    var placeh = R.mipmap.icon_default_shop_place

    /**
     * 网络图片加载
     * @param imageUrl 图片链接地址
     * @param placeholder 占位图
     */
    fun setImageUrlConrners(
        imageUrl: String?,
        placeholder: Int = placeh
    ) {
        // With disk caching off, every call fetches again; a failed load leaves the placeholder
        // shown, and dontAnimate swaps images without a fade.
        Glide.with(this)
            .load(imageUrl) //网络图片地址
            .apply(
                RequestOptions()
                    .placeholder(placeholder)
                    .format(DecodeFormat.PREFER_ARGB_8888) //解码格式设置
                    .error(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)  //缓存策略 NONE 不缓存
            ).dontAnimate().into(this)
    }
}
