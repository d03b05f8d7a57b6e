/*
 * Model read by fastjson that holds the group list from the JSON key group_info, empty by default.
 */
package com.obviren.university.app.app.tab.baby

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class BabyListen(@JSONField(name = "group_info") var groupInfo: List<BabyGroupInfo> = ArrayList()) : BaseModel
