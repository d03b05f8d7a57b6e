/*
 * Payload of the welcome list response, where fastjson maps the top_list array into topList, which
 * starts as an empty list.
 */
package com.obviren.university.app.app.tab.family.recommend.welcome_list

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class WelcomeListData(
    @JSONField(name = "top_list")
    var topList: List<WelcomeListTopBean> = mutableListOf()
) : BaseModel
