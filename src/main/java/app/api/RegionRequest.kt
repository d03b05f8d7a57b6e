/*
 * Builds region and evaluation requests. Each method puts its string arguments into the inherited
 * headers, resolves one path from ApiEndpoints.shared.buildRequest and returns the HttpRequest
 * unsent. getCities sends its pid as is, and the lists come back only when the caller sends the
 * request.
 */
package app.api

import com.zd.university.library.http.HttpRequest
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.RequestHeaders

class RegionRequest : RequestHeaders() {
    /** 保存地区 */
    fun saveRegion(province_id: String, city_id: String, province_name: String, city_name: String): HttpRequest {
        // Both ids and both names are sent, so the caller supplies the names rather than having
        // them looked up here. The target is nurseryListPath.
        headers.put("province_id", province_id)
        headers.put("city_id", city_id)
        headers.put("province_name", province_name)
        headers.put("city_name", city_name)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.nurseryListPath), headers = headers, params = getHeadParams())
    }

    /** 获取省列表 */
    fun getProvinces(): HttpRequest {
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.nurseryProvinceListPath), headers = headers, params = getHeadParams())
    }

    /** 获取市列表 */
    fun getCities(pid: String): HttpRequest {
        headers.put("pid", pid)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.nurseryCityListPath), headers = headers, params = getHeadParams())
    }

    /**
     * id goes to evaluationParentListPath. submitAnswer reuses the same id key together with
     * answer for evaluationParentPostPath.
     */
    fun getRegionDetail(id: String): HttpRequest {
        headers.put("id", id)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.evaluationParentListPath), headers = headers, params = getHeadParams())
    }

    /** 提交答案 */
    fun submitAnswer(id: String, answer: String): HttpRequest {
        headers.put("id", id)
        headers.put("answer", answer)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.evaluationParentPostPath), headers = headers, params = getHeadParams())
    }
}
