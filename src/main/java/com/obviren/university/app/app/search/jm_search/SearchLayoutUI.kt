/*
 * Builds the search screen's views in code with Anko, as two overrides of StateLayout:
 * createHeaderView makes the search bar and createContentView makes the body. The body stacks two
 * full-size layers in one RelativeLayout, a history-and-hot-search column and an included results
 * layout with pull-to-refresh. Every lateinit field is assigned only inside one of those two
 * methods, so reading it before that method has run throws UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.search.jm_search

import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import com.obviren.university.app.util.ViewExtensions

import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedEditText
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SearchLayoutUI<T> : StateLayout<T>() {
    /**
     * The hot-search list, placed under the "热门搜索" heading inside searchHistroyLayout.
     */
    lateinit var recyclerview: RecyclerView
    /**
     * First child of hotLayout, above the hot-search block; its height wraps its items.
     */
    lateinit var historyRecyclerView: RecyclerView
    lateinit var searchLayout: LinearLayout
    lateinit var closeTv: TextView
    lateinit var searchEdittext: EditText // 搜索输入框
    /**
     * The clear area at the right edge of the search box, created GONE.
     */
    lateinit var closeEdRlayout: RelativeLayout
    lateinit var searchHistroyLayout: LinearLayout
    /**
     * Column holding historyRecyclerView and searchHistroyLayout; both it and the included results
     * layout fill the RelativeLayout, and the include is added later, so it draws on top unless
     * its visibility is changed.
     */
    lateinit var hotLayout: LinearLayout
    lateinit var dataRecyclerView: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout // 刷新控件
    lateinit var rcLayout: LinearLayout

    override fun createContentView(ctx: Context): RelativeLayout {
        return with(ctx) {
            relativeLayout {
                hotLayout = verticalLayout {
                    historyRecyclerView = recyclerView {
                    }.lparams(width = matchParent, height = wrapContent) {
                        // The 19dp bottom margin separates the history list from the hot-search
                        // heading.
                        setMargins(0, 0, 0, context.dip(19))
                    }
                    searchHistroyLayout = verticalLayout {
                        textView {
                            textSize = 15f
                            text = "热门搜索"
                            textColorResource = R.color.color_black
                        }.lparams(width = matchParent, height = wrapContent)
                        recyclerview = recyclerView {
                            overScrollMode = View.OVER_SCROLL_NEVER
                        }.lparams(width = matchParent, height = wrapContent) {
                            setMargins(0, context.dip(9), 0, context.dip(13))
                        }
                    }.lparams(width = matchParent, height = matchParent) {
                        setMargins(context.dip(15), context.dip(19), context.dip(15), 0)
                    }
                }.lparams(width = matchParent, height = matchParent)
                // include inflates activity_search into the RelativeLayout and runs this block on
                // the inflated view, so each id looked up here must exist in that layout or find
                // fails.
                include<View>(R.layout.activity_search) {
                    rcLayout = find(R.id.activity_search_layout)
                    dataRecyclerView = find(R.id.activity_search_recyclerview)
                    smartRefreshLayout = find(R.id.activity_search_smartrefresh)
                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }

    override fun createHeaderView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                linearLayout {
                    relativeLayout {
                        // The EditText is created first, so the search icon and closeEdRlayout
                        // added after it are drawn on top of the field.
                        themedEditText(R.style.MyEditText) {
                            hint = "搜索课程"
                            textSize = 14f
                            textColorResource = R.color.color_black
                            // Input is capped at 20 characters, and longer typed or pasted text is
                            // cut by the filter.
                            filters = arrayOf(InputFilter.LengthFilter(20));
                            singleLine = true
                            // The 35dp left and 50dp right padding keep text clear of the search
                            // icon on the left and the 50dp-wide closeEdRlayout on the right.
                            setPadding(context.dip(35), 0, context.dip(50), 0)
                            background = null
                            // This only sets the keyboard's action key; no editor-action listener
                            // is attached in this class.
                            imeOptions = EditorInfo.IME_ACTION_SEARCH
                        }.lparams(width = matchParent, height = matchParent) {

                        }.apply {
                            searchEdittext = this
                        }
                        imageView {
                            imageResource = R.mipmap.icon_home_search
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = context.dip(5)
                            alignParentLeft()
                            centerVertically()
                        }

                        closeEdRlayout = relativeLayout {
                            // While GONE, the clear area neither shows nor takes taps, so they
                            // fall through to the field underneath.
                            visibility = View.GONE
                            imageView {
                                imageResource = R.mipmap.icon_my_info_name_close
                            }.lparams(context.dip(9), context.dip(9)) {
                                centerInParent()
                            }
                            // 点击不做处理
                            setOnClickListener {

                            }
                        }.lparams(width = context.dip(50), height = matchParent) {
                            rightMargin = context.dip(3)
                            alignParentRight()
                            centerVertically()
                        }
                        setBackgroundResource(R.drawable.bg_home_search)
                    }.lparams(width = 0, height = context.dip(30)) {
                        // Width 0 with weight 1 gives the search box what closeTv leaves: on a
                        // 360dp-wide screen, 30dp of side margins and closeTv's 50dp leave 280dp.
                        weight = 1f
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    closeTv = textView {
                        text = "取消"
                        textSize = 15f
                        textColorResource = R.color.color_theme
                        // Right alignment puts "取消" at the row's end, leaving a gap between it and
                        // the search box.
                        gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    }.lparams(width = ViewExtensions.dpToPx(ctx, 50f), height = matchParent) {
                        gravity = Gravity.CENTER
                    }

                }.lparams(width = matchParent, height = context.dip(50)) {
                    // 15dp on each side of the search row.
                    setMargins(ViewExtensions.dpToPx(ctx, 15f), context.dip(0), ViewExtensions.dpToPx(ctx, 15f), 0)
                }.apply {
                    // searchLayout is the inner row; the method returns the outer verticalLayout
                    // that wraps it.
                    searchLayout = this
                }

            }
        }
    }
}
