/*
 * Live section payload that fastjson maps from the snake_case keys in the annotations into notice,
 * replay and top groups. Each group defaults to an empty object or list.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class HomeLiveData(
        @JSONField(name = "notice_live")
        var noticeLive: NoticeLive = NoticeLive(),
        @JSONField(name = "replay_live")
        var replayLive: ReplayLive = ReplayLive(),
        @JSONField(name = "top_live")
        var topLive: List<TopLive> = mutableListOf()
) : BaseModel
