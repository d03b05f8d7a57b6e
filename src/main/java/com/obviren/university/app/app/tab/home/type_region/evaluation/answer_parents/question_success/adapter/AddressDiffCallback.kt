/*
 * Tells the diff list how to compare two AddressNurseriesData entries: their contents match when
 * the type's equals holds, and every changed pair gets the fixed payload 1.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.adapter

import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressNurseriesData
import com.obviren.university.app.util.diff_recyclerview.DiffCallback

class AddressDiffCallback : DiffCallback<AddressNurseriesData> {
    override fun getChangePayload(oldItem: AddressNurseriesData, newItem: AddressNurseriesData): Any? {
        // 如果需要进行局部更新，可以返回payload，没有特殊需求直接返回非null值即可
        return 1
    }

    override fun areContentsTheSame(oldItem: AddressNurseriesData, newItem: AddressNurseriesData): Boolean {
        // Relies on AddressNurseriesData's equals, so this is only a field-by-field comparison if
        // that type defines one.
        return oldItem == newItem
    }

}
