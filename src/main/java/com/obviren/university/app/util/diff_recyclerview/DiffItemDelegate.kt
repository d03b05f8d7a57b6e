package com.obviren.university.app.util.diff_recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Makes the rows of a [DiffRecyclerAdapter]. Subclasses override createViewHolder or
 * onCreateViewHolder.
 */
abstract class DiffItemDelegate {
    open fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return onCreateViewHolder(inflater, parent, item)
    }

    open fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        throw IllegalStateException("${javaClass.name} makes no view holder")
    }

    /** A row of this delegate came on screen. */
    open fun onViewAttached() {
    }

    /** A row of this delegate left the screen. */
    open fun onViewDetached() {
    }
}
