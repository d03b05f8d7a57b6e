/*
 * Builds, with Anko, the body of a share picker: a white list area of fixed 206dp height, a 1dp
 * divider, and a 60dp bar holding a centered close icon. createView must run before bindView,
 * because createView is what assigns the lateinit recyclerView and closeDialogLayout fields.
 * bindView lays out the ShareBean list three per row through a RecyclerAdapter whose items are
 * ShareItemUI cells. Each cell reports a tap by passing its position to the shared ShareCallback.
 * No click listener is set on the close bar here, so callers attach one through closeDialogLayout.
 */
package com.obviren.university.app.util.share

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zd.university.library.view.RecyclerAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareBean
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareCallback

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class ShareDialogActivityUI<T>(var shareCallback:ShareCallback) : AnkoComponent<T> {
    override fun createView(ui: AnkoContext<T>) = with(ui) {
        verticalLayout {
            backgroundColorResource = R.color.white

            // 选择分享列表 start
            recyclerView {
                backgroundColorResource = R.color.white
            }.lparams(width = matchParent, height = dip(206)).apply {
                // Stores the list on the outer component so bindView can reach it later; the
                // qualified this is needed because inside this block plain this is the
                // RecyclerView.
                this@ShareDialogActivityUI.recyclerView = this
            }

            // 选择分享列表 end

            //  分割线 start
            view {
                backgroundColorResource = R.color.gray_d8
            }.lparams(width = matchParent, height =dip(1))
            //  分割线 end

            // 取消按钮 start
            relativeLayout {
                imageView {
                    setImageResource(R.mipmap.icon_close)
                }.lparams{
                    width = wrapContent
                    height = matchParent
                    centerInParent()
                }
            }.lparams(width = matchParent, height = dip(60)).apply {
                // Exposed so the caller can attach the dismiss action to the whole 60dp bar.
                this@ShareDialogActivityUI.closeDialogLayout = this
            }
            // 取消按钮 end

        }
    }
    lateinit var recyclerView:RecyclerView

    var shareAdapter:RecyclerAdapter<ShareBean>?=null

    /**
     * Assigns a new adapter on every call, so calling it again rebuilds the list rather than
     * updating it. The item factory ignores viewType and always creates a ShareItemUI, and the
     * binder casts the holder back to that type.
     */
    fun bindView(context: Context,list:List<ShareBean>){
        shareAdapter = RecyclerAdapter(context,{viewType: Int ->
            ShareItemUI<RecyclerAdapter<ShareBean>>(shareCallback)
        },{
            viewHolder, data, position ->
            val itemUI = viewHolder as ShareItemUI<RecyclerAdapter<ShareBean>>
            itemUI.bindItem(data,position)
        })
        // Each cell is 100dp tall, so two rows (200dp) fit in the 206dp list. With five entries,
        // the first row holds three and the second holds two; a seventh entry starts a third row
        // that must be scrolled into view.
        val manager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = manager
        recyclerView.adapter = shareAdapter
        shareAdapter?.setItems(list)
    }

    lateinit var closeDialogLayout: RelativeLayout

    /**
     * One grid cell, made of an icon above a label. Every cell shares the dialog's ShareCallback.
     */
    class ShareItemUI<T>(var shareCallback:ShareCallback) : AnkoComponent<T> {
        override fun createView(ui: AnkoContext<T>) = with(ui) {
            verticalLayout{
                // Captured first so bindItem can put the click listener on the whole cell rather
                // than only on the icon or the label.
                this@ShareItemUI.layout = this
                layoutParams = LinearLayout.LayoutParams(matchParent, dip(100))
                gravity = Gravity.CENTER
                imageView {
                }.lparams{
                    width = wrapContent
                    height = wrapContent
                    gravity = Gravity.CENTER
                }.apply {
                    this@ShareItemUI.imageView = this
                }
                textView {
                    textSize = 14f
                    textColorResource = R.color.black_333
                    gravity = Gravity.CENTER
                }.lparams(width = matchParent, height = wrapContent){
                    topMargin = dip(3)
                }.apply {
                    this@ShareItemUI.textView = this
                }
            }

        }

        lateinit var textView: TextView
        lateinit var imageView: ImageView
        lateinit var layout: LinearLayout

        /**
         * The callback receives the position given at bind time, that is, the index in the list
         * passed to bindView. bean.img is passed to setImageResource, so it must be a drawable
         * resource id.
         */
        fun bindItem(bean: ShareBean,position:Int) {
            imageView.setImageResource(bean.img)
            textView.text = bean.name
            layout.setOnClickListener {
                shareCallback.onShareType(position)
            }
        }
    }
}
