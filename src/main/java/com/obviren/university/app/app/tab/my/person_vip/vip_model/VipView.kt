/*
 * Declares the VIP screen's request, response, scan and click callbacks, each with an empty
 * default body, so an implementer overrides only the ones it uses; BackFinishListener is inherited
 * as well.
 */
package com.obviren.university.app.app.tab.my.person_vip.vip_model

import com.obviren.university.app.app.base.old_base.BackFinishListener
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult

interface VipView : BackFinishListener {
    // 请求兑换
    fun onRequestActivation(code: String) {

    }

    // 兑换激活结果回调
    fun onResponseActivation(result: CheckOutVipCodeResult) {

    }

    // 获取我的会员卡状态
    fun onRequestMyVip() {

    }

    // 获取到我的会员卡信息结果返回
    fun onResponseMyView(result: MyVipResult) {

    }

    // 扫描授权码
    fun onScan() {

    }

    // 点击授权码兑换
    fun onOnClkickCheckout() {

    }

}
