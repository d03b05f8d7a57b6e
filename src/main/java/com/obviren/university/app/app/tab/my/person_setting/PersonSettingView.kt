/*
 * Callbacks shared by the settings screen and its model; every method has an empty default body,
 * so each implementer overrides only what it uses.
 */
package com.obviren.university.app.app.tab.my.person_setting

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult

interface PersonSettingView : BackFinishListener {

    /** 个人信息 */
    fun onPersonalInfoBT(){}

    /** request info */
    fun onRequestInfo(){}

    /** response info */
    fun onResponseInfo(result: PersonalInfoResult){}

    /** 修改手机号码 */
    fun onModifyPhoneBT(){}

    /** 账号绑定 */
    fun onAccountNumberBT(){}

    /** 重置密码 */
    fun onResetPswBT(){}

}
