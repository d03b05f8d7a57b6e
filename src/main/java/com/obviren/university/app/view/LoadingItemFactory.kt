/*
 * Provides a list delegate whose holder shows the loading layout in its failure state rather than
 * as a spinner. Binding hides the progress view, reveals the failure panel with top padding, and
 * fills its image and message from an ItemBaseResult. createViewHolder ignores the item, so the
 * delegate's item matching decides when this holder is used.
 */
package com.obviren.university.app.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obviren.university.app.R
import com.obviren.university.app.request.ItemBaseResult
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import kotlinx.android.synthetic.main.item_base_loading.view.*
import org.jetbrains.anko.dimen

class LoadingItemFactory : DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return LoadingViewHolder(inflater,parent)
    }

    private inner class LoadingViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<ItemBaseResult>(inflater, parent, R.layout.item_base_loading) {
        override fun bind(item: ItemBaseResult, state: Boolean, context: Context, payload: Any?, positionAdapter: Int) {
            // Both visibilities are set on every bind, so a recycled holder never keeps the
            // spinner showing.
            itemView.itemBaseLoadingProgress.visibility = View.GONE
            itemView.itemBaseLoadingFilueLayout.visibility = View.VISIBLE
            itemView.itemBaseLoadingFilueLayout.setPadding(0, itemView.context.dimen(R.dimen.dp_60), 0, 0)
            itemView.itemBaseLoadingImg.setImageResource(item.res)
            itemView.itemBaseLoadingTv.text = item.message
        }
    }
}
