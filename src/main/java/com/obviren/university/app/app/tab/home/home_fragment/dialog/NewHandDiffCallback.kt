/*
 * Tells the diff adapter how to match NewHandData rows: two rows count as the same item only when
 * they are equal by ==.
 */
package com.obviren.university.app.app.tab.home.home_fragment.dialog

import com.obviren.university.app.app.tab.home.home_fragment.bean.NewHandData
import com.obviren.university.app.util.diff_recyclerview.DiffCallback

class NewHandDiffCallback  : DiffCallback<NewHandData> {
    override fun getChangePayload(oldItem: NewHandData, newItem: NewHandData): Any? {
        return 1
    }
    override fun areItemsTheSame(oldItem: NewHandData, newItem: NewHandData): Boolean {
        return oldItem == newItem;
    }
}
