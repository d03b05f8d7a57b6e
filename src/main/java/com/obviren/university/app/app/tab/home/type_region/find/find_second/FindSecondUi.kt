/*
 * Builds the views for a StateLayout subclass: a content area inflated from item_find_second that
 * holds a WebView, and a custom title bar. The bar is one row: a back icon, a single-line title,
 * and a group holding collectImg and shareImg, with a 1dp divider under it. The lateinit fields
 * let callers attach listeners or change the title and icons. They are set only when
 * createHeaderView and createContentView run, so reading them earlier throws.
 */
package com.obviren.university.app.app.tab.home.type_region.find.find_second

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class FindSecondUi<T> : StateLayout<T>() {
    lateinit var backImg: ImageView
    lateinit var shareImg: ImageView
    lateinit var collectImg: ImageView
    lateinit var titleTv: TextView
    lateinit var webView : WebView

    /**
     * include inflates item_find_second, and find searches only inside that inflated view. The
     * layout must therefore contain item_find_second_webview.
     */
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            include<View>(R.layout.item_find_second) {
                webView = find(R.id.item_find_second_webview)
            }
        }
    }

    override fun createHeaderView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            verticalLayout {
                // The container is built with verticalLayout, but its orientation is switched to
                // horizontal so the icons and the title sit in one row.
                orientation = LinearLayout.HORIZONTAL
                backgroundColorResource = R.color.white

                backImg = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setImageResource(R.mipmap.icon_back)
                }.lparams(
                    dimen(R.dimen.activity_title_back),
                    matchParent
                )

                titleTv = textView {
                    textSize = 17f
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 1
                    textColorResource = R.color.black
                    gravity = Gravity.CENTER_VERTICAL
                    text = "发现"
                }.lparams(
                    0,
                    matchParent
                ) {
                    // With zero width and weight 1, the title takes all space left after the back
                    // icon and the icon group. A long title is cut with an ellipsis instead of
                    // pushing the icons off.
                    weight = 1f
                }

                verticalLayout {
                    orientation = LinearLayout.HORIZONTAL

                    collectImg = imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        setImageResource(R.mipmap.icon_find_star_stork)
                    }.lparams(
                        dimen(R.dimen.activity_title_back),
                        matchParent
                    )

                    shareImg = imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        setImageResource(R.mipmap.icon_find_share_gray)
                    }.lparams(
                        dimen(R.dimen.activity_title_back),
                        matchParent
                    )
                }.lparams(
                    wrapContent,
                    matchParent
                )
            }.lparams(
                matchParent,
                dimen(R.dimen.activity_title_size)
            )

            // The divider sits in the outer vertical layout, below the row. The header's total
            // height is therefore activity_title_size plus 1dp.
            view {
                backgroundResource = R.color.color_gray_f3
            }.lparams(
                matchParent,
                dip(1)
            )
        }
    }
}
