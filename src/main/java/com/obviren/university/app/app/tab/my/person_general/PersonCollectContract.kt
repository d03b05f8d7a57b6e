/*
 * Declares the callbacks for a screen that lists history, purchased courses and collected courses.
 * Each list and each delete has a request hook and a response hook. Every method has an empty
 * default body, so an implementer overrides only the pairs it uses.
 */
package com.obviren.university.app.app.tab.my.person_general

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_general.bean.PersonCollectionResult
import com.obviren.university.app.app.tab.my.person_general.bean.PersonGeneralResult
import com.obviren.university.app.app.tab.my.person_general.bean.PersonHistroyResult
import com.obviren.university.app.request.SMResult

interface PersonCollectContract : BackFinishListener {
    fun onRequestHistory() {}
    fun onResponseHistory(result: PersonHistroyResult) {}
    fun onRequestPurchased() {}
    fun onResponsePurchased(result: PersonGeneralResult) {}
    fun onRequestMyCollection() {}
    fun onResponseMyCollection(result: PersonCollectionResult) {}

    /**
     * The ids arrive as one String, and any splitting is up to the implementer. The response hooks
     * get only an SMResult, not the list again.
     */
    fun onRequestDeleteCollection(course_ids: String) {}
    fun onResponseDeleteCollection(smResult: SMResult) {}

    fun onRequestDeleteHistroy(course_ids: String) {}
    fun onResponseDeleteHistroy(smResult: SMResult) {}
}
