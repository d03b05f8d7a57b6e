/*
 * Builds and binds the rows of the search-history list. The delegate always returns the same
 * private view holder, which puts the history string into the row's title and, when the row's
 * close area is tapped, posts a SearchDeleteHistroy event carrying that string through RxUtil.
 */
package com.obviren.university.app.app.search.jm_search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.search.bean.SearchDeleteHistroy
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

class SearchHistoryDelegate : DiffItemDelegate() {
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        dataForPosition: Any
    ): DiffViewHolder<*> {
        // dataForPosition is not read, so every item routed to this delegate gets the same holder
        // type.
        return SearchHistoryViewHolder(inflater, parent)
    }

    private class SearchHistoryViewHolder(inflater: LayoutInflater, parent: ViewGroup?) :
        DiffViewHolder<String>(inflater, parent, R.layout.activity_search_histroy_item) {
        @SuppressLint("WrongConstant")
        override fun bind(item: String, isSelected: Boolean, context: Context, payLoads: Any?, position: Int) {
            val ctx = itemView.context
            var title = itemView.findViewById<TextView>(R.id.activity_search_histroy_title)
            var close = itemView.findViewById<ImageView>(R.id.activity_search_histroy_close)
            var closeLayout = itemView.findViewById<LinearLayout>(R.id.activity_search_histroy_close_layout)
            title.text = item
            // The listener is on the enclosing close layout, not the icon, so a tap anywhere in
            // that layout counts.
            closeLayout.setOnClickListener {
                // The event carries only the text, so two history rows with the same text cannot
                // be told apart by whoever receives it.
                RxUtil.post(SearchDeleteHistroy(item))
            }
        }

    }
}
