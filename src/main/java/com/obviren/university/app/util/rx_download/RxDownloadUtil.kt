/*
 * Runs the in-app update: shows the update dialog, asks for storage and install permissions,
 * downloads the APK through the shared DownloadManager with progress shown in the dialog, then
 * opens the system installer. showUpdateDialog must run first, because it sets context, dialog and
 * the progress views that the download callbacks and installApk read. rxDownloadCallback must be
 * assigned before an update is confirmed on Android 8 and above. UpdateDialogListener handles the
 * dialog buttons: cancel either ends the process or stops the running task. Update goes to the
 * install-permission check, after a storage-permission step below Android 10.
 */
package com.obviren.university.app.util.rx_download

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zd.university.library.LogUtil
import com.zd.university.library.ToastHelper
import com.zd.university.library.utils.file.FileUtil
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.util.rx_download.dialog.UpdateDialog
import com.obviren.university.app.util.rx_download.dialog.UpdateDialogCallback
import com.obviren.university.app.util.rx_permissions.RxPermissionRequester
import com.obviren.university.app.util.video.StoragePaths
import com.obviren.university.app.view.dialog.ZDDialogCallback
import com.obviren.university.app.view.dialog.ZDDialogResult
import com.obviren.university.app.view.dialog.rxDialog.RxPermissionDialog
import com.obviren.university.app.rxdownload.listener.DownloadCallback
import java.io.File
import kotlin.system.exitProcess

/**
 * 安装包更新下载工具类
 */
class RxDownloadUtil {
    /**
     * Obtained lazily from the shared DownloadManager instance.
     */
    val manager by lazy { DownloadManager.getInstance() }
    /**
     * The running task, kept so cancelling the dialog can stop it; null means nothing to stop.
     */
    var downloadTask: DownInfo? = null
    /**
     * These three lateinit views are assigned in showUpdateDialog; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: UpdateDialog
    lateinit var downloadProgress: ProgressBar
    lateinit var downloadProgressTv: TextView
    /**
     * installApk launches nothing while this is null.
     */
    var context: Context? = null
    /**
     * Lateinit and only assigned by callers; an update confirmed on Android 8 or above without
     * install permission reads it.
     */
    lateinit var rxDownloadCallback: InstallPermissionCallback

    /**
     * A type of 2 is treated as a forced update: cancelling ends the process, while any other type
     * only stops the download.
     */
    class UpdateDialogListener(
        private val type: Int,
        private val util: RxDownloadUtil,
        private val context: Context,
        private val version: String,
        private val apkUrl: String,
        private val rxPermissions: RxPermissions
    ) : UpdateDialogCallback {
        override fun onCancel() {
            if (type == 2) {
                // 强制更新
                util.dialog.dismiss()
                // Ends the process so the app cannot keep running without the forced update.
                exitProcess(0)
            } else {
                // 普通更新
                // 停止下载任务
                if (util.downloadTask != null) {
                    // The task is stopped and then cleared, so a second cancel does not stop it
                    // again.
                    util.manager.stop(util.downloadTask)
                    util.downloadTask = null
                }
                // 取消
                util.dialog.dismiss()
            }
        }

        override fun onUpdate() {
            // On Android 10 and above no storage permission is requested, and downloadApk writes
            // to StoragePaths.appDownloadsDir.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                util.checkInstallPermissionAndDownload(context, version, apkUrl)
            } else {
                // 处理更新确认
                // 判断有没有外部存储的读写权限
                val requestArr = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val requester = RxPermissionRequester(context, rxPermissions)
                val permission = requester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // If the permission is already granted, the explanation dialog is skipped.
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    util.checkInstallPermissionAndDownload(context, version, apkUrl)
                } else {
                    // 没有读写权限 弹窗提示打开
                    val permissionDialog = RxPermissionDialog(
                        context, ZDDialogResult(
                            "艾洛成长权限申请",
                            "当前功能需要外部存储的读写权限，将下载最新的艾洛成长安装包",
                            "授权",
                            "取消"
                        )
                    )
                    permissionDialog.show()
                    permissionDialog.setDialogCallback(object : ZDDialogCallback {
                        override fun onConfirm() {
                            permissionDialog.dismiss()
                            // 申请权限结果回调
                            requester.setRxPermissionsCallBack(object :
                                RxPermissionRequester.PermissionCallback {
                                override fun onPermissionResult(result: Int) {
                                    // Only a result of 1 continues to the download; any other
                                    // result ends the flow silently.
                                    if (result == 1) {
                                        util.checkInstallPermissionAndDownload(context, version, apkUrl)
                                    }
                                }
                            })
                            // 申请权限
                            requester.requestPermissions(requestArr)
                        }

                        override fun onClose() {
                            // 取消
                            permissionDialog.dismiss()
                        }

                    })

                }
            }
        }
    }

    /**
     * 从链接URL中去掉前缀路径，得到文件名
     */
    private fun extractFileName(url: String): String {
        // Example: "a/b/app.apk" has its last slash at index 3, giving "app.apk"; a URL with no
        // slash gives -1 and the whole string; a trailing slash gives an empty name.
        val index = url.lastIndexOf("/")
        return url.substring(index + 1)
    }

    private fun checkInstallPermissionAndDownload(
        context: Context,
        version: String,
        apkUrl: String
    ) {
        // canRequestPackageInstalls exists only from API 26, so older versions download with no
        // install-permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8.0以上
            // Without the permission, nothing is downloaded; the caller's callback decides what to
            // show.
            if (context.packageManager.canRequestPackageInstalls()) {
                // 有安装的权限
                LogUtil.logChunked("8.0手机已经拥有安装未知来源应用的权限，直接下载安装！")
                downloadApk(version, apkUrl)
            } else {
                // 无安装的权限 弹窗提示用户添加权限
                rxDownloadCallback.onInstallPermissionMissing()
            }
        } else {
            downloadApk(version, apkUrl)
        }
    }

    fun installApk(filename: String) {
        var file: File? = null;
        file = File(filename)
        // A missing file ends the update with a toast instead of starting an installer that cannot
        // find the package.
        if (!file.exists()) {
            LogUtil.logChunked("艾洛更新install-更新失败exists!")
            FileUtil.deleteFile(filename)
            ToastHelper.showText("更新失败")
            return
        }
        val install = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT > 23) {
            LogUtil.logChunked("艾洛更新install-android7.0以上")
            context?.let {
                val url = FileProvider.getUriForFile(
                    it,
                    "com.obviren.university.app.fileprovider",
                    file
                )
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(url, "application/vnd.android.package-archive")
                it.startActivity(install)
            }

        } else {
            // Older versions accept a plain file URI built from the file's path.
            LogUtil.logChunked("艾洛更新install-android7.0以下")
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            install.setDataAndType(
                Uri.parse("file://$file"),
                "application/vnd.android.package-archive"
            )
            context?.startActivity(install)
        }
    }

    fun showUpdateDialog(
        context: Context,
        vr: String,
        apkUrl: String,
        message: String,
        type: Int,
        version: String,
        rxPermissions: RxPermissions
    ) {
        // Kept for installApk, which runs later from the download callback.
        this.context = context
        dialog = UpdateDialog(context, message, vr, type)
        dialog.show()
        downloadProgress = dialog.ui.progressBar
        downloadProgressTv = dialog.ui.progressTv
        // Progress stays hidden until the download's onStart shows it.
        downloadProgress.setVisibility(View.GONE)
        downloadProgressTv.setVisibility(View.GONE)
        dialog.callback = UpdateDialogListener(type, this, context, version, apkUrl, rxPermissions)
    }

    fun downloadApk(version: String, apkUrl: String) {
        LogUtil.logChunked("冷冰冰DOWNLOAD:0090900999999999-->" + apkUrl + "---")
        // The target folder depends on the Android version and is created first; the file name
        // comes from the URL.
        val file =
            // 适配 Android Q
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FileUtil.makeDirs(StoragePaths.appDownloadsDir)
                File(StoragePaths.appDownloadsDir, extractFileName(apkUrl))
            } else {
                FileUtil.makeDirs(StoragePaths.externalDownloadDir)
                File(StoragePaths.externalDownloadDir, extractFileName(apkUrl))
            }
        // A file already at this path is installed without downloading, so the URL's file name
        // decides reuse.
        if (file.exists()) {
            var filePath = ""
            filePath = file.absolutePath
            installApk(filePath)
        } else {
            // 文件不存在则重新下载
            val downloadApkUrl: String = apkUrl
            val task = DownInfo(downloadApkUrl)
            // version.toLong() throws NumberFormatException unless version is a plain integer,
            // e.g. "120" becomes id 120.
            task.id = version.toLong()
            task.isUpdateProgress = true
            task.savePath = file.absolutePath
            // Stored so onCancel can stop this task.
            downloadTask = task
            task.listener = object : DownloadCallback<DownInfo> {
                override fun onNext(t: DownInfo) {
                    // On success the dialog is closed, the task is cancelled in the manager, and
                    // the saved file goes to installApk.
                    dialog.dismiss()
                    ToastHelper.showText("缓存成功")
                    LogUtil.logChunked("提示：下载完成/文件地址->" + t.savePath)
                    // 下载成功后，取消下载任务
                    manager.cancel(downloadTask)
                    val path: String = t.savePath
                    installApk(path)
                }

                override fun onError(t: Throwable) {
                    LogUtil.logChunked("提示：失败" + t.toString())
                    ToastHelper.showText("缓存失败，请重试")
                    // The file is deleted on error; otherwise the existence check above would
                    // install a partial download next time.
                    downloadProgress.setVisibility(View.GONE)
                    downloadProgressTv.setVisibility(View.GONE)
                    val path: String = file.absolutePath
                    FileUtil.deleteFile(path)
                }

                override fun onComplete(t: DownInfo) {
                    LogUtil.logChunked("提示：下载结束")
                    downloadProgressTv.setVisibility(View.GONE)
                    downloadProgress.setVisibility(View.GONE)
                }

                override fun onPause() {
                    LogUtil.logChunked("提示：暂停")
                }

                override fun onStop() {
                    super.onStop()
                }

                override fun onStart(t: DownInfo) {
                    downloadProgress.setVisibility(View.VISIBLE)
                    downloadProgressTv.setVisibility(View.VISIBLE)
                    LogUtil.logChunked("提示:开始下载")
                    downloadProgress.setProgress(0)
                    downloadProgressTv.setText("0%")
                }

                override fun updateProgress(
                    readLength: Long,
                    countLength: Long,
                    speed: Double,
                    percent: Double
                ) {
                    // Guards against dividing by zero when the total length is unknown; otherwise
                    // the percent uses Long math, e.g. 512 read of 2048 gives 51200 / 2048 = 25,
                    // shown as "25%".
                    if (countLength.toInt() == 0) {
                        downloadProgress.setProgress(0)
                        downloadProgressTv.text = "0%"
                    } else {
                        downloadProgress.setProgress(((readLength * 100 / countLength).toInt()))
                        downloadProgressTv.text = ((readLength * 100 / countLength).toString() + "%")
                    }
                }
            }
            // manager.resume is only called when the task state is not FINISH.
            if (task.state != DownState.FINISH) {
                // 开始任务
                manager.resume(task)
            }
        }
    }

    companion object {
        /**
         * Created once on first access; the synchronized lazy mode lets threads share one
         * instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RxDownloadUtil()
        }
    }
}
