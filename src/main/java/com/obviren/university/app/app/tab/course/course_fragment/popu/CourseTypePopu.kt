/*
 * Shows a full-width drop-down popup listing course tags in a three-column grid, highlighting one
 * index and reporting the tapped index. The content comes from CourseTypeListUi at construction,
 * and initData then fills the grid. callBack must be assigned before initData, since dismiss calls
 * it unconditionally. Each cell is a CourseTypeItemUi styled by its bind method.
 */
package com.obviren.university.app.app.tab.course.course_fragment.popu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseTag
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView

class CourseTypePopu(ctx: Context) : PopupWindow(ctx) {
    val context = ctx
    val ui = CourseTypeListUi<CourseTypePopu>()
    lateinit var callBack: CourseTypeCallback
    init {
        this.contentView = ui.createView(AnkoContext.create(ctx, this))
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and outside-touchable, the popup closes through the overridden dismiss
        // when the user taps outside it or presses back.
        this.isFocusable = true
        this.isOutsideTouchable = true
        this.setBackgroundDrawable(ColorDrawable(0))
        animationStyle = R.style.AnimationPreview
        update()
    }

    /**
     * Notifies the owner before the window actually closes.
     */
    override fun dismiss() {
        callBack.onDismiss()
        super.dismiss()
    }

    /**
     * i is the index of the selected tag, and a value outside the list range highlights nothing.
     * onTypeSelect receives the tapped position.
     */
    fun initData(data: List<CourseTag>, i: Int, onTypeSelect: (Int) -> Unit) {
        val adapter = ItemListAdapter<CourseTag>(
                context,
                {
                    CourseTypeItemUi<ItemListAdapter<CourseTag>>()
                },
                { listUi, data, position ->
                    val itemUi = listUi as CourseTypeItemUi
                    itemUi.bind(data, context, position, i)
                    // Switches the container from transparent to white once any cell is bound, so
                    // an empty list leaves the area transparent.
                    ui.listLinearLayout.setBackgroundResource(R.color.white)
                    itemUi.itemLinearLayout.onClick {
                        // Reports the selection before closing the popup.
                        onTypeSelect(position)
                        this@CourseTypePopu.dismiss()
                        callBack.onDismiss()
                    }
                }
        )
        // Replaces the three-column manager set in CourseTypeListUi with an equivalent one.
        val manager = GridLayoutManager(context,3)
        ui.circleRecyclerView.layoutManager = manager

        adapter.setItems(data)

        ui.circleRecyclerView.adapter = adapter
    }

    class CourseTypeItemUi<T> : AnkoComponent<T> {
        lateinit var txt: TextView
        lateinit var itemLinearLayout: LinearLayout

        override fun createView(ui: AnkoContext<T>) = with(ui) {
            linearLayout {
                backgroundResource = R.color.white
                txt = textView() {
                    textSize = 13f
                    gravity = Gravity.CENTER
                    textColorResource = R.color.black
                    backgroundResource = R.drawable.bg_course_type_soild
                    setPadding(context.dip(10), context.dip(5), context.dip(10), context.dip(5))
                }.lparams() {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                gravity = Gravity.CENTER
                itemLinearLayout = this
            }
        }

        fun bind(item: CourseTag, ctx: Context, position: Int, int: Int) {
            txt.text = item.name
            // Example: with int 2, only the third cell gets the theme color and green background.
            // Every other cell is reset to black on the solid background, so a reused cell never
            // keeps an old highlight.
            if (int == position) {
                txt.textColorResource = R.color.color_theme
                txt.backgroundResource = R.drawable.bg_course_type_green
            } else {
                txt.textColorResource = R.color.black
                txt.backgroundResource = R.drawable.bg_course_type_soild
            }
            // The right and bottom padding act as gaps between grid cells.
            itemLinearLayout.setPadding(0, 0, ctx.dip(15), ctx.dip(12))
        }
    }

    fun show(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Anchors the popup directly below the view with no offset.
        showAsDropDown(view, 0, 0)
    }
}
