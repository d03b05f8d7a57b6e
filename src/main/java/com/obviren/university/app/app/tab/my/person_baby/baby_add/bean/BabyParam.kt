package com.obviren.university.app.app.tab.my.person_baby.baby_add.bean

import com.obviren.university.app.app.BaseModel

/**
 * @description: 宝宝上传的参数model
 *
 */

data class BabyParam(var head_thumb: String = "",//头像文件
                     var gender: String = "", //性别
                     var name: String = "", //姓名
                     var birth: String = ""
) : BaseModel
