/*
 * Shows the outcome of a course purchase: onCreate builds PurchaseUi, shows its content at once,
 * and binds the PurchaseClassResult that CheckoutCounterActivity passes under
 * ZDActivity.intentKey. If that extra is absent, nothing is bound, and the action button is wired
 * in either case.
 */
package com.obviren.university.app.app.tab.my.person_account.checkout_counter.purchase_class

import android.os.Bundle

import com.obviren.university.app.app.tab.my.person_account.checkout_counter.bean.PurchaseClassResult
import com.obviren.university.app.app.base.old_base.ZDActivity

import org.jetbrains.anko.setContentView

class PurchaseClassActivity : ZDActivity() {

    lateinit var ui: PurchaseUi<PurchaseClassActivity>

    var purchaseResult: PurchaseClassResult? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PurchaseUi()
        ui.setContentView(this)

        ui.showContent()
        purchaseResult = intent.getParcelableExtra(ZDActivity.intentKey)
        if (purchaseResult != null) {
            ui.bindResult(this, purchaseResult!!)
        }
        ui.actionButton.setOnClickListener(PurchaseClickListener(this))
    }


    override fun onStart() {
        super.onStart()
        trackPageStart("PurchaseClassActivity")
    }
}
