/*
 * Holds one VIP plan as parsed from JSON, mapping the snake_case keys to its name, price and
 * price-info strings, which default to empty when a key is missing.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean

import com.alibaba.fastjson.annotation.JSONField
import com.obviren.university.app.app.BaseModel

data class VipData(@JSONField(name = "name")
                   var  name:String="",
                   @JSONField(name = "price")
                   var  price:String="",
                   @JSONField(name = "price_info")
                   var  priceInfo:String="",
                   @JSONField(name = "price_info_android")
                   var priceInfoAndroid:String=""):BaseModel
