/*
 * Builds the guide screen in code with Anko: a white full-screen layout holding an included banner
 * layout, a skip pill in the top-right corner and a hidden button near the bottom. The public
 * fields are filled only while createView runs, so callers must read them after setContentView.
 */
package com.obviren.university.app.app.guide

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.view.banner.Banner
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class GuideUi<T> : AnkoComponent<T> {
    /**
     * These lateinit views stay unset until createView runs, and reading one earlier throws.
     */
    lateinit var adTv:TextView
    lateinit var mybanner:Banner
    lateinit var button:Button
    lateinit var jumpTimeLayout:LinearLayout
    override fun createView(ui: AnkoContext<T>) = with(ui) {
        relativeLayout {
            lparams(width = matchParent, height = matchParent)
            backgroundColorResource = R.color.white
            include<View>(R.layout.activity_banner_guide) {
                // find searches the included view, so activity_banner_guide must contain a view
                // with id lib_banner of type Banner.
                mybanner = find(R.id.lib_banner)
            }
            // This is the skip control; the activity attaches its click handler and hides it on
            // the last page.
            jumpTimeLayout = linearLayout {
                backgroundResource = R.drawable.bg_launch_rxtime
                gravity = Gravity.CENTER_VERTICAL
                visibility = View.VISIBLE
                adTv = textView {
                    visibility = View.VISIBLE
                    text = "跳过"
                    textSize = 14f
                    textColorResource = R.color.white
                }.lparams(width = wrapContent, height = wrapContent) {
                    setMargins(dip(10), dip(2), dip(10), dip(2))
                }
            }.lparams(width = wrapContent, height = wrapContent) {
                alignParentTop()
                alignParentRight()
                // The 32dp top and 17dp right margins keep the pill clear of the screen edge and
                // of the transparent status bar set by the activity.
                setMargins(0, dip(32), dip(17), 0)
            }
            // The button starts gone and sits 80dp above the bottom, with 80dp side margins and a
            // fixed height of 49dp.
            button = button {
                textSize = 17f
                visibility = View.GONE
                text = "立即体验"
                textColorResource = R.color.white
                visibility = View.GONE
                backgroundResource = R.drawable.bt_close_login
            }.lparams(width = matchParent, height = dip(49)) {
                leftMargin = dip(80)
                rightMargin = dip(80)
                alignParentBottom()
                bottomMargin = dip(80)
            }
        }
    }
}
