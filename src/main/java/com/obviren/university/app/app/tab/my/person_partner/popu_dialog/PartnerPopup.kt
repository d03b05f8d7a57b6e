package com.obviren.university.app.app.tab.my.person_partner.popu_dialog

/**
 * The popup menus of the partner, scholarship, points and Home screens.
 */
class PartnerPopup : PopupDialog<PartnerPopup>() {
    companion object {
        @JvmStatic
        fun create(): PartnerPopup = PartnerPopup()
    }
}
