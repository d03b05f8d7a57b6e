/*
 * Wraps response data together with the key of its request and a state; isError and isSuccess only
 * compare the state, so None counts as neither.
 */
package com.zd.university.library.http

/**
 * 网络数据信封
 */
data class HttpResult<out T>(
    /**
     * 返回对应请求的key值
     */
    var key : String = "",
    /**
     * 返回状态
     */
    var state : ResponseState = ResponseState.None,
    /**
     * 返回数据
     */
    @get:JvmName("data") val data : T,
){
    /**
     * JvmName renames the getters so they don't clash on the JVM with the isError() and
     * isSuccess() functions.
     */
    val isError : Boolean
        @JvmName("isErrorState") get() = state == ResponseState.Error
    val isSuccess : Boolean
        @JvmName("isSuccessState") get() = state == ResponseState.Success

    fun isError() = isError
    fun isSuccess() = isSuccess
    fun getData() = data
}
