package com.obviren.university.app.app.tab.home.type_region.region.model

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean

// 首页-地域列表-免费学的课数据
data class HomeFreeData(
        // 分页
        @JSONField(name = "paginate") var paginate: PaginateBean = PaginateBean(),
        // 长期有效课程
        @JSONField(name = "forever_items") var foreverItems: MutableList<HomeV2ListBean> = ArrayList(),
        // 临时课程
        @JSONField(name = "temporary_items") var temporaryItems: MutableList<TemporaryItemBean> = ArrayList(),
        // 新临时课程
        @JSONField(name = "temporary_items_new") var temporaryItemsNew: MutableList<TemporaryItemNewBean> = ArrayList()
): BaseModel
