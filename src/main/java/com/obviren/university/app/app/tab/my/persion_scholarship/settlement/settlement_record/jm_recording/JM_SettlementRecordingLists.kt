/*
 * Holds one settlement record row mapped from JSON. The list screen diffs rows by createdAt and
 * passes recordId to the detail screen when a row is tapped. Fields default to empty strings and
 * zeros.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.settlement_record.jm_recording

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class JM_SettlementRecordingLists (
                    @JSONField(name = "created_at") var createdAt : String = "",
                    @JSONField(name = "price")var price:Double = 0.0,
                    @JSONField(name = "id")var id:Int = 0,
                    @JSONField(name = "record_id")var recordId:Int = 0,
                    @JSONField(name = "title") var title : String = "",
                    @JSONField(name = "status_name") var statusName : String = "",
                    @JSONField(name = "status")var status:Int = 0
): BaseModel
