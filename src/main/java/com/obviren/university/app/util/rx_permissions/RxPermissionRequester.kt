/*
 * Requests a set of Android runtime permissions through RxPermissions and reports one combined
 * outcome to a PermissionCallback as 1 or -1. requestPermissions stores the array and subscribes
 * to a single combined result. handlePermissionResult then sends that result either straight to
 * the callback or to showDeniedDialog. That dialog re-checks each stored permission, builds a hint
 * text and, if the user can no longer be asked, offers to open this app's system settings page.
 * The callback must be set before a result arrives, because it is a lateinit property that every
 * path reads.
 */
package com.obviren.university.app.util.rx_permissions

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import com.obviren.university.app.R
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog

/**
 * @desc RxJava权限请求工具类
 */
class RxPermissionRequester(ctx: Context, rxPermissions: RxPermissions) {

    var rxPermissions = rxPermissions
    var context = ctx
    /**
     * Holds the last requested array so showDeniedDialog can re-check each entry. It keeps a
     * single empty string until requestPermissions runs.
     */
    var permissions = arrayOf("")
    /**
     * Renames the generated setter on the JVM, because its default name would clash with the
     * setRxPermissionsCallBack function below, which has the same signature.
     */
    @set:JvmName("assignRxPermissionsCallBack")
    lateinit var rxPermissionsCallBack: PermissionCallback

    fun setRxPermissionsCallBack(callback: PermissionCallback) {
        rxPermissionsCallBack = callback
    }

    fun setOnPermissionCallBack(callback: PermissionCallback) = setRxPermissionsCallBack(callback)

    interface PermissionCallback {
        /**
         * Receives 1 when every permission is granted, and -1 when one is refused: at once, or when
         * the settings dialog is closed or left for the settings.
         */
        fun onPermissionResult(result: Int) {}
    }

    @SuppressLint("CheckResult")
    fun requestPermissions(permissions: Array<String>) {
        this.permissions = permissions
        // requestEachCombined emits one Permission for the whole array. It is granted only if all
        // are granted, and shouldShowRequestPermissionRationale is true if any refused permission
        // may still be asked about.
        rxPermissions.requestEachCombined(*permissions)
            .subscribe {
                handlePermissionResult(it)
            }
    }

    fun checkPermission(permission: String): Int {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this context, without
        // prompting the user.
        return ContextCompat.checkSelfPermission(context, permission)
    }

    private fun handlePermissionResult(permission: Permission) {
        // In the last branch, a refusal with no more prompts allowed gets -1 only later, from a
        // dialog button. For example, with CAMERA granted and WRITE_EXTERNAL_STORAGE refused for
        // good, the result is not granted and has no rationale, so a dialog opens holding just the
        // storage hint.
        when {
            permission.granted -> rxPermissionsCallBack.onPermissionResult(1)
            // With a rationale still allowed, showDeniedDialog shows nothing.
            permission.shouldShowRequestPermissionRationale -> {
                showDeniedDialog(true)
                rxPermissionsCallBack.onPermissionResult(-1)
            }
            else -> showDeniedDialog(false)
        }
    }

    /**
     * Collects a hint for every permission still not granted; the settings dialog is only shown
     * when the user may not be asked again.
     */
    private fun showDeniedDialog(showRationale: Boolean) {
        val msg = StringBuffer()
        permissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // A separator goes in only when text is already present, so the first hint has
                // none.
                if (msg.isNotEmpty()) msg.append("、")
                when (permission) {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> msg.append("当前功能需要外部存储的读写权限，点击跳转至系统设置开启后重试。")
                    Manifest.permission.CAMERA -> msg.append("当前功能需要系统的相机权限，点击跳转至系统设置开启后重试。")
                    Manifest.permission.ACCESS_FINE_LOCATION -> msg.append("当前功能需要访问精确位置，点击跳转至系统设置开启后重试。")
                    Manifest.permission.ACCESS_COARSE_LOCATION -> msg.append("当前功能需要访问粗略位置，点击跳转至系统设置开启后重试。")
                    Manifest.permission.INTERNET -> msg.append("网络服务")
                }
            }
        }
        if (!showRationale) {
            val result = ZDDialogResult("示例学堂权限申请", msg.toString(), "授权", "取消")
            val dialog = RxPermissionDialog(
                context,
                result
            )
            dialog.show()
            // Replaces the confirm label passed in the result once the dialog is shown.
            dialog.findViewById<TextView>(R.id.dialogRxPermisYes).text = "去设置"
            dialog.findViewById<TextView>(R.id.dialogRxPermisNo).text = "取消"
            dialog.setDialogCallback(object : ZDDialogCallback {
                override fun onConfirm() {
                    dialog.dismiss()
                    val intent = Intent()
                    // Needed because context may not be an Activity, and starting an activity from
                    // a non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
                    // A package-scheme URI naming this app, so the details screen opens on this
                    // app's own entry.
                    intent.data = Uri.fromParts("package", context.packageName, null);
                    context.startActivity(intent)
                    rxPermissionsCallBack.onPermissionResult(-1)
                }

                override fun onClose() {
                    rxPermissionsCallBack.onPermissionResult(-1)
                    dialog.dismiss()
                }
            })
        }
    }
}
