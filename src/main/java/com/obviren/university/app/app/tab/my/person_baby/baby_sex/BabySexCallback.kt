package com.obviren.university.app.app.tab.my.person_baby.baby_sex

import com.obviren.university.app.app.base.old_base.BackFinishListener

/**
 * @description: 选择宝宝性别的点击事件
 */

interface BabySexCallback : BackFinishListener {
    /**
     * 点击没宝宝
     */
    fun onNoBaby() {}

    /**
     * 点击男宝
     */
    fun onBoyBaby() {}

    /**
     * 点击女宝
     */
    fun onGirlBaby() {}
}
