// contract.AnswerHistroyCallback: imported under this package by the evaluation screens and defined nowhere in the tree;
// written from its callers.
package contract

interface AnswerHistroyCallback : PartnerDialogListener, listener.PartnerDialogListener {
    override fun onBackFinish()
}
