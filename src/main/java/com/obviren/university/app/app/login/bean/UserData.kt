/*
 * Maps a JSON user payload via fastjson into a course list, an index and a user center, each with
 * an empty default.
 */
package com.obviren.university.app.app.login.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class UserData(@JSONField(name = "course")
        var course: List<UserCourse> = listOf(),
        @JSONField(name = "index")
        var index: Index = Index(),
        @JSONField(name = "userCenter")
        var userCenter: UserCenter= UserCenter()
):BaseModel
