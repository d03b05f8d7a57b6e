// Stand-in for `contract.AnswerHistroyCallback` (its package is not in the tree): the evaluation
// history screen, which its presenter answers as a PartnerDialogListener. Members as the screen overrides them.
package contract

interface AnswerHistroyCallback : PartnerDialogListener, listener.PartnerDialogListener {
    override fun onBackFinish()
}
