/*
 * Shows a list of strings as a dialog anchored to the bottom of the screen, with one centered,
 * tappable text row per entry. onCreate inflates the layout, wires the bottom button to
 * callback.onClose() and builds the rows through addItemView. A tap on a row hands that row's
 * string to itemType. Both lateinit listeners are read only inside click handlers, so they must be
 * set before the user taps; an unset one throws UninitializedPropertyAccessException. show()
 * reshapes the window after the base class has shown it.
 */
package com.obviren.university.app.view.dialog.bottom

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.view.dialog.ZDDialogCallback
import kotlinx.android.synthetic.main.dialog_list_bottom.*

class BottomListDialog constructor(var ctx:Context, var list:List<String> = ArrayList()):Dialog(ctx, R.style.dialog) {
    lateinit var callback:ZDDialogCallback
        // Renaming the generated setter stops it clashing on the JVM with the explicit setCallback
        // method below, which has the same signature.
        @JvmName("putCallback") set
    lateinit var itemType:BottomItemListener

    fun setCallback(callback: ZDDialogCallback) {
        this.callback = callback
    }

    fun setItemListener(listener: BottomItemListener) {
        itemType = listener
    }

    // Adds one 50dp row and, when isShow is true, a 1dp divider after it; each row captures its
    // own content for the click handler.
    private fun addItemView(content:String, isShow:Boolean){
        var itemTv = TextView(ctx)
        itemTv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, with(ViewExtensions) { ctx.dpToPx(50) })
        with(ViewExtensions) { itemTv.setTextColorRes(R.color.color_blue) }
        with(ViewExtensions) { itemTv.setTextSizeRes(R.dimen.dp_19) }
        itemTv.gravity = Gravity.CENTER
        itemTv.text = content
        dialogListBottomLayout.addView(itemTv)
        if(isShow){
            var splitLine = View(ctx)
            splitLine.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, with(ViewExtensions) { ctx.dpToPx(1) })
            splitLine.setBackgroundResource(R.color.color_gray_f3)
            dialogListBottomLayout.addView(splitLine)
        }
        itemTv.setOnClickListener {
            itemType.onItemSelected(content)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_list_bottom)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // The close button does not dismiss the dialog itself, so closing is left to the callback.
        dialogListBottomBt.setOnClickListener { callback.onClose() }
        // For ["A","B","C"], dividers follow A and B but not C; an empty list adds no rows,
        // leaving only the bottom button.
        list.forEachIndexed { index, s ->
           if(list.size-1 == index){
               addItemView(s, false)
           }else{
               addItemView(s, true)
           }
        }
    }

    // Window attributes are changed after super.show(), so the bottom gravity, full width and
    // animation apply to the window that is already showing.
    override fun show() {
        super.show()
        val layoutParams = window?.attributes
        //修改dialog属性
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT

        // Clearing the decor padding lets the content reach both screen edges at MATCH_PARENT
        // width.
        window?.decorView?.setPadding(0,0,0,0)
        // The attributes are reassigned so the window applies the changed gravity and width.
        window?.attributes = layoutParams
        window?.setWindowAnimations(R.style.myDialogStyle)
    }

}
