/*
 * Builds a Retrofit ApiService for one base URL. Its OkHttp client logs at http.okHttpLogLevel,
 * retries failed connections, uses a 30-second connect timeout and adds every requestParams entry
 * as a header on each request.
 */
package app.network

import com.zd.university.library.http.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiClient(url: String, requestParams: Map<String, String>) {
  /**
   * Assigned once in init; callers can only read it.
   */
  var service: ApiService? = null
    private set

  init {
    val logging = HttpLoggingInterceptor()
    logging.setLevel(http.okHttpLogLevel)
    // Logging is added before the header interceptor, so logged requests show the request as it
    // was before these headers were added.
    val client = OkHttpClient.Builder()
      .addInterceptor(logging)
      .retryOnConnectionFailure(true)
      .connectTimeout(30, TimeUnit.SECONDS)
      .addInterceptor { chain ->
        val originalRequest = chain.request()
        val builder = originalRequest?.newBuilder()

        if (requestParams.isNotEmpty()) {
          for ((key, value) in requestParams) {
            // addHeader appends, so a header already on the request ends up with two values.
            builder?.addHeader(key, value)
          }
        }
        val request = builder?.build()
        if (request != null) chain.proceed(request) else null
      }.build()

    service = Retrofit.Builder().baseUrl(url)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .client(client)
      .build().create(ApiService::class.java)
  }
}
