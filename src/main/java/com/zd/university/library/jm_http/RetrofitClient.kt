/*
 * Builds Retrofit API services that talk JSON through FastJson and return RxJava2 types.
 * setBaseUrl must run before createService, because Retrofit rejects an empty base URL. Each
 * request first gets the at=a query parameter, then Accept and Bearer Authorization headers, and
 * only then reaches the logger, so the logs show both changes. The token is read through the
 * preference delegate each time the header interceptor runs.
 */
package com.zd.university.library.jm_http

import com.zd.university.library.jm_http.fastjson.FastJsonConverterFactory
import com.zd.university.library.jm_http.sp.PreferenceManager
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Retrofit 创建器
 */
object RetrofitClient {

    private var baseUrl: String = ""

    fun setBaseUrl(url: String) {
        baseUrl = url
    }

    private val tokenStore = PreferenceManager.preference("token", "")

    private var token by tokenStore


    private fun headerInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()

            val header = request.newBuilder()
                .header("Accept", "application/json")
                .header("Authorization", "Bearer $token")
                .method(request.method(), request.body())
                .build()
            chain.proceed(header)
        }
    }

    /**
     * 给所有请求 URL 带上查询参数 at=a
     */
    private fun queryInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()

            val newUrl = request.url()
                .newBuilder()
                .addQueryParameter("at", "a")
                .build()

            val newRequest = request.newBuilder()
                .url(newUrl)
                .build()

            chain.proceed(newRequest)
        }
    }

    /**
     * 构建 OkHttpClient
     */
    private fun buildClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor().apply {
            // BODY logs headers and full request and response bodies.
            setLevel(HttpLoggingInterceptor.Level.BODY)
            // 不在日志中输出令牌
            redactHeader("Authorization")
        }

        // Application interceptors run in the order they are added, which is why logging comes
        // last.
        return OkHttpClient.Builder()
            .addInterceptor(queryInterceptor())
            .addInterceptor(headerInterceptor())
            .addInterceptor(logging)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * 构建 Retrofit
     */
    private fun buildRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(buildClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(FastJsonConverterFactory.create())
            .build()
    }

    /**
     * 创建 API Service
     */
    fun <T> createService(clz: Class<T>): T {
        // Each call builds a new client and Retrofit, so reuse the returned service instead of
        // creating one per request.
        return buildRetrofit().create(clz)
    }
}
