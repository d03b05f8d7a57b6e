/*
 * Keeps one pending web upload request alive between the chooser dialog and the activity result it
 * produces. A lazily created, synchronized singleton holds the page's callback and the camera
 * output Uri. WebActivity stores the callback, calls showChooser, and forwards every
 * onActivityResult to handleActivityResult. Each path here that answers the callback clears it
 * afterwards.
 */
package com.obviren.university.app.app.web

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import androidx.core.content.FileProvider

import com.zd.university.library.ToastHelper
import com.zd.university.library.utils.file.FileUtil

class WebCameraHelper {
    /**
     * Request codes for the two chooser items. Any result carrying 1 or 2 is treated as camera or
     * album, whichever activity started it.
     */
    private val requestCodeCamera = 1
    private val requestCodePick = 2

    var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set when the camera item is tapped, and sent to the page on RESULT_OK.
     */
    var captureUri: Uri? = null

    companion object {
        val instance: WebCameraHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WebCameraHelper() }
    }


    fun handleActivityResult(requestCode: Int,
                             resultCode: Int, data: Intent?) {
        if (requestCode == requestCodeCamera) {// 拍照处理回调
            // 选择的照片的路径
            if (resultCode == Activity.RESULT_OK) {
                if (fileCallback != null) {
                    val results = arrayOf(captureUri!!)
                    fileCallback!!.onReceiveValue(results)
                    fileCallback = null
                } else {
                    ToastHelper.showText("无法上传数据")
                }
            } else {
                if (fileCallback != null) {
                    fileCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
                    fileCallback = null
                } else {
                    ToastHelper.showText("无法上传数据")
                }
            }
        } else if (requestCode == requestCodePick) {// 相册处理回调
            // With no pending callback, the album result is dropped.
            if (fileCallback == null) {
                return
            }
            try {
                // The picked image arrives as data's Uri; with no Uri, the page receives null.
                if (data != null && data!!.getData() != null) {
                    val uri = data!!.getData()!!
                    if (fileCallback != null) {
                        fileCallback!!.onReceiveValue(arrayOf(uri))
                    }
                    fileCallback = null
                } else {
                    fileCallback!!.onReceiveValue(null)
                    fileCallback = null
                }
            } catch (e: Exception) {
                // If reading the result throws, parseResult builds the answer from the raw result
                // code and data.
                if (fileCallback != null) {
                    fileCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
                }
                fileCallback = null
            }

        }
    }


    fun showChooser(act: Activity) {
        val builder = AlertDialog.Builder(act)
        // Back or an outside tap answers the page with null, so its upload request does not stay
        // pending.
        builder.setOnCancelListener(DialogInterface.OnCancelListener {
            if (fileCallback != null) {
                fileCallback!!.onReceiveValue(null)
                fileCallback = null
            }
        })
        builder.setTitle("选择")
        builder.setItems(arrayOf<CharSequence>("相机", "相册")) { dialog, which ->
            if (which == 0) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The authority must match the app's FileProvider declaration. The camera app
                // receives this content Uri as its output, and the intent carries a read grant for
                // it.
                captureUri = FileProvider.getUriForFile(act, "com.obviren.university.app.fileprovider", FileUtil.createFile(act, "/Pictures"))
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                act.startActivityForResult(intent, requestCodeCamera)
            } else {
                // Opens an album pick from the external images collection; the chosen Uri comes
                // back under requestCodePick.
                act.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        requestCodePick)
            }
        }
        builder.show()
    }
}
