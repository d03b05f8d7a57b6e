// Stand-in for `listener.PartnerDialogListener` (its package is not in the tree): the back action the
// evaluation-history layout hands to its screen. Members as the layout calls them.
package listener

interface PartnerDialogListener {
    fun onBackFinish()
}
