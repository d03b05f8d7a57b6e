/*
 * Callback that reports a clicked list item, identified by its string value.
 */
package com.obviren.university.app.util.recyclerview

interface OnItemClickListener {
    fun onItemClick(item: String)
}
