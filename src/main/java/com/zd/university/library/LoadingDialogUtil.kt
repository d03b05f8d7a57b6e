/*
 * Shows one loading dialog at a time, with an endlessly animated CircleProgressView, and tears the
 * dialog and animation down together. showLoading closes any visible dialog and cancels the
 * running animation, then puts a fresh view, animator and dialog into the shared fields that
 * dismissLoading later clears.
 */
package com.zd.university.library

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.zd.university.library.view.loading.CircleProgressView

@SuppressLint("StaticFieldLeak")
object LoadingDialogUtil {

    private var dialog: Dialog? = null
    var animator: ObjectAnimator? = null


    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    fun dismissLoading() {
        if (animator != null) {
            animator?.cancel()
            animator = null
        }

        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    /**
     * 显示加载中
     */
   fun showLoading(ctx: Context, isTop:Boolean = false) {
        if (dialog != null) {
            if (dialog!!.isShowing) dialog!!.dismiss()
        }
        animator?.cancel()

        val loadingView = if (isTop) {
            LayoutInflater.from(ctx).inflate(R.layout.lib_util_dialog_loading_top, null) as RelativeLayout
        }else{
            LayoutInflater.from(ctx).inflate(R.layout.lib_util_dialog_loading, null) as RelativeLayout
        }

        val circleProgress = loadingView.findViewById(R.id.circle_progess) as CircleProgressView
        // Each 1000 ms cycle moves progress from 0 to 100 over the first 750 ms, then to 150 over
        // the last 250 ms, and starts again; ObjectAnimator sets the value through the view's
        // setter for "progress".
        val vpHolder = PropertyValuesHolder.ofKeyframe(
                "progress",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.75f, 100f),
                Keyframe.ofFloat(1f, 150f))
        animator = ObjectAnimator.ofPropertyValuesHolder(circleProgress, vpHolder)
        animator?.duration = 1000L
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.start()

        dialog = if (isTop){
            Dialog(ctx, R.style.whilt_loading_dialog)
        }else{
            Dialog(ctx, R.style.transparent_loading_dialog)
        }
        dialog!!.setContentView(loadingView)
        // A touch outside closes the dialog without going through dismissLoading, so animator and
        // dialog stay set until the next showLoading or dismissLoading.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.applyDialogWindow(ctx)
        dialog!!.show()
    }

}
