/*
 * Notified when the app may not install packages from unknown sources.
 */
package com.obviren.university.app.util.rx_download

interface InstallPermissionCallback {
    fun onInstallPermissionMissing()
}
