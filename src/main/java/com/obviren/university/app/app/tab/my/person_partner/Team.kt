/*
 * Holds the team counts nested in PartnerTeamData, each read from its snake_case JSON key and left
 * at zero when that key is absent.
 */
package com.obviren.university.app.app.tab.my.person_partner

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class Team(
    @JSONField(name = "partner_num")
    var partnerNum: Int = 0,
    @JSONField(name = "manager_num")
    var managerNum: Int = 0,
    @JSONField(name = "member_num")
    var memberNum: Int = 0,
    @JSONField(name = "not_used_num")
    var notUsedNum: Int = 0,
    @JSONField(name = "total_num")
    var totalNum: Int = 0,
    @JSONField(name = "use_num")
    var useNum: Int = 0
):BaseModel
