/*
 * Wraps one InfoBean so an adapter item can carry it.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.bean

import com.obviren.university.app.app.BaseModel

data class ItemAdapterData(
    var bean:InfoBean
):BaseModel{

}
