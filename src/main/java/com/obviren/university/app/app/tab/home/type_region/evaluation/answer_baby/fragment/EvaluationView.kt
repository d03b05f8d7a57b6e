/*
 * Screen contract; onLoadStart and onResultReceived have empty defaults, so implementers need not
 * override them.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment

import com.obviren.university.app.app.base.old_base.BackFinishListener

interface EvaluationView : BackFinishListener {

    fun onLoadStart() {}

    fun showResult(result: EvaluationResult)

    fun onResultReceived(result: EvaluationResult) {}

    fun loadData()
}
