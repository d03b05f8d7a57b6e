/*
 * Shows a modal dialog that lists a bank name, card number and holder name, using the layout from
 * PersonCollectContract, and passes its two button taps to a PartnerDialogListener. The caller
 * constructs it, assigns callback and then shows it. onCreate inflates the view, wires the buttons
 * and fills the message text once.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.dialog.bank

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import com.obviren.university.app.R

import org.jetbrains.anko.AnkoContext

class BankCardDialog : Dialog {

    var contract: PersonCollectContract = PersonCollectContract()
    var ownerContext: Context
    var name: String = ""
    var cardNo: String = ""
    var bank: String = ""
    /**
     * Must be assigned before either button is tapped, because both click handlers read it and
     * reading an unset lateinit property throws.
     */
    lateinit var callback: PartnerDialogListener

    constructor(ctx: Context, name: String, cardNo: String, bank: String) : super(ctx, R.style.dialog) {
        ownerContext = ctx
        this.name = name
        this.cardNo = cardNo
        this.bank = bank
    }

    fun createView(ctx: Context): View {
        return contract.createView(AnkoContext.create(ctx, this))
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView(context))
        setCancelable(true)
        contract.btNo.setOnClickListener {
            callback.onNo()
        }
        contract.btYse.setOnClickListener {
            callback.onYes()

        }
        contract.messageTv.text = "银行：${bank} \n卡号：${cardNo} \n姓名：$name\n"
    }
}
