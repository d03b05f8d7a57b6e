/*
 * Binds JM_SettlementRecordingLists entries into rows of the item_settlementrecording_vh layout,
 * showing a status or title, the creation time and a formatted price. The delegate gives every
 * item the same inner view holder. That holder looks up its three text views once and fills them
 * on each bind.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.zd.university.library.formatDecimal
import com.obviren.university.app.R
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder

class SettlementRecordingAdapter : DiffItemDelegate() {
    /**
     * The item is not inspected, so every item handled by this delegate gets the same holder type.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return RecordingViewHolder(inflater, parent)
    }

    private inner class RecordingViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup?
    ) : DiffViewHolder<JM_SettlementRecordingLists>(
            inflater,
            parent,
            R.layout.item_settlementrecording_vh
    ){
        var statusText = itemView.findViewById<TextView>(R.id.settlement_recording_vh_zt)
        var timeText = itemView.findViewById<TextView>(R.id.settlement_recording_vh_time)
        var priceText = itemView.findViewById<TextView>(R.id.settlement_recording_vh_price)

        override fun bind(item: JM_SettlementRecordingLists, isSelected: Boolean, context: Context, payloads: Any?, position: Int) {
            // A status name of length 0 falls back to the title, so the first text view always
            // shows one of the two.
            if(item.statusName.length > 0){
                statusText.text = item.statusName
            }else{
                statusText.text = item.title
            }
            timeText.text = item.createdAt
            priceText.text = item.price.formatDecimal().toString()
        }
    }
}
