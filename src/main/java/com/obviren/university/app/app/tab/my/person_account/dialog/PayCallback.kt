/*
 * Click hooks for the pay dialog; implementers must supply onWxPay.
 */
package com.obviren.university.app.app.tab.my.person_account.dialog

interface PayCallback {

    fun onCancel() {}


    fun onZfbPay() {}


    fun onWxPay()

}
