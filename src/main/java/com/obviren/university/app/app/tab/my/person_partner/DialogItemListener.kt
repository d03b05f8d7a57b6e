/*
 * Dialog item callbacks with empty default bodies, so implementers override only what they handle.
 */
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

    fun onDialogItemVIP() {

    }

}
