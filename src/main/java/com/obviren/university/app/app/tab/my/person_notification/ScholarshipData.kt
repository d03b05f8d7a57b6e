/*
 * Wraps the response's data object, whose "team" key holds one page of items.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class ScholarshipData(
        @JSONField(name = "team")
        var team: ScholarshipReward = ScholarshipReward()
):BaseModel
