/*
 * Declares the Retrofit endpoints. Each one returns an RxJava Observable of the raw ResponseBody,
 * so parsing the body is left to the caller.
 */
package app.network

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {
  /**
   * path is resolved against the base URL, and each map key becomes a multipart part name.
   */
  @Multipart
  @POST("{path}")
  fun postMultipart(@Path("path") path: String, @PartMap files: @JvmSuppressWildcards Map<String, RequestBody?>): Observable<ResponseBody>

  /**
   * url may be absolute or relative to the base URL, and params are sent form-encoded.
   */
  @FormUrlEncoded
  @POST
  fun postForm(@Url url: String, @FieldMap params: Map<String, String>): Observable<ResponseBody>

  @GET
  fun getByUrl(@Url url: String, @QueryMap params: Map<String, String>): Observable<ResponseBody>
}
