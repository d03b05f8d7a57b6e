/*
 * Shows a drop-down popup that lists course tags in a three-column grid, highlights the selected
 * tag and reports taps. The constructor builds the content from CourseTypeUI and sets size, focus,
 * outside-touch behaviour and animation. initData then attaches an adapter whose binder styles
 * each cell through CourseTypeItemUI and wires its click handler, and show drops the window under
 * an anchor view. callBack must be assigned before any dismissal or tap, since both call it.
 */
package com.obviren.university.app.app.tab.course.popu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.bean.CourseTag
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CourseTypePopu(val ctx: Context) : PopupWindow(ctx) {
    /**
     * Late-initialized, and dismiss and item clicks read it, so reading it before assignment
     * throws.
     */
    lateinit var callBack: CourseTypeCallBack
    val contentUi: CourseTypeUI<CourseTypePopu> = CourseTypeUI()

    init {
        // The popup itself is passed as the Anko owner, and the views are inflated with ctx.
        contentView = contentUi.createView(AnkoContext.create(ctx, this))
        /*宽*/
        width = ViewGroup.LayoutParams.MATCH_PARENT
        /*高*/
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        /*得到焦点*/
        isFocusable = true
        /*点击外部消失*/
        isOutsideTouchable = true
        /*设置弹出窗体的背景*/
        setBackgroundDrawable(ColorDrawable(0x00000000))
        /*设置弹出窗体显示时的动画*/
        animationStyle = R.style.AnimationPreview
        // Applies the width, height, focus and touch settings above to the window.
        update()
    }

    /**
     * The callback runs before the window actually closes, for any dismissal that goes through
     * this method.
     */
    override fun dismiss() {
        callBack.onDismiss()
        super.dismiss()
    }

    fun show(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // With both offsets zero, the popup's top-left corner sits at the anchor's bottom-left
        // corner.
        showAsDropDown(anchor, 0, 0)
    }

    /**
     * itemPos is the index to highlight, and onTypeSelect receives the tapped index. Each call
     * builds a new adapter and replaces any earlier one on the grid.
     */
    fun initData(list: List<CourseTag>, itemPos: Int, onTypeSelect: (Int) -> Unit) {
        /*初始化课程类型*/
        val downAdapter = RecyclerAdapter<CourseTag>(ctx, { CourseTypeItemUI<RecyclerAdapter<CourseTag>>() }) { ui, tag, pos ->
            val itemUi = ui as CourseTypeItemUI<*>
            itemUi.bindData(tag, ctx, pos, itemPos)
            // This runs for every bound cell, so the container background is set again on each
            // bind.
            contentUi.contentLayout.backgroundResource = R.color.white
            // The handler is reattached on every bind, so it captures the pos of the cell
            // currently shown.
            itemUi.itemLinearLayout.onClick {
                // The selection is reported before the window closes.
                onTypeSelect(pos)
                dismiss()
                callBack.onDismiss()
            }
        }

        // Three columns, so seven tags give three rows, with one tag in the last row.
        val manager = GridLayoutManager(ctx, 3)
        contentUi.recyclerView.layoutManager = manager
        // The data is set before the adapter is attached, so the first layout pass already has the
        // list.
        downAdapter.setData(list)
        contentUi.recyclerView.adapter = downAdapter
    }

    class CourseTypeItemUI<T> : AnkoComponent<T> {
        lateinit var txt: TextView
        lateinit var itemLinearLayout: LinearLayout

        override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
            verticalLayout {
                backgroundResource = R.color.white
                itemLinearLayout = this
                gravity = Gravity.CENTER
                textView {
                    backgroundResource = R.drawable.bg_course_type_soild
                    textSize = 13f
                    gravity = Gravity.CENTER
                    textColorResource = R.color.black
                    setPadding(dip(10), dip(5), dip(10), dip(5))
                }.lparams(width = matchParent, height = wrapContent).apply { txt = this }
            }
        }

        /**
         * Compares position with selectedPos. With selectedPos 2, only the third cell gets the
         * green text and green background, and every other cell gets black text and the solid
         * background. Both branches set both properties, so a recycled view never keeps the old
         * highlight.
         */
        fun bindData(tag: CourseTag, context: Context, position: Int, selectedPos: Int) {
            txt.text = tag.name
            if (selectedPos == position) {
                txt.textColorResource = R.color.green_32d9
                txt.backgroundResource = R.drawable.bg_course_type_green
            } else {
                txt.textColorResource = R.color.black
                txt.backgroundResource = R.drawable.bg_course_type_soild
            }
            // Right and bottom padding, converted from dp to pixels, leave gaps between cells in
            // the grid.
            itemLinearLayout.setPadding(0, 0, context.dip(15), context.dip(12))
        }
    }

}
