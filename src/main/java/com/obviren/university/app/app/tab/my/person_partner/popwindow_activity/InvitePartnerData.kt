/*
 * Holds the inviter details fastjson reads from the "data" object of an invite-info response; each
 * field stays an empty string when its key is absent.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class InvitePartnerData(
    @JSONField(name = "inviter_level") var inviterLevel: String = "",
    @JSONField(name = "inviter_avatar") var inviterAvatar: String = "",
    @JSONField(name = "inviter_name") var inviterName: String = "",
    @JSONField(name = "inviter_url") var inviterUrl: String = ""
) : BaseModel
