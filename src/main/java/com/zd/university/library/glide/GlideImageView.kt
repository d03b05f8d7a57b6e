package com.zd.university.library.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zd.university.library.glide.progress.OnProgressListener

/**
 * An image view that loads its picture through Glide, telling a listener when the load starts and
 * ends.
 */
class GlideImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun imageLoader() = ImageLoader(this)

    fun loader() = imageLoader()

    /**
     * Collects the options of one load; [load] starts it. Glide reports no byte counts here, so
     * the listener hears 0 % with done false at the start and 100 % (0 on failure) with done true
     * at the end, bytes as -1.
     */
    class ImageLoader(private val view: ImageView) {
        private var options = RequestOptions()

        fun placeholder(resId: Int): ImageLoader {
            options = options.placeholder(resId)
            return this
        }

        fun diskCacheStrategy(strategy: DiskCacheStrategy): ImageLoader {
            options = options.diskCacheStrategy(strategy)
            return this
        }

        fun cacheStrategy(strategy: DiskCacheStrategy) = diskCacheStrategy(strategy)

        /** Loads [url]; [errorResId] shows when it fails. */
        fun load(url: String?, errorResId: Int, listener: OnProgressListener?) {
            listener?.onProgress(false, 0, -1, -1)
            Glide.with(view).load(url).apply(options.error(errorResId))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        listener?.onProgress(true, 0, -1, -1)
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        listener?.onProgress(true, 100, -1, -1)
                        return false
                    }
                })
                .into(view)
        }
    }
}
