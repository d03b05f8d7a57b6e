/*
 * Defines the two outcomes a dialog reports back: confirm or close.
 */
package com.zd.university.library.rx.dialog

interface DialogCallback {
    fun onConfirm()
    fun onClose()
}
