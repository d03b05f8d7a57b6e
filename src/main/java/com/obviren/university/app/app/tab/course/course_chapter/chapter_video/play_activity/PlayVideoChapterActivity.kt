package com.obviren.university.app.app.tab.course.course_chapter.chapter_video.play_activity

import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.cast_screen.DismissListener
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil
import com.obviren.university.app.util.kotlin.startActivityWithParams

class PlayVideoChapterActivity : ZDActivity(){

    /**
     * Both singletons are fetched only on first use of the property.
     */
    private val manager by lazy(ManagerInit)
    private val dbUtil by lazy(DbUtilInit)

    class RechargeDialogListener(var dialog: TopUpSuccessDialog, var activity: PlayVideoChapterActivity, var value: String) :
        TopUpSuccessCallback {
        override fun onClose() {
            dialog.dismiss()
        }

        // The dialog is always dismissed first. value is then handed to CashRigisterActivity under
        // ZDActivity.getExtraKey().
        override fun onConfirm() {
            dialog.dismiss()
            // A stored token means the user is logged in
            if (activity.createDialogBuilder().getString(StorageKeys.getToken()).length > 0) {
                // Event strings are matched by exact text in the RxUtil handlers, so they must
                // stay identical on both sides.
                RxUtil.post("2131362611")
                startActivityWithParams(activity, CashRigisterActivity::class.java, arrayOf(ZDActivity.getExtraKey() to value))
            } else {
                // Without a token, no activity is started and only this event is posted.
                RxUtil.post("2131362391")
            }
        }
    }

    class CastScreenCallback : DismissListener {
        override fun onDismiss() {

        }
    }

    private object ManagerInit : () -> DownloadManager {
        override fun invoke(): DownloadManager {
            return DownloadManager.getInstance()
        }
    }
    private object DbUtilInit : () -> DownloadDbUtil {
        override fun invoke(): DownloadDbUtil {
            return DownloadDbUtil.getInstance()
        }

    }

    private object RxDoMainRegisterHandler : (String) -> Unit {
        override fun invoke(content: String) {
            when (content) {

                "2131362495" -> {

                }

            }
        }
    }

}
