/*
 * Builds the share dialog's layout with Anko: a 206dp white grid of options, a 1dp divider and a
 * 60dp close bar. bindView then attaches a three-column adapter whose cells, built by ShareItemUI,
 * report their position to the listener when tapped. createView must run before bindView, since
 * bindView uses recyclerView, which is assigned there.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.dialog

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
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

class ShareDialogUI: AnkoComponent<ShareDialog>{
    lateinit var recyclerView : RecyclerView
    lateinit var closeDialogLayout : RelativeLayout
    /**
     * Null until bindView runs.
     */
    var adapter : ItemListAdapter<ShareBean>? = null

    fun bindView(ctx: Context, data: MutableList<ShareBean>, p: ShareTypeListener) {
        // Each cell gets a new ShareItemUI that shares the listener; the binder casts the item UI
        // back so it can call bind with the bean and its position.
        adapter = ItemListAdapter(ctx, {ShareItemUI(p)}, { ui, d, i -> (ui as ShareItemUI<*>).bind(d, i) })
        // With three columns of 100dp cells, the 206dp list shows two full rows, which is six
        // options; further rows need scrolling.
        recyclerView.layoutManager = GridLayoutManager(ctx,3)
        recyclerView.adapter = adapter
        adapter?.setItems(data)
    }

    override fun createView(ui: AnkoContext<ShareDialog>) = with(ui) {
        verticalLayout {
            backgroundColorResource = R.color.white
            recyclerView = recyclerView {
                backgroundColorResource = R.color.white
            }.lparams(width = matchParent, height = dip(206))
            //分割线
            view{
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))
            // Kept as a field so ShareDialog can attach the dismiss click to the whole 60dp bar,
            // not just the icon.
            closeDialogLayout = relativeLayout {
                imageView(R.mipmap.icon_close).lparams(width = wrapContent,height = matchParent) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }.lparams(width = matchParent, height = dip(60))
        }
    }

    /**
     * One grid cell: a 100dp-tall column with an icon above a centered 14sp label.
     */
    class ShareItemUI<T>(var listener : ShareTypeListener): AnkoComponent<T> {
        lateinit var textView : TextView
        lateinit var imageView : ImageView
        lateinit var layout : LinearLayout
        override fun createView(ui: AnkoContext<T>)= with(ui) {
            verticalLayout {
                layout = this
                layoutParams = LinearLayout.LayoutParams(matchParent, dip(100))
                gravity = Gravity.CENTER
                imageView = imageView {
                }.lparams(width = wrapContent,height = wrapContent) {
                    gravity = Gravity.CENTER
                }
                textView = textView {
                    textSize = 14f
                    textColorResource = R.color.color_black
                    gravity = Gravity.CENTER
                }.lparams(width = matchParent,height = wrapContent){
                    topMargin = dip(3)
                }
            }
        }

        /**
         * Reused cells are rebound here; the click listener is replaced on each bind, so it
         * reports the current position i as the share type.
         */
        fun bind(bean : ShareBean,i:Int){
            imageView.setImageResource(bean.img)
            textView.text = bean.name
            layout.setOnClickListener {
                listener.onShareType(i)
            }
        }

    }

}
