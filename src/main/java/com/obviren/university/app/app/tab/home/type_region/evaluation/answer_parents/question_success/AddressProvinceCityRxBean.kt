/*
 * Plain record pairing a position with a name and id, defaulting to zero and empty strings.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success

import com.obviren.university.app.app.BaseModel

data class AddressProvinceCityRxBean(var pos: Int = 0, var name : String = "",var id : String = "") : BaseModel
