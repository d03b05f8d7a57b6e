/*
 * Carries a status code and error text; unlike res, message has no default.
 */
package com.obviren.university.app.request

import com.obviren.university.app.app.BaseModel

data class ItemBaseResult(
        var res: Int = 0,//返回状态码
        var message: String//返回错误提示信息
) : BaseModel
