package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean

// 首页-地域列表-主讲老师数据
data class HomeLecturerData(
        // 课程列表
        @JSONField(name = "lists") var lists: MutableList<HomeV2ListBean> = ArrayList(),
        // 分页
        @JSONField(name = "paginate") var paginate: PaginateBean = PaginateBean(),
        // 老师信息
        @JSONField(name = "teacher_info") var teacherInfo: TeacherInfo = TeacherInfo()
): BaseModel
