/*
 * Handles the two buttons of a VIP course dialog. Cancel only dismisses it. Confirm first opens
 * VIP checkout for a logged-in user, or the login chooser otherwise, and then dismisses it.
 */
package com.obviren.university.app.app.tab.course.course_details_jm.chapter.video_chapter

import android.app.Activity

import com.zd.university.library.PreferenceStore
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.vip.CourseDialog
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.AppSettings
import com.obviren.university.app.view.ZDActivity

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.startActivity

/**
 * The dialog is read through the ref only when a button fires, so the ref's element must be set by
 * then.
 */
class VipDialogCallback internal constructor(private val dialog: Ref.ObjectRef<CourseDialog>, private val activity: Activity) : ConfirmDialogListener {

    override fun onCancel() {
        dialog.element.dismiss()
    }

    override fun onConfirm() {
        val token = PreferenceStore.of(activity).getString(AppSettings.LoginState.tokenKey)
        // A non-empty stored token counts as logged in, and checkout receives the extra "0".
        if (token.isNotEmpty()) {
            activity.startActivity<CheckoutVipActivity>(ZDActivity.extraKey to "0")
        } else {
            activity.startActivity<LoginSelectActivity>()
        }
        dialog.element.dismiss()
    }
}
