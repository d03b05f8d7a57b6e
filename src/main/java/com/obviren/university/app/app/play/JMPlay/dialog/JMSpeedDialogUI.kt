/*
 * Builds the speed list panel by inflating dialog_speed_ui inside an Anko linear layout and
 * keeping its recycler view and close text. bindView fills the recycler with the speedBean entries
 * of a SpeedResult, and each row is drawn by a SpeedItemUI. Each row shows its speedString, uses a
 * green icon and theme-colored text when isSelect is true, and uses a gray icon and black text
 * otherwise. A row tap reports the row's position to the listener. createView must run before
 * bindView, because bindView reads the lateinit recyclerView.
 */
package com.obviren.university.app.app.play.JMPlay.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.play.dialog.SpeedBean
import com.obviren.university.app.app.play.dialog.SpeedResult
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareTypeListener
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class JMSpeedDialogUI:AnkoComponent<JMSpeedDialogActivity>{
    lateinit var recyclerView: RecyclerView
    lateinit var closeTv:TextView
    var adapter : ItemListAdapter<SpeedBean>? = null

    /**
     * The inflated layout is attached with attachToRoot false and added by hand, so its views can
     * be looked up and stored before it joins the Anko root.
     */
    override fun createView(ui: AnkoContext<JMSpeedDialogActivity>): LinearLayout {
        return ui.linearLayout {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dialog_speed_ui, this, false)
            recyclerView = view.findViewById(R.id.dialog_speed_recyclerview)
            closeTv = view.findViewById(R.id.dialog_speed_close_tv)
            addView(view)
        }
    }

    fun bindView(ctx: Context, result: SpeedResult?, p: ShareTypeListener){
        // The adapter and layout manager are created only on the first call. Later calls only swap
        // in new items, so rows keep the listener passed the first time.
        if (adapter == null){
            adapter = ItemListAdapter<SpeedBean>(ctx,
                ui = { SpeedItemUI<ItemListAdapter<SpeedBean>>(p) },
                onViewHolder = { ui, data, position ->
                    (ui as SpeedItemUI<*>).bind(data, position)
                }
            )
            val linearLayoutManager = LinearLayoutManager(ctx)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter
        }
        // Requires a non-null result. The whole list is replaced and redrawn, which is how a
        // changed isSelect flag appears after the activity rebinds.
        adapter?.setItems(result!!.speedBean)
        adapter?.notifyDataSetChanged()
    }



    /**
     * Describes one list row. The listener is fixed when the row is built, while bind refreshes
     * its text, icon, color and click target for each item shown.
     */
    class SpeedItemUI<T>(var listener: ShareTypeListener) : AnkoComponent<T> {
        lateinit var textView: TextView
        lateinit var layout:LinearLayout
        lateinit var selectImg:ImageView

        override fun createView(ui: AnkoContext<T>): LinearLayout {
            return ui.linearLayout {
                this@SpeedItemUI.layout = this
                // Each row is 44dp tall: a 43dp content area plus a 1dip divider, so a slightly
                // different dp_44 value would change the gap or clip the divider.
                layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dimen(R.dimen.dp_44)
                )
                relativeLayout {
                    textView = textView {
                        textSize = 17f
                        textColorResource = R.color.color_black
                        paint.isFakeBoldText = true
                        // A long label stays on one line and is cut with an ellipsis at the end.
                        singleLine = true
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams (matchParent, dimen(R.dimen.dp_43)){
                        leftMargin = dimen(R.dimen.dp_30)
                    }

                    // The green icon set here is only a default until bind picks green or gray
                    // from isSelect.
                    selectImg = imageView{
                        visibility = View.VISIBLE
                        imageResource = R.mipmap.icon_select_green
                    }.lparams(wrapContent, matchParent){
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        rightMargin = dimen(R.dimen.dp_30)
                    }
                }.lparams(matchParent, dimen(R.dimen.dp_43))
                // The divider is inset 18dp on each side, narrower than the 30dp margins of the
                // text and icon.
                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dimen(R.dimen.dp_18)
                    rightMargin = dimen(R.dimen.dp_18)
                }
            }
        }

        fun bind(data: SpeedBean, position: Int) {
            textView.text = data.speedString
            if (data.isSelect){
                selectImg.imageResource = R.mipmap.icon_select_green
                textView.textColorResource = R.color.color_theme
            }else{
                selectImg.imageResource = R.mipmap.icon_select_gray
                textView.textColorResource = R.color.color_black
            }

            // The listener is set again on every bind, so a reused row reports the position of the
            // item it now shows.
            layout.setOnClickListener {
                listener.onShareType(position)
            }
        }
    }
}
