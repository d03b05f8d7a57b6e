package com.zd.university.library.jm_http.fastjson

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory

/**
 * Retrofit converter for fastjson, handing on to fastjson's own Retrofit support.
 */
class FastJsonConverterFactory : Retrofit2ConverterFactory() {
    companion object {
        fun create() = FastJsonConverterFactory()
    }
}
