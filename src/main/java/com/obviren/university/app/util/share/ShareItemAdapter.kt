/*
 * Shows ShareDialogBean entries in a list driven by DiffItemDelegate. For each item,
 * createViewHolder returns a holder inflated from the share item layout, and bindItem copies the
 * bean's image resource and name into that layout's image and text views.
 */
package com.obviren.university.app.util.share

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

class ShareItemAdapter: DiffItemDelegate() {
    /**
     * The item argument is never checked, so this delegate gives every item the same holder type.
     */
    override fun createViewHolder(inflater: LayoutInflater, root: ViewGroup?, item: Any): DiffViewHolder<*> = ShareItemViewHolder(inflater, root)

    private inner class ShareItemViewHolder(inflater: LayoutInflater, root: ViewGroup?) : DiffViewHolder<ShareDialogBean>(inflater, root, R.layout.item_activity_dialog_vh) {
        // The selected, context, payload and position arguments are ignored. Each bind looks up
        // both views again with findViewById.
        override fun bindItem(item: ShareDialogBean, selected: Boolean, context: Context, payload: Any?, position: Int) {
            itemView.findViewById<ImageView>(R.id.itemActivityDialogImg).setImageResource(item.img)
            itemView.findViewById<TextView>(R.id.itemActivityDialogText).text = item.name
        }
    }
}
