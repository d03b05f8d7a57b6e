/*
 * Receives the cancel and confirm taps from BankCardDialog's two buttons.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.dialog.bank

interface PartnerDialogListener {
    fun onNo()
    fun onYes()
}
