/*
 * Carries withdrawal info, with fastjson mapping snake_case keys such as bank_no onto these
 * fields. Each field keeps its empty or zero default when its key is missing.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class WithdrawInfoBean(
        @JSONField(name = "agreement_url") var agreementUrl: String = "",
        @JSONField(name = "info_url") var infoUrl: String = "",
        @JSONField(name = "status") var status: Int = 0,
        @JSONField(name = "bank_cardholder") var bankCardholder: String = "",
        @JSONField(name = "bank_name") var bankName: String = "",
        @JSONField(name = "bank_no") var bankNo: String = ""

) : BaseModel
