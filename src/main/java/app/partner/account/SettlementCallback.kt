/*
 * Receives the withdraw row tap; noSettlement defaults to doing nothing.
 */
package app.partner.account

import com.obviren.university.app.app.base.old_base.BackFinishListener

interface SettlementCallback: BackFinishListener {
    fun onSettlement()

    fun noSettlement() {}
}
