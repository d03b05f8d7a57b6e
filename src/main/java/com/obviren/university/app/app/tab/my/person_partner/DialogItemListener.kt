package com.obviren.university.app.app.tab.my.person_partner

interface DialogItemListener {

    fun onDialogItemCard() {

    }

    fun onDialogItemFriend() {

    }

    fun onDialogItemScan() {

    }

    fun onDialogItemDean() {

    }

    /**
     * The only callback without a default body, so every implementer must override it.
     */
    fun onDialogItemVIP()

}
