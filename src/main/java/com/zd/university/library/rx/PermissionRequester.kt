/*
 * Asks the system for a set of runtime permissions through RxPermissions and reports the outcome
 * to a PermissionCallback. requestPermissions stores the set and subscribes to one combined
 * result. On a denial, showDeniedDialog rechecks each stored permission to build a message, and
 * for a permanent denial it shows a dialog that can open this app's system settings page.
 * rxPermissionsCallBack must be assigned before the first result arrives.
 */
package com.zd.university.library.rx

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.R
import com.zd.university.library.rx.dialog.DialogCallback
import com.zd.university.library.rx.dialog.PermissionDialog

class PermissionRequester(var ctx: Context,var rxPermissions: RxPermissions) {

    lateinit var rxPermissionsCallBack:PermissionCallback
    var permissions = arrayOf("")
    var isRequesting = false

    @SuppressLint("CheckResult")
    fun requestPermissions(arrayOf: Array<String>) {
        // Kept so that showDeniedDialog rechecks exactly this set; each call replaces the previous
        // one.
        this.permissions = arrayOf
        // requestEachCombined emits one result for the whole set, so onResult(1) fires only when
        // every permission is granted.
        rxPermissions.requestEachCombined(*arrayOf).subscribe { permission: Permission ->
            if (permission.granted) {
                rxPermissionsCallBack.onResult(1)
            } else if (permission.shouldShowRequestPermissionRationale) {
                showDeniedDialog(true)
                rxPermissionsCallBack.onResult(-1)
            } else {
                // Denied with the prompt blocked, so no result is sent here; the caller hears -1
                // only when the user closes the dialog.
                showDeniedDialog(false)
            }
        }
    }

    private fun showDeniedDialog(isJump: Boolean) {
        val deniedBuffer = StringBuffer()
        for (pms in permissions) {
            // Asks the system again, so only permissions that are still denied now get text.
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(ctx, pms)) {
                // The separator goes before each entry after the first, e.g. two denied
                // permissions give 'A、B'.
                if (deniedBuffer.isNotEmpty()){
                    deniedBuffer.append("、")
                }
                when (pms) {
                    Manifest.permission.INTERNET -> {
                        deniedBuffer.append("网络服务")
                    }
                    Manifest.permission.CAMERA -> {
                        deniedBuffer.append("当前功能需要系统的相机权限，点击跳转至系统设置开启后重试。")
                    }
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                        deniedBuffer.append("当前功能需要外部存储的读写权限，点击跳转至系统设置开启后重试。")
                    }
                }
            }
        }
        if (!isJump) {
            val dialog = PermissionDialog(ctx, deniedBuffer.toString(), "去设置")
            dialog.show()
            dialog.findViewById<TextView>(R.id.dialogRxPermisYes).text = "去设置"
            dialog.findViewById<TextView>(R.id.dialogRxPermisNo).text = "取消"
            dialog.callback = object : DialogCallback {
                override fun onConfirm() {
                    dialog.dismiss()

                    val intent = Intent()
                    // The context need not be an Activity, so the settings screen starts in a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The package-scheme URI selects this app's own details page.
                    val uri = Uri.fromParts("package", ctx.getPackageName(), null)
                    intent.data = uri
                    ctx.startActivity(intent)
                }

                override fun onClose() {
                    dialog.dismiss()
                    rxPermissionsCallBack.onResult(-1)
                }
            }
        }
    }

    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED for one permission without prompting the
     * user.
     */
    fun checkPermission(permission: String): Int {
        return ContextCompat.checkSelfPermission(ctx, permission)
    }

    /**
     * 请求权限回调
     */
    interface PermissionCallback {
        /**
         * 1 means granted and -1 means refused at once or the settings dialog was closed. The
         * empty default lets implementers skip it.
         */
        fun onResult(result: Int) {}
    }
}
