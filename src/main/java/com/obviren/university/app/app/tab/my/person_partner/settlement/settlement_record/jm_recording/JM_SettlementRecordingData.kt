/*
 * Holds one page of settlement records as parsed by fastjson, with the total page count that
 * limits loading more.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.settlement_record.jm_recording

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_SettlementRecordingData(
        @JSONField(name = "lists") var lists: MutableList<JM_SettlementRecordingLists> = mutableListOf(),
        @JSONField(name = "max_page") var maxPage: Int = 0,
        @JSONField(name = "page") var page: Int = 0
) : BaseModel
