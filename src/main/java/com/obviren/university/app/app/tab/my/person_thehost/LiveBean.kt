/*
 * Holds one live-session record that fastjson fills from snake_case JSON keys. Every field has a
 * default, so a missing key leaves an empty string or zero.
 */
package com.obviren.university.app.app.tab.my.person_thehost

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Because every parameter has a default, the JVM class also gets a no-argument constructor, which
 * fastjson can call before it sets the mutable properties.
 */
data class LiveBean(
        @JSONField(name = "cover_img_url")
        var coverImgUrl: String = "",
        @JSONField(name = "is_reservation")
        var isReservation: Int = 0,
        @JSONField(name = "live_id")
        var liveId: Int = 0,
        @JSONField(name = "live_status")
        var liveStatus: Int = 0,
        @JSONField(name = "live_time")
        var liveTime: String = "",
        @JSONField(name = "reservation_num")
        var reservationNum: Int = 0,
        @JSONField(name = "rtmp_url")
        var rtmpUrl: String = "",
        @JSONField(name = "status_name")
        var statusName: String = "",
        @JSONField(name = "title")
        var title: String = ""
) : BaseModel
