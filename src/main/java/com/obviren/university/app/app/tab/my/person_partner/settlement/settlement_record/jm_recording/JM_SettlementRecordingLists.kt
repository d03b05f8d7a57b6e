/*
 * One settlement record row; record_id is passed to the detail screen, and created_at is the key
 * the list diff uses to match rows.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_recording

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_SettlementRecordingLists(
        @JSONField(name = "created_at") var createdAt: String = "",
        @JSONField(name = "price") var price: Double = 0.0,
        @JSONField(name = "record_id") var recordId: Int = 0,
        @JSONField(name = "title") var title: String = ""
) : BaseModel
