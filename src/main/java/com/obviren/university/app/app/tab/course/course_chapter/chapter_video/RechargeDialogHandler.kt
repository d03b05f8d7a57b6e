/*
 * Handles the two buttons of a top-up success dialog. Both buttons dismiss the dialog. Confirm
 * also reads the token key through the builder returned by createDialogBuilder and posts one of
 * two RxUtil events. On the non-empty branch it also opens CashRigisterActivity, passing the
 * constructor's extra string under ZDActivity.key1.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import android.content.Context
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.util.kotlin.ActivityLauncher

class RechargeDialogHandler(
    private val dialog: TopUpSuccessDialog,
    private val context: Context,
    private val extra: String
) : TopUpSuccessCallback {
    override fun onClose() {
        dialog.dismiss()
    }

    /**
     * The dialog is dismissed before any event is posted or any page is launched, so it is closed
     * whichever branch runs.
     */
    override fun onConfirm() {
        dialog.dismiss()
        val createDialogBuilder = createDialogBuilder(context)
        // Only a non-empty result from getString on the token key posts the first event and opens
        // the cash register page. Otherwise only the second event is posted.
        if (createDialogBuilder.getString(StorageKeys.token).isNotEmpty()) {
            RxUtil.post("2131362611")
            // The extra string goes to the launched page unchanged, as its key1 extra.
            ActivityLauncher.startActivity(
                context,
                CashRigisterActivity::class.java,
                arrayOf(ZDActivity.key1 to extra)
            )
        } else {
            RxUtil.post("2131362391")
        }
    }
}
