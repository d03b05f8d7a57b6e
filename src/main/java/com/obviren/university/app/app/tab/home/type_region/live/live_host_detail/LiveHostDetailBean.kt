/*
 * Holds one live replay row, mapped by fastjson from the server's snake_case keys; any field whose
 * key is absent keeps its Kotlin default of an empty string or 0.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_host_detail

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class LiveHostDetailBean(
    @JSONField(name = "cover_img_url")
    var coverImgUrl: String = "",
    @JSONField(name = "live_id")
    var liveId: Int = 0,
    @JSONField(name = "live_status")
    var liveStatus: Int = 0,
    @JSONField(name = "replay_time")
    var replayTime: Int = 0,
    @JSONField(name = "status_name")
    var statusName: String = "",
    @JSONField(name = "subhead")
    var subhead: String = "",
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "watch_num")
    var watchNum: Int = 0
) : BaseModel
