// contract.PartnerDialogListener: imported under this package by the evaluation screens and defined nowhere in the tree;
// written from its callers.
package contract

import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_histroy.bean.AnswerHistroyResult

interface PartnerDialogListener {
    fun RequestAnswerHistroy()

    fun ResponseAnswerhistroy(result: AnswerHistroyResult)
}
