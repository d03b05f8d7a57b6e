// listener.PartnerDialogListener: imported under this package by the evaluation screens and defined nowhere in the tree;
// written from its callers.
package listener

interface PartnerDialogListener {
    fun onBackFinish()
}
