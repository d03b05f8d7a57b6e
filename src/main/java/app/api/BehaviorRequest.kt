/*
 * Builds the three behavior-report requests. Each method copies fields of a topicParams into the
 * inherited headers, resolves one endpoint path through ApiEndpoints.shared.buildRequestFor and
 * wraps the URL, headers and getHeadParams() in an HttpRequest that it returns unsent. The methods
 * differ only in the target path and in whether behavior_type is included.
 */
package app.api

import com.zd.university.library.http.HttpRequest
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.RequestHeaders
import com.obviren.university.app.request.base_point.topicParams

/**
 * 埋点上报接口：章节行为、测评记录、特殊情况
 */
class BehaviorRequest : RequestHeaders() {
    /** 上报章节行为 */
    fun reportBehavior(params: topicParams): HttpRequest {
        // Report fields go into the headers argument, not into params; params is whatever
        // getHeadParams() returns at the time of the call.
        headers.put("device_id", params.device_id)
        headers.put("item_id", params.item_id)
        headers.put("behavior_type", params.behavior_type)
        headers.put("behavior_weight", params.behavior_weight)
        headers.put("behavior_content", params.behavior_content)
        return HttpRequest(url = ApiEndpoints.shared.buildRequestFor(ApiEndpoints.shared.chapterRecordPath), headers = headers, params = getHeadParams())
    }

    /** 上报测评记录 */
    fun reportBehaviorLite(params: topicParams): HttpRequest {
        // The evaluation record sends four fields, and behavior_type is not put.
        headers.put("device_id", params.device_id)
        headers.put("item_id", params.item_id)
        headers.put("behavior_weight", params.behavior_weight)
        headers.put("behavior_content", params.behavior_content)
        return HttpRequest(url = ApiEndpoints.shared.buildRequestFor(ApiEndpoints.shared.evaluationRecordPath), headers = headers, params = getHeadParams())
    }

    /** 特殊情况上报 */
    fun reportBehaviorFull(params: topicParams): HttpRequest {
        // Sends the same five keys as reportBehavior; only the path, specialRecordPath, differs.
        headers.put("device_id", params.device_id)
        headers.put("item_id", params.item_id)
        headers.put("behavior_type", params.behavior_type)
        headers.put("behavior_weight", params.behavior_weight)
        headers.put("behavior_content", params.behavior_content)
        return HttpRequest(url = ApiEndpoints.shared.buildRequestFor(ApiEndpoints.shared.specialRecordPath), headers = headers, params = getHeadParams())
    }
}
