/*
 * Handles the two actions of a VIP dialog: closing it, or sending the user to VIP checkout or to
 * login selection, depending on whether a user id is stored. The dialog is read through a shared
 * Ref.ObjectRef, so its element must be set before either callback runs.
 */
package com.obviren.university.app.app.play

import android.content.Context
import com.zd.university.library.HttpClient
import com.obviren.university.app.AppConfig
import com.obviren.university.app.app.login.select.LoginSelectActivity
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.vip.VipDialog
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.app.tab.my.setting.dialog.ConfirmDialogListener
import com.obviren.university.app.view.ZDActivity
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.startActivity

class VipDialogListener(private val dialogRef: Ref.ObjectRef<VipDialog>, private val context: Context) :ConfirmDialogListener {
    override fun dismissDialog() {

        dialogRef.element.dismiss()

    }

    override fun checkoutOrLogin() {
        // A non-empty stored user id counts as logged in, and checkout opens with key1 set to "0".
        if(HttpClient.getInstance(context)
                        .getString(AppConfig.UserPrefs.userIdKey()).isNotEmpty()){
            //存在userId
            context.startActivity<CheckoutVipActivity>(ZDActivity.key1 to "0")


        }else{
            //不存在userId 去登录
            context.startActivity<LoginSelectActivity>()


        }
        // Runs after either branch, so the dialog closes once the next screen is started.
        dialogRef.element.dismiss()
    }
}
