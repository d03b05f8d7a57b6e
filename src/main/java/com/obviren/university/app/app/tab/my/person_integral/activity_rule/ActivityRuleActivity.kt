/*
 * Shows a fixed rules text screen: onCreate sets the layout, fills the rules text view and the
 * title, and wires the back button to onBack, while onStart hands the screen's name to
 * setActivityName.
 */
package com.obviren.university.app.app.tab.my.person_integral.activity_rule

import android.os.Bundle
import android.view.View
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import kotlinx.android.synthetic.main.dialog_person_daily_activity_rule.*

class ActivityRuleActivity : ZDActivity() {
    // Click handler for the back button; the clicked view is not used.
    private fun onBackClick(view: View) {
        onBack()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_person_daily_activity_rule)
        dailyActivityRuleTv.setText("1. 星光学堂倡导用户公平参与，对存在违规操作的用户，违规所得积分、现金奖励或其他权益将被收回，星光学堂保留法律追究的权利和冻结账户的权利。违规行为包括但不限于以下情形：利用星光学堂系统漏洞；使用同一设备登录多个账户；使用模拟器; 使用具有作弊嫌疑的手机号/微信/QQ/微博等非正常方式。\n\n 2. 如因第三方通过不当手段对星光学堂或本活动进行攻击，导致积分或其他权益的发放发生错误，星光学堂将尽快恢复，无需为此承担任何法律责任。\n\n3. 积分失效说明：每个自然年的 1 月 31 日，清除前年及之前获得的所有积分，例如在 2020 年 1 月 31 日，清除 2018 年 12 月 31 日之前所有获得的积分。\n\n")
        activity_base_title.setText("活动规则")

        activity_base_back.setOnClickListener {
            onBackClick(it)
        }
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, not only after creation, so the name is set again each time the
        // screen returns to the foreground.
        setActivityName("ActivityRuleActivity")
    }
}
