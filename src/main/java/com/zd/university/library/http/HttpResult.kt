package com.zd.university.library.http

/**
 * 网络数据信封
 */
data class HttpResult<T>(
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
    val data : T,
){
    /**
     * Both flags are false for None and for any state other than Error or Success.
     */
    val isError : Boolean
        get() = state == ResponseState.Error
    val isSuccess : Boolean
        get() = state == ResponseState.Success
}
