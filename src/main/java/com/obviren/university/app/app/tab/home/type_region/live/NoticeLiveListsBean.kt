package com.obviren.university.app.app.tab.home.type_region.live

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * desc: 直播
 */
data class NoticeLiveListsBean(@JSONField(name = "cover_img_url") var coverImgUrl: String = "",//直播封面图
                               @JSONField(name = "is_reservation") var isReservation: Int = 0,//是否预约
                               @JSONField(name = "live_id") var liveId: Int = 0,//直播间ID
                               @JSONField(name = "live_time") var liveTime: Int = 0,//直播时间
                               @JSONField(name = "live_status") var liveStatus: Int = 0,//直播状态
                               @JSONField(name = "reservation_num") var reservationNum: Int = 0,//预约人数
                               @JSONField(name = "status_name") var statusName: String = "",//状态名
                               @JSONField(name = "subhead") var subhead: String = "",//副标题
                               @JSONField(name = "title") var title: String = ""
) : BaseModel
