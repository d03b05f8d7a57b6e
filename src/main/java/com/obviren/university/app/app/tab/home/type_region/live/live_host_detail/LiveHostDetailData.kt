/*
 * Models a host profile plus one page of replays, with each field bound to its JSON key through
 * @JSONField. Keys absent from a response keep the Kotlin defaults.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_host_detail

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Defaults on every parameter also give the class a no-argument constructor.
 */
data class LiveHostDetailData(
    @JSONField(name = "avatar") var avatar: String = "",
    @JSONField(name = "intro") var intro: String = "",
    @JSONField(name = "is_live") var isLive: Int = 0,
    @JSONField(name = "master_id") var masterId: Int = 0,
    @JSONField(name = "name") var name: String = "",
    @JSONField(name = "replay_live") var replayLive: ReplayLive = ReplayLive(),
    @JSONField(name = "title") var title: String = ""
) : BaseModel
