/*
 * Builds and binds the chips of the hot-search list. The delegate always supplies a private holder
 * that puts each keyword into a text view and, when the list is laid out by a
 * FlexboxLayoutManager, lets the chip stretch into spare row space.
 */
package com.obviren.university.app.app.search.jm_search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

class SearchHotDelegate : DiffItemDelegate() {
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        dataForPosition: Any
    ): DiffViewHolder<*> {
        return SearchHotViewHolder(inflater, parent)
    }

    private class SearchHotViewHolder(inflater: LayoutInflater, parent: ViewGroup?) :
        DiffViewHolder<String>(inflater, parent, R.layout.activity_search_hot_item) {
        @SuppressLint("WrongConstant")
        override fun bind(item: String, isSelected: Boolean, context: Context, payLoads: Any?, position: Int) {
            val title = itemView.findViewById<TextView>(R.id.activity_search_hot_item_txt)
            val ctx = itemView.context
            title.text = item
            val lp = title.layoutParams
            // Only flexbox params carry flexGrow; under any other layout manager the text is set
            // and the sizing is left as it is.
            if (lp is FlexboxLayoutManager.LayoutParams) {
                // A grow factor of 1 shares a row's leftover width among its chips, and FLEX_START
                // keeps each chip at the start of the cross axis.
                lp.flexGrow = 1.0f
                lp.alignSelf = AlignItems.FLEX_START
            }
        }

    }
}
