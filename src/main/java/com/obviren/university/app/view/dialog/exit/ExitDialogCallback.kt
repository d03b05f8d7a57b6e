/*
 * Actions that ExitDialog runs when one of its two buttons is clicked.
 */
package com.obviren.university.app.view.dialog.exit

interface ExitDialogCallback {
    fun onConfirm()
    fun onCancel()

}
