/*
 * Builds HttpRequest objects for course lists, tags, teachers and client config. Each method puts
 * its arguments into the inherited headers, resolves one path with
 * ApiEndpoints.shared.buildRequest and returns the request unsent. Paging methods take page as a
 * String and send it unchanged under the key "page". This class only adds or overwrites keys in
 * headers and never removes any.
 */
package app.api

import com.zd.university.library.http.HttpRequest
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.RequestHeaders

class ContentRequest : RequestHeaders() {
    /**
     * page and tag_id are sent as header entries under their own names, and the URL is built from
     * courseListPath.
     */
    fun getTagPage(page: String, tag_id: String): HttpRequest {
        headers.put("page", page)
        headers.put("tag_id", tag_id)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.courseListPath), headers = headers, params = getHeadParams())
    }

    /**
     * The tag_id argument is sent under the key "type", not "tag_id", and the target is
     * ageCourseListPath.
     */
    fun getTypeCourses(page: String, tag_id: String): HttpRequest {
        headers.put("page", page)
        headers.put("type", tag_id)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.ageCourseListPath), headers = headers, params = getHeadParams())
    }

    /**
     * Adds no fields. The request carries only what headers and getHeadParams() already hold, and
     * it is sent to carouselPath.
     */
    fun getTagList(): HttpRequest {
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.carouselPath), headers = headers, params = getHeadParams())
    }

    fun getRecommend(page: String): HttpRequest {
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.freeCourseListPath), headers = headers, params = getHeadParams())
    }

    /**
     * did is the only value added, and the path is indexV1Path.
     */
    fun getDeviceInfo(did: String): HttpRequest {
        headers.put("did", did)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.indexV1Path), headers = headers, params = getHeadParams())
    }

    /** 首页-最新列表数据 */
    fun getCourseList(page: String): HttpRequest {
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.zzxCourseListPath), headers = headers, params = getHeadParams())
    }

    /** 首页-老师对应课程列表 */
    fun getTeacherCourses(page: String, teacher_id: String): HttpRequest {
        headers.put("page", page)
        headers.put("teacher_id", teacher_id)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.teacherCourseListPath), headers = headers, params = getHeadParams())
    }

    /** 首页-老师列表 */
    fun getTeacherList(page: String): HttpRequest {
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.teacherListPath), headers = headers, params = getHeadParams())
    }

    /** 对应客户端的抵扣券数据 */
    fun getClientConfig(): HttpRequest {
        // client_id is fixed in code and not taken from an argument, so every call sends the same
        // value.
        headers.put("client_id", "10004")
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.ticketPath), headers = headers, params = getHeadParams())
    }

    /**
     * getCollection, getOrders, getFavorites and getHistory share one shape: a single page key
     * aimed at zkfmCourseListPath, newCourseListPath, wabbCourseListPath and vipCourseListPath
     * respectively.
     */
    fun getCollection(page: String): HttpRequest {
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.zkfmCourseListPath), headers = headers, params = getHeadParams())
    }

    fun getOrders(page: String): HttpRequest {
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.newCourseListPath), headers = headers, params = getHeadParams())
    }

    fun getFavorites(page: String): HttpRequest {
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.wabbCourseListPath), headers = headers, params = getHeadParams())
    }

    fun getHistory(page: String): HttpRequest {
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.vipCourseListPath), headers = headers, params = getHeadParams())
    }
}
