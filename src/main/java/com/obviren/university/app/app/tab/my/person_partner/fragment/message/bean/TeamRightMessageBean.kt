/*
 * Pairs one chat entry with a UserInfo and an integer lastTime, each with a default value.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean

import com.obviren.university.app.app.BaseModel

data class TeamRightMessageBean(
        var chatBean:TeamMessageChat = TeamMessageChat(),
        var userInfo:UserInfo = UserInfo(),
        var lastTime:Int = 0
):BaseModel
