/*
 * Holds one request's URL, body params, header params, a result key and an optional file, and can
 * sign the body params. addSignature sorts the keys of params in descending order, skips "sg",
 * joins the pairs as key=value with &, hashes that string with md5 and stores it under "sg", so
 * call it only after params are final.
 */
package com.zd.university.library.http

import android.text.TextUtils
import com.zd.university.library.md5
import java.io.File
import java.security.NoSuchAlgorithmException
import java.util.TreeMap

open class HttpRequest(
    var url : RequestUrl = RequestUrl(),

    var params : Params= mutableMapOf(),

    var headParams : Params= mutableMapOf(),

    /**
     * 用于获取结果作区分
     */
  var key : String = "",

    // 相关文件
    var file : File?= null){
    //签名生成
    private fun signParams(map: Map<String, String>): String {
        // A reversed comparator gives descending keys, e.g. {a=1, b=2} becomes "b=2&a=1".
        val treeMap: TreeMap<String, String> = TreeMap(Comparator { p0, p1 -> compareReversed(p0, p1) })
        treeMap.putAll(map)
        val stringBuilder = StringBuilder()
        for (key in treeMap.keys) {
            if ("sg" == key) {
                continue
            }
            if (stringBuilder.isNotEmpty()){
                stringBuilder.append("&")
            }
            // Null or empty values sign as an empty value, e.g. "k=".
            stringBuilder.append(key).append("=").append(if (TextUtils.isEmpty(treeMap[key])) "" else treeMap[key])
        }
        try {
            return stringBuilder.toString().md5()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // If hashing throws NoSuchAlgorithmException, the signature is an empty string.
        return ""
    }

    private fun compareReversed(p0:String, p1:String) = p1.compareTo(p0)

    open fun addSignature() {
        val sign: String = signParams(params)
        params["sg"] = sign
    }

    constructor(url: RequestUrl, headers: Params, params: Params) : this(url, headers, params, "")

    data class RequestUrl(
        var baseUrl : String = "",

        var url: String = ""
    )
}
