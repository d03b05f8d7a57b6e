/*
 * Host page payload that fastjson parses from live, live_data and live_history. The empty-list
 * defaults mean the adapter shows no live section and no history rows.
 */
package com.obviren.university.app.app.tab.my.person_thehost

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import java.util.ArrayList

data class PersonTheHostData(
    @JSONField(name = "live")
    var live: List<LiveBean> = ArrayList(),
    @JSONField(name = "live_data")
    var liveData: LiveData = LiveData(),
    @JSONField(name = "live_history")
    var liveHistory: List<LiveHistoryBean> = ArrayList()
) : BaseModel
