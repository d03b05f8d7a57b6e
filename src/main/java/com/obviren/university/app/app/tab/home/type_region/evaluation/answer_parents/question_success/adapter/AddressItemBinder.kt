/*
 * Binds one nursery entry into a row of the nested address list, showing its name, its address, an
 * optional distance label and a phone icon. Tapping the icon splits tel on commas and shows the
 * numbers in a BottomListDialog. Picking a number starts the system dialer with it, and closing
 * the dialog dismisses it. createViewHolder ignores the item, so every row uses the same holder
 * type and layout.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressNurseriesData
import com.obviren.university.app.util.formatDistance
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.bottom.BottomItemListener
import com.obviren.university.app.view.dialog.bottom.BottomListDialog

internal class AddressItemBinder : DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return AddressItemViewHolder(inflater, group)
    }

    private inner class AddressItemViewHolder(inflater: LayoutInflater, group: ViewGroup?)
        : DiffViewHolder<AddressNurseriesData>(inflater, group, R.layout.item_activity_address_list_vh) {

        override fun bind(item: AddressNurseriesData, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
            // The holder's own view context is used for both the dialog and startActivity, not the
            // context parameter passed to bind.
            var ctx = itemView.context
            itemView.findViewById<TextView>(R.id.addressListVhTitle).text = item.name
            itemView.findViewById<TextView>(R.id.addressListVhSubTitle).text = item.address

            // The label is hidden only when distance is exactly 0.0. Any other value, such as
            // 1500.0, is shown as "距你" followed by whatever formatDistance returns for it.
            if (item.distance == 0.0) {
                itemView.findViewById<TextView>(R.id.addressListVhKm).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.addressListVhKm).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.addressListVhKm).text = "距你${formatDistance(item.distance)}"
            }

            // Tapping the phone icon lists the numbers and opens the dialer with the chosen one
            itemView.findViewById<ImageView>(R.id.addressListVhPhone).setOnClickListener {
                // For example, "123,456" gives two dialog entries and a value with no comma gives
                // one. An empty tel gives a single empty entry, because split on "" returns [""].
                // Spaces around the commas are kept in each entry.
                val items = item.tel.split(",")
                val itemStrings = arrayListOf<String>()

                for (s in items) {
                    itemStrings.add(s)
                }
                val listDialog = BottomListDialog(ctx,itemStrings)
                listDialog.show()
                listDialog.setItemListener(object : BottomItemListener {
                    override fun onItemSelected(type: String) {
                        // ACTION_DIAL opens the dialer with the number already filled in and
                        // leaves placing the call to the user.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$type"))
                        ctx.startActivity(intent)
                    }
                })

                // Only onClose does anything; a confirm action leaves the dialog open.
                listDialog.callback = object : ZDDialogCallback {
                    override fun onConfirm() {

                    }

                    override fun onClose() {
                        listDialog.dismiss()
                    }
                }
            }
        }
    }
}
