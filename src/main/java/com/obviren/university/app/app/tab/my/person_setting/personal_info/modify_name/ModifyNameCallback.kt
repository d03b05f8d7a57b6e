package com.obviren.university.app.app.tab.my.person_setting.personal_info.modify_name

/**
 * 描述：修改昵称回调
 */
interface ModifyNameCallback {

    /**
     * 取消
     */
    fun onCancel() {}

    /**
     * 完成
     */
    fun onCarryOut() {}
}
