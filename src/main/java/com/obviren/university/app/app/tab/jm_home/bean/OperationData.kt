/*
 * Wraps the single OperateBean under the operate_list key, which stays null when the key is
 * missing.
 */
package com.obviren.university.app.app.tab.jm_home.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class OperationData(
        @JSONField(name = "operate_list")
        var operateList: OperateBean? = null
) : BaseModel
