/*
 * Reads the app's own signing certificate, turns it into an uppercase, colon-separated SHA-1
 * fingerprint and compares that fingerprint with an expected string. It also reads where a URL
 * redirects without following the redirect. getCertificateSha1 takes the package's first
 * signature, parses it as X.509 and hashes its encoding through toHexString, and verifySignature
 * compares against that result. fetchRedirect makes its request on an AsyncTask and hands the
 * Location value to the listener on the main thread.
 */
package com.zd.university.library

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object CertificateVerifier {

    var task: AsyncTask<String, Int, String>? = null

    /**
     * Convert byte array to hex string
     *
     * @param bytes Byte array
     * @return Hex string
     */
    private fun toHexString(bytes: ByteArray): String {
        val buffer = StringBuilder(bytes.size * 2)
        for (i in bytes.indices) {
            // Integer.toHexString sign-extends negative bytes, so 0xFF gives "ffffffff" and
            // keeping the last two characters gives "FF". The byte 0x0A gives "a", which is padded
            // to "0A"; both checks use the length taken before padding.
            var str = Integer.toHexString(bytes[i].toInt())
            val length = str.length
            if (length == 1) {
                str = "0$str"
            }
            if (length > 2) {
                str = str.substring(length - 2, length)
            }
            str = str.uppercase()
            buffer.append(str)
            // A colon goes between pairs but not after the last one, so [0x0A, 0xFF] becomes
            // "0A:FF" and a 20-byte SHA-1 digest becomes 59 characters.
            if (i != bytes.size - 1) {
                buffer.append(':')
            }
        }
        return buffer.toString()
    }

    /**
     * 验签
     */
    fun verifySignature(realCer: String, context: Context): Boolean {
        // Both sides lose leading and trailing spaces and control characters, then must match
        // exactly, case included, so the expected value needs uppercase hex and colons; a null
        // fingerprint makes !! throw NullPointerException rather than return false.
        val cer = getCertificateSha1(context)!!.trim { it <= ' ' }
        val cer2 = realCer.trim { it <= ' ' }
        return cer == cer2
    }

    /**
     * 获取安装包签名
     *
     * @return 签名的SHA1, 摘要算法或证书编码异常时返回null
     */
    fun getCertificateSha1(context: Context): String? {
        var certificate: X509Certificate? = null
        val packageManager = context.packageManager
        val packageName = context.packageName
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // If the package lookup failed, packageInfo is null and the !! throws here; only the first
        // entry of signatures is used.
        val certificateBytes = packageInfo?.signatures!![0].toByteArray()
        val inputStream: InputStream = ByteArrayInputStream(certificateBytes)
        var certificateFactory: CertificateFactory? = null
        try {
            certificateFactory = CertificateFactory.getInstance("X509")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            certificate = certificateFactory!!.generateCertificate(inputStream) as X509Certificate
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var genericSignature: String? = null
        try {
            // The hash covers the certificate's encoded form, not the raw signature bytes read
            // above; only these two exceptions turn into a null return.
            genericSignature = MessageDigest.getInstance("SHA1")
                .digest(certificate!!.encoded).let {
                    toHexString(it)
                }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: CertificateEncodingException) {
            e.printStackTrace()
        }
        return genericSignature
    }


    fun fetchRedirect(originUrl: String, onSuccessListener: OnUrlResultListener) {
        val redirect = arrayOfNulls<String>(1)
        object : AsyncTask<String, Int, String>() {

            override fun doInBackground(vararg params: String?): String? {
                var conn: HttpURLConnection? = null
                try {
                    conn = URL(originUrl).openConnection() as HttpURLConnection
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (conn != null) {
                    // Redirects are not followed so that the 3xx response's own Location header
                    // can be read; getHeaderField connects on its own, and a malformed URL or a
                    // missing header ends as "".
                    conn.instanceFollowRedirects = false
                    conn.connectTimeout = 5000
                    redirect[0] = conn.getHeaderField("Location")
                    conn.disconnect()
                }
                return redirect[0] ?: ""
            }

            override fun onPostExecute(result: String) {
                super.onPostExecute(result)
                onSuccessListener.onUrlResult(result)
            }
        }.execute()
    }
}
