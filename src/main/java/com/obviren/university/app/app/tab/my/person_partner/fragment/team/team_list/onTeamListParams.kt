/*
 * Holds team list query values, starting at page 1 with empty level, keyword and pid values.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import com.obviren.university.app.app.BaseModel

data class onTeamListParams(
        var page: Int = 1,
        var level_id: String = "",
        var keyword: String = "",
        var pid: String = "") : BaseModel
