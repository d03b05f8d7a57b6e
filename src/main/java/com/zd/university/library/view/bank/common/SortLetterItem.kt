package com.zd.university.library.view.bank.common

/** An item of a list grouped by initial letter. */
interface SortLetterItem {
    fun getSortLetter(): String
}
