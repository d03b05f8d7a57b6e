/*
 * Builds one menu row for a list: a 50dp white row with an icon and a label on the left and a
 * fixed arrow icon on the right, then a thin gray divider below. createView must run first,
 * because it assigns the lateinit views that bindData later fills. bindData sets the text and icon
 * from an ItemDate and shows or hides the divider. It also attaches an ItemClickListener to the
 * inner RelativeLayout, so that area is what takes the tap.
 */
package com.obviren.university.app.app.tab.my.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.BaseModel
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AdapterMyGeneralUI<T> : AnkoComponent<T> {
    /**
     * Row data: txt and img feed the label and icon, flag decides whether the divider below is
     * shown, and type is what ItemClickListener switches on to pick a destination.
     */
    data class ItemDate(var txt: String = "", var img: Int = 0, var flag: Boolean = false, var type: MainAdapter.MyAdapterType) : BaseModel
    lateinit var img: ImageView
    lateinit var textview: TextView
    lateinit var relayoutOnClick: RelativeLayout
    lateinit var goneView: View
    /**
     * Calling this before createView throws, since the lateinit views are still unset.
     */
    fun bindData(date: ItemDate, context: Context) {
        textview.text = date.txt
        img.imageResource = date.img
        // The flag decides the divider's state on every bind, not only when it is true. A recycled
        // row therefore never keeps the divider state of the item it showed before.
        if (date.flag) {
            goneView.visibility = View.VISIBLE
        } else {
            goneView.visibility = View.GONE
        }
        // A new listener is built on each bind, so a recycled row always routes by the item it
        // currently shows.
        relayoutOnClick.setOnClickListener(ItemClickListener(context, date))
    }

    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            // The fixed 50dp height equals the 49dp clickable area plus the 1dp divider. When the
            // divider is GONE, the last 1dp shows the white background.
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(50))
            backgroundColorResource = R.color.white
            // Keeping this reference lets bindData put the click listener on the whole 49dp area
            // rather than only on the icon or text.
            relayoutOnClick = relativeLayout {
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    img = imageView {
                        imageResource = R.mipmap.icon_my_account
                    }.lparams(dip(34), matchParent)
                    textview = textView {
                        textSize = 15f
                        textColorResource = R.color.black_333
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, matchParent) {
                        leftMargin = dip(7)
                    }
                }.lparams(matchParent, matchParent) {
                    alignParentLeft()
                    leftMargin = dip(15)
                }
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    imageView {
                        imageResource = R.mipmap.icon_my_goback
                    }.lparams(wrapContent, matchParent) {

                    }
                }.lparams(wrapContent, matchParent) {
                    alignParentRight()
                    rightMargin = dip(20)
                }
            }.lparams(matchParent, dip(49))
            goneView = view {
                backgroundColorResource = R.color.gray_d8
            }.lparams(matchParent, dip(1)) {
                leftMargin = dip(57)
            }
        }
    }

}
