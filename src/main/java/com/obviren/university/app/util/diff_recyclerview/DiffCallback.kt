package com.obviren.university.app.util.diff_recyclerview

/**
 * Tells [DiffRecyclerAdapter] how two versions of a list compare. Rows are the same item when
 * [areItemsTheSame] holds, and unchanged when [areContentsTheSame] (or its short name
 * [areContentsSame]) holds; both fall back on equals. [getChangePayload] is handed to the row's bind.
 */
interface DiffCallback<T> {
    fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    fun areContentsTheSame(oldItem: T, newItem: T): Boolean = areContentsSame(oldItem, newItem)

    fun areContentsSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    fun getChangePayload(oldItem: T, newItem: T): Any?
}
