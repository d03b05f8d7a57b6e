/*
 * Builds a full-screen search results area in code: a RecyclerView for results and a hidden
 * no-results placeholder. They are exposed as recyclerView and noneLayout so that the code using
 * this UI can fill the list and switch the placeholder's visibility. Both are lateinit and exist
 * only after createView has run.
 */
package com.obviren.university.app.app.search.fragment

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SearchEmptyUi<T> : AnkoComponent<T> {

    lateinit var recyclerView: RecyclerView
    lateinit var noneLayout: RelativeLayout

    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {

        verticalLayout {
            lparams(width = matchParent, height = matchParent)

            // The list is match_parent inside a vertical LinearLayout, so it takes all the height,
            // and the placeholder only gets room once the list is hidden.
            recyclerView = recyclerView {
            }.lparams(width = matchParent, height = matchParent)

            relativeLayout {
                // Starts GONE, so only the list shows until the placeholder is switched on.
                visibility = View.GONE
                verticalLayout {
                    imageView {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setImageResource(R.mipmap.icon_default_none_course)
                    }.lparams(width = matchParent, height = wrapContent)

                    textView {
                        gravity = Gravity.CENTER
                        textSize = 15f
                        // Fixed Chinese text meaning "no results", shown under the icon.
                        text = "暂无结果"
                        textColorResource = R.color.black
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(44)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerInParent()
                }
            }.apply {
                noneLayout = this@apply
            }.lparams(width = matchParent, height = matchParent) {
                // The 50dp bottom margin shrinks the area the placeholder is centered in, which
                // lifts its content 25dp above the middle of the layout.
                bottomMargin = dip(50)
            }
        }
    }
}
