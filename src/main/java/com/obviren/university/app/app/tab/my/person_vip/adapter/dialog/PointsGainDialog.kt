/*
 * Shows a modal dialog announcing a reward. onCreate builds the view tree from PointsGainDialogUi,
 * then replaces its image, title and subtitle only where the constructor values are non-zero or
 * non-empty. It shows the coloured points line only for a non-zero points value. Tapping the close
 * image calls callback.onConfirm, so callback must be set before the user can tap it.
 */
package com.obviren.university.app.app.tab.my.person_vip.adapter.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback
import org.jetbrains.anko.AnkoContext

class PointsGainDialog(ctx: Context,var imageRes:Int=0,var title:String,var subTitle:String,var points:Int=0): Dialog(ctx,R.style.dialog){
    /**
     * context
     */
    var hostContext = ctx
    var contentUi = PointsGainDialogUi()
    /**
     * Must be assigned before the close image is tapped, because the click listener reads it and
     * an unset lateinit throws.
     */
    lateinit var callback: ExitDialogCallback
    /**
     * 构建view
     * @param ctx Context
     * @return View
     */
    fun createView(ctx: Context): View {
        return contentUi.createView(
            AnkoContext
                .create(
                    ctx,
                    this,
                    false
                )
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any contentUi field is read, because createView is what assigns
        // those lateinit views.
        super.setContentView(createView(context))
        this.setCancelable(true)
        // The back key still cancels the dialog, but a touch outside it does nothing; neither path
        // reaches the callback.
        this.setCanceledOnTouchOutside(false)
        contentUi.btNo.setOnClickListener {
            callback.onConfirm()
        }
        LogUtil.logChunked("%%%%%%***************")
        if (imageRes!=0){
            contentUi.img.setImageResource(imageRes)
        }
        if (title.isNotEmpty()){
            contentUi.title.text = title
        }
        if (subTitle.isNotEmpty()){
            contentUi.subTitle.text = subTitle
        }
        if (points!=0){
            contentUi.integralTv.visibility = View.VISIBLE
        }else{
            contentUi.integralTv.visibility = View.GONE
        }
        // Index 5 is the prefix length, so the span covers only the digits: for points = 30 the
        // text has length 7 and the span runs from 5 to 7.
        val builder = SpannableStringBuilder("恭喜你获得"+points)
        // 前缀之后的积分数值高亮显示
        builder.setSpan(ForegroundColorSpan(context.getResources().getColor(R.color.lib_yellow_F2A63A)), 5,
            builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The unit is appended after the span is set, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the span
        // from growing over it, so only the number is coloured.
        builder.append("积分")
        contentUi.integralTv.text = builder
    }
}
