/*
 * Callbacks shared by the activity and the model. Every method has an empty default body, so each
 * side overrides only what it handles, and the response travels from model to activity.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.replenishment_car

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.request.SMResult

interface ReplenishmentCarView : BackFinishListener {
    fun onResponseReplenishCar(smResult: SMResult) {}

    fun onRequestReplenishCar(param: ReplenishmentCarParams){}

    fun onSelectIime(){}

    fun onSubmitCar(){}

}
