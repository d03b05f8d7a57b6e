/*
 * Holds two helpers for the host player UI. One assembles a DNS manager that can resolve over
 * plain UDP or DNS-over-HTTPS. The other writes a bitmap as a PNG file under the external storage
 * root and confirms with a toast.
 */
package com.obviren.university.app.app.tab.my.person_thehost.player_ui

import android.graphics.Bitmap
import android.os.Environment
import com.qiniu.android.dns.DnsManager
import com.qiniu.android.dns.IResolver
import com.qiniu.android.dns.NetworkInfo
import com.qiniu.android.dns.dns.DnsUdpResolver
import com.qiniu.android.dns.dns.DohResolver
import com.zd.university.library.ToastHelper
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun createDnsResolver(): DnsManager {
    // Exactly two slots: the first is filled with a UDP resolver over four server addresses and
    // the second with a DoH resolver over two HTTPS endpoints.
    val dnsList = arrayOfNulls<IResolver>(2)
    dnsList[0] =
        DnsUdpResolver(
            arrayOf(
                "223.5.5.5",
                "114.114.114.114",
                "1.1.1.1",
                "208.67.222.222"
            ),
            1,
            10
        )
    dnsList[1] =
        DohResolver(
            arrayOf(
                "https://223.6.6.6/dns-query",
                "https://8.8.8.8/dns-query"
            ),
            1,
            10
        )
    return DnsManager(
        NetworkInfo.normal,
        dnsList
    )
}

@Throws(IOException::class)
fun saveBitmap(filename: String, bmp: Bitmap) {
    val state = Environment.getExternalStorageState()
    // When storage is not mounted, nothing is written, no toast appears and the caller gets no
    // signal.
    if (state == Environment.MEDIA_MOUNTED) {
        val file = File(Environment.getExternalStorageDirectory(), filename)
        var output: BufferedOutputStream? = null
        try {
            output =
                BufferedOutputStream(FileOutputStream(file))
            bmp.compress(Bitmap.CompressFormat.PNG, 90, output)

            // Recycles the caller's bitmap, so it must not be drawn or reused after this call.
            bmp.recycle()
        } finally {
            // Closes the stream even if compress throws; the IOException then reaches the caller
            // and the toast is skipped.
            output?.close()
        }
        ToastHelper.showText("已保存")
    }
}
