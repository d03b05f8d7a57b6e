/*
 * Connects UCrop to the picture picker's crop step. onStartCrop turns the selected media's path
 * into a source Uri and creates a JPEG target in an app-private Sandbox folder. It then builds
 * fixed square-crop options and starts UCrop from the fragment with the given request code. The
 * nested Glide engine supplies the bitmaps and thumbnails UCrop loads. The path of every media in
 * the data source is passed along for multi-image cropping.
 */
package com.zd.university.library.utils.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CropEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DateUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.zd.university.library.R
import java.io.File

/**
 * cropTitle is mutable, and an empty title leaves the toolbar title at UCrop's default.
 */
class PhotoCropEngine(var cropTitle: String = "") : CropEngine {

    class GlideCropImageEngine : UCropImageEngine {

        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            // The load is skipped when ContextValidator rejects the context, so the view is left
            // unchanged.
            if (!ContextValidator.isValid(context)) return
            Glide.with(context).load(url).override(180, 180).into(imageView)
        }

        override fun loadImage(context: Context, url: Uri, maxWidth: Int, maxHeight: Int, call: UCropImageEngine.OnCallbackListener<Bitmap>) {
            if (!ContextValidator.isValid(context)) return
            Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = call?.onCall(resource) ?: Unit
                override fun onLoadCleared(placeholder: Drawable?) = Unit
                // A failed load reports null to the callback, while a cleared load reports
                // nothing.
                override fun onLoadFailed(errorDrawable: Drawable?) = call?.onCall(null) ?: Unit
            })
        }

    }

    /**
     * context must be non-null because it is force-unwrapped for the colors, and a null context
     * throws NullPointerException.
     */
    private fun buildOptions(context: Context?, title: String = ""): UCrop.Options {
        return UCrop.Options().apply {
            setHideBottomControls(true)//设置 UCrop 底部控制栏是否隐藏
            setFreeStyleCropEnabled(false)//设置裁剪框是否可移动
            setShowCropFrame(false)//设置是否显示裁剪线条的label
            setShowCropGrid(false)//设置是否显示裁剪线条
            setCircleDimmedLayer(false)//设置圆形蒙层
            withAspectRatio(1f, 1f)//设置裁剪比例
            isCropDragSmoothToCenter(false)//设置移动图片后,图片与裁剪框对称
            isUseCustomLoaderBitmap(false)//Crop图片加载是否加入自定义个处理逻辑
            isForbidCropGifWebp(false)//是否禁止裁剪Gif和Webp,如果gif和webp就直接在列表中返回原地址
            isForbidSkipMultipleCrop(false)//是否禁止支持多图裁剪Skip按钮
            setMaxScaleMultiplier(100f)//设置最大缩放比例
            if (title.isNotEmpty()) {
                setToolbarTitle(title)//设置工具栏标题
            }
            setStatusBarColor(ContextCompat.getColor(context!!, R.color.ps_color_grey))
            setToolbarColor(ContextCompat.getColor(context, R.color.ps_color_grey))
            setToolbarWidgetColor(ContextCompat.getColor(context, R.color.ps_color_white))
        }
    }

    override fun onStartCrop(
        fragment: Fragment,
        currentLocalMedia: LocalMedia, dataSource: java.util.ArrayList<LocalMedia>, requestCode: Int
    ) {
        val currentCropPath = currentLocalMedia.availablePath
        val inputUri = if (PictureMimeType.isContent(currentCropPath) || PictureMimeType.isHasHttp(
                currentCropPath
            )
        ) {
            Uri.parse(currentCropPath)
        } else {
            Uri.fromFile(File(currentCropPath))
        }
        // The output name is DateUtils' CROP_-prefixed name with .jpg appended.
        val fileName = DateUtils.getCreateFileName("CROP_") + ".jpg"
        // Requires an attached fragment and available external files storage; otherwise !! throws.
        val sandboxFileFolder = "${fragment.context?.getExternalFilesDir("")!!.absolutePath}${File.separator}Sandbox"
        val sandboxFile = File(sandboxFileFolder)
        if (!sandboxFile.exists()) sandboxFile.mkdirs()

        val sandboxFilePath = "${sandboxFile.absolutePath}${File.separator}"

        val outputUri = Uri.fromFile(File(sandboxFilePath, fileName))
        val options = if (cropTitle.isNotEmpty()) {
            buildOptions(fragment.context, cropTitle)
        } else {
            buildOptions(fragment.context)
        }
        val dataCropSource = ArrayList<String>()
        // Collects every media's path in order, so UCrop receives the full selection alongside the
        // current item.
        for (i in dataSource.indices) {
            val media = dataSource[i]
            dataCropSource.add(media.availablePath)
        }
        val uCrop = UCrop.of(inputUri, outputUri, dataCropSource)
        uCrop.withOptions(options)
        uCrop.setImageEngine(GlideCropImageEngine())
        // If the fragment is detached, activity is null and the crop does not start.
        fragment.activity?.let {
            uCrop.start(it, fragment, requestCode)
        }
    }


}
