/*
 * Holds one replay entry, with fastjson filling each property from the snake_case key named in its
 * @JSONField. Every property has a default of an empty string or zero, so Kotlin can build an
 * instance with no arguments.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Unlike a NoticeLiveListsBean entry, this has replayTime and watchNum in place of liveTime and
 * the reservation fields.
 */
data class NoticeLivePlayBackListsBean(@JSONField(name = "cover_img_url") var coverImgUrl: String = "",//封面图
                                       @JSONField(name = "live_id") var liveId: Int = 0,  //live_id
                                       @JSONField(name = "live_status") var liveStatus: Int = 0, //直播状态
                                       @JSONField(name = "replay_time") var replayTime: Int = 0, //回看时长
                                       @JSONField(name = "status_name") var statusName: String = "", //状态名
                                       @JSONField(name = "subhead") var subhead: String = "",  //副标题
                                       @JSONField(name = "title") var title: String = "", //主标题
                                       @JSONField(name = "watch_num") var watchNum: Int = 0 // 观看人数
) : BaseModel
