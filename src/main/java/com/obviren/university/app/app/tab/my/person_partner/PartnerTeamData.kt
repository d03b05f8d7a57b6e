/*
 * Maps the partner team JSON payload, key by key through @JSONField, onto mutable properties;
 * PartnerTeamResult carries it as its data field.
 */
package com.obviren.university.app.app.tab.my.person_partner

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * All parameters have defaults, which gives fastjson a no-arg constructor; absent nested objects
 * stay null, except team, which starts as a zero-count Team.
 */
data class PartnerTeamData(
    @JSONField(name = "account")
    var account: Account? = null,
    @JSONField(name = "distributor_id")
    var distributorId: Int = 0,
    @JSONField(name = "distributor_level_id")
    var distributorLevelId: Int = 0,
    @JSONField(name = "draw_cash_wait")
    var drawCashWait: Double = 0.00,
    @JSONField(name = "replenish_card_info")
    var replenishCardInfo: replenishCardInfoBean? = null,
    @JSONField(name = "withdraw_info")
    var withdrawInfo: WithdrawInfo? = null,
    @JSONField(name = "withdraw_status")
    var withdrawStatus: Int = 0,
    @JSONField(name = "withdraw_info_url")
    var withdrawInfoUrl: String = "",
    @JSONField(name = "team")
    var team: Team = Team()
) : BaseModel
