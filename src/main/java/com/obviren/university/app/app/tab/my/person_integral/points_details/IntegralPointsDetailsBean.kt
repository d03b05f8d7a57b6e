/*
 * Holds one points-history entry as parsed by fastjson, with each property mapped to a snake_case
 * JSON key such as created_at. Default values let it be built without arguments, and data-class
 * equality over all six fields is what the list diff relies on.
 */
package com.obviren.university.app.app.tab.my.person_integral.points_details

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class IntegralPointsDetailsBean(
    @JSONField(name = "created_at")
    var createdAt: Int = 0,
    @JSONField(name = "desc")
    var desc: String = "",
    @JSONField(name = "id")
    var id: Int = 0,
    @JSONField(name = "integral")
    var integral: Int = 0,
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "type")
    var type: Int = 0
) : BaseModel
