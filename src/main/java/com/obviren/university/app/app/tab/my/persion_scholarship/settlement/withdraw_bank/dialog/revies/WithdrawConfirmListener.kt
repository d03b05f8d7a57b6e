/*
 * Receives the modify-account and cancel taps from WithdrawConfirmDialog.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.dialog.revies

interface WithdrawConfirmListener {
    fun onModify()
    fun onClose()

}
