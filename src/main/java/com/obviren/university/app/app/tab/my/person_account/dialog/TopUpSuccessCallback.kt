/*
 * Click hooks for TopUpSuccessDialog; both must be implemented.
 */
package com.obviren.university.app.app.tab.my.person_account.dialog

interface TopUpSuccessCallback {

    fun onClose()


    fun onConfirm()

}
