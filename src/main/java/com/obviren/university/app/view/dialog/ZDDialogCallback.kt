/*
 * Dialog listener in which only onConfirm must be implemented, because onClose does nothing by
 * default.
 */
package com.obviren.university.app.view.dialog

interface ZDDialogCallback {

    fun onConfirm()

    fun onClose() {

    }
}
