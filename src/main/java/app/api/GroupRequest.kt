/*
 * Builds group-related requests. The paged calls put page, and group_id where needed, into the
 * inherited headers and pair them with one path from ApiEndpoints.shared.buildRequest. The two
 * calls without arguments send only the existing headers and getHeadParams().
 */
package app.api

import com.zd.university.library.http.HttpRequest
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.RequestHeaders

class GroupRequest : RequestHeaders() {
    fun getGroupMembers(page: String, group_id: String): HttpRequest {
        headers.put("group_id", group_id)
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.childrenGroupPath), headers = headers, params = getHeadParams())
    }

    fun getGroups(): HttpRequest {
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.childrenIndexPath), headers = headers, params = getHeadParams())
    }

    /**
     * Uses the same two keys as getGroupMembers but is sent to parentGroupPath.
     */
    fun getGroupNotices(page: String, group_id: String): HttpRequest {
        headers.put("group_id", group_id)
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.parentGroupPath), headers = headers, params = getHeadParams())
    }

    fun getGroupTopics(page: String): HttpRequest {
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.parentIndexPath), headers = headers, params = getHeadParams())
    }

    /**
     * Resolves topListPath and adds no fields of its own.
     */
    fun getGroupSettings(): HttpRequest {
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.topListPath), headers = headers, params = getHeadParams())
    }
}
