/*
 * Handles the close and confirm buttons of a TopUpSuccessDialog for the video chapter screen. Both
 * dismiss the dialog held in the ref. Confirm then branches on the stored login token.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_video

import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.StorageKeys
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.startActivity

class VideoChapterPayDialogListener(private val dialogRef: Ref.ObjectRef<TopUpSuccessDialog>,
                                    private val activity: VideoChapterActivity,
                                    private val value: String
) : TopUpSuccessCallback {
    override fun onClose() {
        dialogRef.element.dismiss()
    }

    override fun onConfirm() {
        // The dialog is dismissed before any navigation, so it never stays open behind the next
        // screen.
        dialogRef.element.dismiss()
        val tokenML = activity.createDialogBuilder().getString(StorageKeys.TOKEN)
        // An empty stored token counts as not logged in.
        if (tokenML.isNotEmpty()) {
            // The event is posted before the cash register screen opens, and value is passed under
            // ZDActivity.key1.
            RxUtil.post("2131362611")
            activity.startActivity<CashRigisterActivity>(ZDActivity.key1 to value)
        } else {
            activity.onGetAutoLoginConfigActivity()
        }
    }
}
