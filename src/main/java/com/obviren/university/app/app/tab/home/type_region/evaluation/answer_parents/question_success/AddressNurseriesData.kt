package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

/**
 * Holds one nursery entry from JSON: its address, region names, coordinates and phone. distance
 * alone has no JSONField name and defaults to 0.0.
 */
data class AddressNurseriesData(
    @JSONField(name = "address")var address:String="",
    @JSONField(name = "city_name")var cityName:String="",
    @JSONField(name = "latitude")var latitude:Double=0.0,
    @JSONField(name = "longitude")var longitude:Double=0.0,
    @JSONField(name = "name")var name:String="",
    @JSONField(name = "province_name")var  provinceName:String="",
    @JSONField(name = "tel")var tel:String="",
    var distance:Double = 0.0
):BaseModel
