/*
 * Declares the request and response callbacks shared by the baby screen and its presenter, which
 * also extend back-finish handling. Every method has an empty default body, so each implementer
 * overrides only the ones it needs.
 */
package com.obviren.university.app.app.tab.my.person_baby

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_baby.bean.PersonBabyResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.request.SMResult

interface PersonBabyView : BackFinishListener {

    /**
     * List, delete and default each have a request and response pair, while edit has only a
     * request.
     */
    fun onRequestBabyList() {
    }

    fun onResponseBabyList(result: PersonBabyResult) {
    }

    fun onRequestBabyDelete(id: String) {
    }

    fun onResponseBabyDelete(result: SMResult, id: String) {
    }

    fun onRequestBabyDefault(id: String, position: Int) {
    }

    fun onResponseBabyDefault(result: SMResult, id: String, position: Int) {
    }

    fun onRequestBabyEdit(bean: InfoBean) {
    }
}
