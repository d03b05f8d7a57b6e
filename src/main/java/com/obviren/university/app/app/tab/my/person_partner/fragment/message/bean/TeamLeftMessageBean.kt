/*
 * Pairs one chat entry with a ReceiverInfo and an integer lastTime, each with a default value.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean

import com.obviren.university.app.app.BaseModel

data class TeamLeftMessageBean(
        var chatBean:TeamMessageChat = TeamMessageChat(),
        var receiverInfo:ReceiverInfo = ReceiverInfo(),
        var lastTime:Int = 0
):BaseModel
