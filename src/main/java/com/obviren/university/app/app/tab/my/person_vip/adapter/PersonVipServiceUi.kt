/*
 * Builds a white VIP member card in code with the Anko DSL. The card has a 55dp header with an
 * accent bar and a bold title, then a group of 50dp rows, each with an icon, a label and a
 * right-aligned arrow. Only the first row is visible; a divider and a second row are created but
 * set to GONE. createView stores the first row in serviceWebLayout, and bindClickListener then
 * attaches a handler to that row. createView must therefore run before bindClickListener.
 */
package com.obviren.university.app.app.tab.my.person_vip.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.web.WebActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.kotlin.ActivityLauncher

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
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

/**
 * T is only the owner type passed through AnkoContext. The sole state kept is the reference to the
 * clickable row.
 */
class PersonVipServiceUi<T> : AnkoComponent<T> {
    /**
     * This is assigned only inside createView, so reading it earlier throws
     * UninitializedPropertyAccessException. Each later createView call replaces it with the newest
     * row.
     */
    lateinit var serviceWebLayout: RelativeLayout
    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            // The root sets its own LinearLayout params because it has no Anko parent to call
            // lparams on. The 70dp bottom margin adds space below the visible 55dp + 50dp = 105dp
            // of content.
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                bottomMargin = dip(70)
            }
            relativeLayout {
                backgroundColorResource = R.color.white
                linearLayout {
                    backgroundColorResource = R.color.white
                    orientation = LinearLayout.HORIZONTAL
                    // This is a 2dp by 15dp bar, placed 15dp from the left edge and centred
                    // vertically, ahead of the header title.
                    view {
                        backgroundResource = R.drawable.bg_course_title_bg
                    }.lparams(width = dip(2), height = dip(15)) {
                        gravity = Gravity.CENTER_VERTICAL
                        leftMargin = dip(15)
                    }
                    textView {
                        text = "VIP会员服务中心"
                        // Fake bold thickens the strokes through the paint without needing a bold
                        // typeface.
                        paint.isFakeBoldText = true
                        textSize = 17f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(width = wrapContent, height = matchParent) { leftMargin = dip(6) }

                }.lparams {
                    width = wrapContent
                    height = matchParent
                }
            }.lparams(width = matchParent, height = dip(55))
            verticalLayout {
                backgroundColorResource = R.color.white
                // The assignment keeps the RelativeLayout returned by Anko. That makes the whole
                // 50dp row, not just its label, the click target in bindClickListener.
                serviceWebLayout = relativeLayout {
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        imageView {
                            imageResource = R.mipmap.icon_my_vip_protocol
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        textView {
                            text = "VIP会员服务协议"
                            textSize = 15f
                            textColorResource = R.color.color_black
                            gravity = Gravity.CENTER
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            gravity = Gravity.CENTER_VERTICAL
                            leftMargin = dip(7)
                        }
                    }.lparams {
                        width = wrapContent
                        height = matchParent
                        // The icon and label group is pinned to the left and centred vertically,
                        // while the arrow is pinned to the right.
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                    imageView {
                        imageResource = R.mipmap.icon_my_goback
                    }.lparams(width = wrapContent, height = wrapContent) {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                    // Padding on the row itself means children aligned to the parent's left and
                    // right edges sit 15dp in from the card edges.
                    setPadding(dip(15), 0, dip(15), 0)
                }.lparams(width = matchParent, height = dip(50))
                // This 1dp divider is hidden. Its 50dp left margin would indent it past the row's
                // icon area.
                view {
                    visibility = View.GONE
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(width = matchParent, height = dip(1)) { leftMargin = dip(50) }
                // Because this row is GONE rather than INVISIBLE, it takes no space, so the
                // wrapContent list holds only the first 50dp row.
                relativeLayout {
                    visibility = View.GONE
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        imageView {
                            imageResource = R.mipmap.icon_my_vip_continuous
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        textView {
                            text = "自动续费服务协议"
                            textSize = 15f
                            textColorResource = R.color.color_black
                            gravity = Gravity.CENTER
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            leftMargin = dip(7)
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }.lparams {
                        width = wrapContent
                        height = matchParent
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                    imageView {
                        imageResource = R.mipmap.icon_my_goback
                    }.lparams(width = wrapContent, height = wrapContent) {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                    setPadding(dip(15), 0, dip(15), 0)
                }.lparams(width = matchParent, height = dip(50))
            }.lparams(width = matchParent, height = wrapContent)
        }
    }
    /**
     * Call this only after createView has run. Each call replaces any listener set before on the
     * same row.
     */
    fun bindClickListener(ctx: Context){
        // The lambda captures ctx and uses it as the launch context for every click.
        serviceWebLayout.setOnClickListener {
            // Opens the membership service agreement in the web page screen
            ActivityLauncher.startActivity(ctx, WebActivity::class.java, arrayOf(
                    ZDActivity.key1 to AppConfig.vipServiceUrl,
                    ZDActivity.key2 to "会员服务协议"
            ))
        }
    }
}
