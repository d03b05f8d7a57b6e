/*
 * Builds requests for live sessions. Most methods put a live_id, and the paged ones a page, into
 * the inherited headers, then pair them with one path from ApiEndpoints.shared.buildRequest and
 * getHeadParams(). Five methods take only live_id and differ solely in their path, so choosing the
 * method is choosing the endpoint.
 */
package app.api

import com.zd.university.library.http.HttpRequest
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.RequestHeaders

class LiveRequest : RequestHeaders() {
    /** 直播详情 */
    fun getLiveInfo(live_id: String): HttpRequest {
        headers.put("live_id", live_id)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.liveDetailPath), headers = headers, params = getHeadParams())
    }

    /** 直播列表 */
    fun getLiveList(page: String): HttpRequest {
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.liveIndexPath), headers = headers, params = getHeadParams())
    }

    /** 历史直播列表 */
    fun getLiveHistory(page: String): HttpRequest {
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.liveReplayListPath), headers = headers, params = getHeadParams())
    }

    /** 更多直播（老师详情） */
    fun getMasterLives(master_id: String, page: String): HttpRequest {
        // Sends both master_id and page to liveMasterDetailPath.
        headers.put("master_id", master_id)
        headers.put("page", page)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.liveMasterDetailPath), headers = headers, params = getHeadParams())
    }

    /**
     * Adds nothing and is sent to liveMasterIndexPath with whatever headers already hold.
     */
    fun getLiveBanner(): HttpRequest {
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.liveMasterIndexPath), headers = headers, params = getHeadParams())
    }

    /** 直播预约 */
    fun getLiveRecord(live_id: String, type: String): HttpRequest {
        // type is passed through unchecked alongside live_id to liveReservationPath, and no value
        // of it is validated here.
        headers.put("live_id", live_id)
        headers.put("type", type)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.liveReservationPath), headers = headers, params = getHeadParams())
    }

    /**
     * This method and the next three each take one live_id and map to shareLivePath,
     * liveMasterStartPath, liveStatusPath and liveMasterEndPath, in that order.
     */
    fun getLiveStatus(live_id: String): HttpRequest {
        headers.put("live_id", live_id)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.shareLivePath), headers = headers, params = getHeadParams())
    }

    fun getLiveReplay(live_id: String): HttpRequest {
        headers.put("live_id", live_id)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.liveMasterStartPath), headers = headers, params = getHeadParams())
    }

    fun getLiveComments(live_id: String): HttpRequest {
        headers.put("live_id", live_id)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.liveStatusPath), headers = headers, params = getHeadParams())
    }

    fun getLiveSummary(live_id: String): HttpRequest {
        headers.put("live_id", live_id)
        return HttpRequest(url = ApiEndpoints.shared.buildRequest(ApiEndpoints.shared.liveMasterEndPath), headers = headers, params = getHeadParams())
    }
}
