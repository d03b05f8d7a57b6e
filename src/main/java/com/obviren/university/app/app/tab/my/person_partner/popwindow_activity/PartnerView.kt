/*
 * Declares partner request and response callbacks, each with an empty default body, so
 * implementers, the presenter included, override only what they need.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity

import com.obviren.university.app.app.base.old_base.BackFinishListener

interface PartnerView : BackFinishListener {
    fun onResponseVipCard(result: PartnerVipCardResult) {}

    fun onResponseInviteInfo(result: InvitePartnerResult) {}

    fun onRequestVipCard() {}

    fun onRequestInviteInfo(type: String) {}

    fun onRequestShare() {}

}
