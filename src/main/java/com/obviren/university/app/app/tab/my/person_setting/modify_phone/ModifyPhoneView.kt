/*
 * Callbacks shared by activity and model. Every method defaults to empty, so each implementer
 * overrides only what it needs.
 */
package com.obviren.university.app.app.tab.my.person_setting.modify_phone

import com.obviren.university.app.request.SMResult

interface ModifyPhoneView {
  fun onBackFinish() {}
  fun onRequestSMS(phone: String) {}
  fun onRequestModifPhone(phone: String,code: String) {}
  fun onResponseModifyPhone(result: SMResult) {}
}
