/*
 * Holds one page of chat entries with the receiver and user details, mapped from JSON keys by
 * fastjson. The page and max_page values default to zero, and chatList defaults to an empty list.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import java.util.ArrayList

data class TeamMessageData(
        @JSONField(name = "chat_list")
        var chatList: List<TeamMessageChat> = ArrayList(),
        @JSONField(name = "max_page")
        var maxPage: Int = 0,
        @JSONField(name = "page")
        var page: Int = 0,
        @JSONField(name = "receiver_info")
        var receiverInfo: ReceiverInfo = ReceiverInfo(),
        @JSONField(name = "user_info")
        var userInfo: UserInfo = UserInfo()
):BaseModel
