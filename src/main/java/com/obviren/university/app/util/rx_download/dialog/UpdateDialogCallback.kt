/*
 * Receives UpdateDialog's taps: onCancel from btNo, onUpdate from btYse.
 */
package com.obviren.university.app.util.rx_download.dialog

interface UpdateDialogCallback {
    fun onCancel()
    fun onUpdate()
}
