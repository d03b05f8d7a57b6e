/*
 * Wraps the operate_list object, which stays null when the JSON lacks that key.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class OperationData(
        @JSONField(name = "operate_list")
        var operateList: OperateBean? = null) : BaseModel
