/*
 * Declares the account screen's callbacks on top of BackFinishListener; each method has an empty
 * default body, so implementers override only what they need.
 */
package com.obviren.university.app.app.tab.my.person_account

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_account.bean.MineAccountResult

interface PersonAccountView : BackFinishListener {
    fun onRequestAccount(){

    }

    fun onResponseAccount(result: MineAccountResult) {

    }

    fun onAccountDetaill() {

    }

    fun onRechargePay() {

    }
}
