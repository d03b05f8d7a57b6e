/*
 * Declares the calls between the verification screen and its model: request methods that start
 * network work and response methods that deliver their results, plus onBackFinish inherited from
 * BackFinishListener.
 */
package com.obviren.university.app.app.login.verification

import app.login.PhoneRegisterParams
import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.login.verification.bean.CarryOutResult
import com.obviren.university.app.app.login.verification.bean.SMSBean
import com.obviren.university.app.request.SMResult

interface VerificationView : BackFinishListener {

    /**
     * This is the only method here without a default body, so every implementer must supply it;
     * the rest do nothing by default, so a screen overrides just the callbacks it needs.
     */
    fun onAgainSMS(phone: String, type: Int)

    fun onRequestCarryOutRegiste(params: PhoneRegisterParams) {}

    fun onResponseCarryOutRegiste(result: CarryOutResult) {}

    fun onRequestForgetPsw(phone: String, psw: String, code: String) {}

    fun onResponseForgetPsw(result: SMResult) {}

    fun onRequestLogout(code: String) {}

    fun onResponseLogout(result: SMResult) {}

    fun onRequestModifyPsw(phone: String, psw: String, code: String) {}

    fun onResponseModifyPsw(result: SMResult) {}

    fun onResponseSMSVef(bean: SMSBean) {}
}
