/*
 * Declares Retrofit endpoints that return RxJava Observables. Callers pass a URL or path plus
 * query, multipart or form maps, and Retrofit builds each request from these annotations. The two
 * generic calls return a raw ResponseBody, while login and home data are converted into typed
 * beans.
 */
package com.obviren.university.app.request

import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeResult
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
    @GET
    fun getUrl(@Url url: String, @QueryMap params: Map<String, String>): Observable<ResponseBody>

    /**
     * The path value replaces the relative URL, and each map entry becomes one multipart part
     * named by its key.
     */
    @Multipart
    @POST("{path}")
    fun uploadParts(@Path("path") path: String, @PartMap parts: Map<String, RequestBody>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST//postform表单类型
    fun postFormLogin(@Url url: String, @FieldMap params: Map<String,String>): Observable<LoginResult>

    @GET
    fun getHomeData(@Url url:String,@QueryMap params:Map<String,String>):Observable<HomeResult>
}
