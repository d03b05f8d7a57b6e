/*
 * Supplies the device list's rows. Every item, whatever its type, gets a DeviceViewHolder that
 * inflates the item layout and shows the device's name.
 */
package com.obviren.university.app.app.cast_screen

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

internal class DeviceItemFactory : DiffItemDelegate() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        // The item is ignored, so all rows share one holder type.
        return DeviceViewHolder(inflater, parent)
    }

    private inner class DeviceViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<LelinkServiceInfo>(inflater, parent, R.layout.item_adapter_case_screen) {
        var title: TextView = itemView.findViewById(R.id.item_adapter_case_screen_title)
        /**
         * Only the name is shown; isSelected, payload and position are ignored.
         */
        override fun bind(bean: LelinkServiceInfo, isSelected: Boolean, context: Context, payload: Any?, position: Int) {
            title.text = bean.name
        }
    }
}
