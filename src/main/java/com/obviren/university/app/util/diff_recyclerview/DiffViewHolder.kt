package com.obviren.university.app.util.diff_recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of [DiffRecyclerAdapter], inflated from [layoutId]. Rows override one of the bind hooks
 * (bind, bindView, setContents, onBind or bindItem); each passes on to the next by default.
 */
abstract class DiffViewHolder<T : Any>(inflater: LayoutInflater, parent: ViewGroup?, @LayoutRes layoutId: Int) :
    RecyclerView.ViewHolder(inflater.inflate(layoutId, parent, false)) {

    open fun bind(item: T, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
        bindView(item, isSelected, context, payload, position)
    }

    open fun bindView(item: T, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
        setContents(item, isSelected, context, payload, position)
    }

    open fun setContents(item: T, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
        onBind(item, isSelected, context, payload, position)
    }

    open fun onBind(item: T, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
        bindItem(item, isSelected, context, payload, position)
    }

    open fun bindItem(item: T, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
    }
}
