package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ZzxBean

// 首页-地域列表-在学的课程数据
data class HomeLearningData(
        // 在学的课程列表
        @JSONField(name = "lists") var lists: MutableList<HomeV2ZzxBean> = ArrayList(),
        // 分页
        @JSONField(name = "paginate") var paginate: Paginate = Paginate()
): BaseModel
