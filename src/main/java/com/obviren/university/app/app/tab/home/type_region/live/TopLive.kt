/*
 * Holds one live entry parsed by fastjson, with each field mapped from its snake_case JSON key.
 * Every field has a default, so keys missing from the JSON leave an empty string or 0.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * LiveBannerItem treats isReservation == 1 as reserved and a non-empty replayUrl as having a
 * preview video.
 */
data class TopLive(
        @JSONField(name = "cover_img_url") var coverImgUrl: String = "",
        @JSONField(name = "is_reservation") var isReservation: Int = 0,
        @JSONField(name = "live_id") var liveId: Int = 0,
        @JSONField(name = "live_time") var liveTime: Int = 0,
        @JSONField(name = "online_num") var onlineNum: Int = 0,
        @JSONField(name = "live_status") var liveStatus: Int = 0,
        @JSONField(name = "replay_url") var replayUrl: String = "",
        @JSONField(name = "reservation_num") var reservationNum: Int = 0,
        @JSONField(name = "status_name") var statusName: String = "",
        @JSONField(name = "subhead") var subhead: String = "",
        @JSONField(name = "title") var title: String = "",
        @JSONField(name = "watch_num") var watchNum: Int = 0
) : BaseModel
