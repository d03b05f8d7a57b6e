/*
 * Callback for the activation-failure message dialog, where only cancel closes it.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship

import com.obviren.university.app.app.tab.my.person_vip.adapter.dialog.SingleMessageDialog
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback

/**
 *
 * 激活码关闭弹出dialog框
 * */
class VipDialogCloseListener(private val dialog: SingleMessageDialog) : ExitDialogCallback {
    /**
     * Confirm leaves the dialog open.
     */
    override fun onConfirm() {

    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
