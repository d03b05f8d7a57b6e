package com.obviren.university.app.app.tab.my.person_general.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.bean.HomeCourseBean

// 总览data数据集合
data class PersonGeneralData(
    @JSONField(name = "buy_list")
    var buyList: MutableList<PersonGeneralBuy> = arrayListOf(),
    @JSONField(name = "recommend")
    var recommend: List<HomeCourseBean> = arrayListOf()
) : BaseModel
