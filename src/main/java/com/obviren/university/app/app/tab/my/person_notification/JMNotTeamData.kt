/*
 * Wraps an optional team object from the response; team stays null when that key is absent.
 */
package com.obviren.university.app.app.tab.my.person_notification

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JMNotTeamData(
        @JSONField(name = "team") var team: JMNotTeam? = null
):BaseModel
