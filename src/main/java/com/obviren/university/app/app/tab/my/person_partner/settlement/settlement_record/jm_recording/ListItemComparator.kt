/*
 * Tells the DiffAdapter how to match settlement rows between list updates.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_recording

import com.obviren.university.app.util.adapter.DiffCallback

class ListItemComparator : DiffCallback<JM_SettlementRecordingLists> {
    override fun areItemsTheSame(oldItem: JM_SettlementRecordingLists, newItem: JM_SettlementRecordingLists): Boolean {
        // Rows match by created_at alone, so two records with the same timestamp are treated as
        // one item.
        return oldItem.createdAt == newItem.createdAt
    }

    override fun getChangePayload(oldItem: JM_SettlementRecordingLists, newItem: JM_SettlementRecordingLists): Any? {
        // Every changed item gets the same constant non-null payload.
        return 1
    }
}
