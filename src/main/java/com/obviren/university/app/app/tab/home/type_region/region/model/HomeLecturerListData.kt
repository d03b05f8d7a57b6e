package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.TeachersBean

// 主讲老师列表数据
data class HomeLecturerListData(
        // 主讲老师列表
        @JSONField(name = "lists") var lists: MutableList<TeachersBean> = ArrayList(),
        // 分页
        @JSONField(name = "paginate") var paginate: PaginateBean = PaginateBean()
): BaseModel
