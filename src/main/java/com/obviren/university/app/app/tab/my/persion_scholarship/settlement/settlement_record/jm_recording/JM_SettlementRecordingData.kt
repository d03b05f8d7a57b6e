/*
 * Holds one page of records as parsed by fastjson: lists carries the rows, and max_page and page
 * carry the paging state, defaulting to an empty list and zeros.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_SettlementRecordingData (@JSONField(name = "lists") var lists : MutableList<JM_SettlementRecordingLists> = mutableListOf(),
                                       @JSONField(name = "max_page")var maxPage:Int = 0,
                                       @JSONField(name = "page")var page:Int = 0
): BaseModel
