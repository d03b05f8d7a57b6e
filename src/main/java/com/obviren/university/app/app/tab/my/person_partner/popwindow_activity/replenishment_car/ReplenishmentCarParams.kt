/*
 * Form values for the replenishment request, all strings defaulting to empty. onSubmitCar sets
 * each field only after that field's check passes.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.replenishment_car

import com.obviren.university.app.app.BaseModel

data class ReplenishmentCarParams (
        var quantity : String = "",
        var payer_account : String = "",
        var payer_bank_card : String = "",
        var payer_price : String = "",
        var pay_at : String = ""
): BaseModel
