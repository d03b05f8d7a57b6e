package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.select_bank

import com.zd.university.library.view.bank.common.SortLetterItem

/**
 * One bank in the picker: its name and the initial the list is grouped by (the name's first
 * letter, upper-cased).
 */
class ContactItem(var name: String, var initial: String) : Comparable<ContactItem>, SortLetterItem {

    init {
        if (initial.isEmpty()) {
            initial = name.take(1).uppercase()
        }
    }

    override fun getSortLetter(): String = initial

    override fun compareTo(other: ContactItem): Int {
        val byInitial = initial.compareTo(other.initial, true)
        return if (byInitial != 0) byInitial else name.compareTo(other.name)
    }
}
