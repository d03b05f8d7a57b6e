/*
 * Wraps a page of records in a response envelope: the list screen treats code 1 with non-null data
 * as success and otherwise shows message as a toast.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_SettlementRecordingResult (@JSONField(name = "code") var code : Int = 0,
                                         @JSONField(name = "data") var data : JM_SettlementRecordingData? = null,
                                         @JSONField(name = "message") var message : String = ""
): BaseModel
