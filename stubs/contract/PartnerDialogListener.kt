// Stand-in for `contract.PartnerDialogListener` (its package is not in the tree): what the
// evaluation-history presenter hands its result to. Members as the presenter overrides them.
package contract

import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean.AnswerHistroyResult

interface PartnerDialogListener {
    fun RequestAnswerHistroy()

    fun ResponseAnswerhistroy(result: AnswerHistroyResult)
}
