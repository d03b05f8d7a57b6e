/*
 * Handles the buttons of the top-up success dialog on the chapter screen. Close only dismisses the
 * dialog. Confirm dismisses it and then checks the stored login token: with a token it posts an
 * RxUtil event and opens the cash register screen carrying cashValue, and without one it starts
 * the auto-login flow.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.startActivity

class TopUpCallback : TopUpSuccessCallback {
    private var dialog: Ref.ObjectRef<TopUpSuccessDialog>
    private var activity: ChapterMultiMediaActivity
    private var cashValue: String

    constructor(dialog: Ref.ObjectRef<TopUpSuccessDialog>, activity: ChapterMultiMediaActivity, cashValue: String) {
        this.dialog = dialog
        this.activity = activity
        this.cashValue = cashValue
    }

    override fun onClose() {
        dialog.element.dismiss()
    }

    override fun onConfirm() {
        dialog.element.dismiss()
        // The token is read from storage when confirm is pressed, not when the callback is built,
        // so logging in or out in between changes which path is taken.
        val token = createDialogBuilder(activity).getString(StorageKeys.token)
        if (token.isNotEmpty()) {
            // The fixed string is posted through RxUtil before the navigation, and cashValue is
            // then passed to CashRigisterActivity as an extra under ZDActivity.key1.
            RxUtil.post("2131362611")
            // 已经登录了的去收银台
            activity.startActivity<CashRigisterActivity>(ZDActivity.key1 to cashValue.toString())
        } else {
            // 去登录
            activity.onGetAutoLoginConfigActivity()
        }

    }
}
