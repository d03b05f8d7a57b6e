/*
 * Renders one row of the daily points task list and decides what its button does. createViewHolder
 * builds the same holder for every item. onBind copies the item's title, subtitle and button text
 * into the row, grays the button for the signed-in label, and attaches a click action chosen by
 * the row's adapter position. A click either opens another screen through ActivityLauncher or
 * posts a DailyIntegralStartCourse(1) event with RxUtil for another listener to handle.
 */
package com.obviren.university.app.app.tab.my.person_integral.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_daily.DailyIntegralBean
import com.obviren.university.app.app.tab.my.person_daily.DailyIntegralStartCourse
import com.obviren.university.app.app.tab.my.person_daily.PersonDailyActivity
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend.JMInviteFirendActivity
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.Vip
import com.obviren.university.app.app.tab.my.person_vip.PersonFirstMyVIPActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVIPActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.zd.university.library.rx.RxUtil
import kotlinx.android.synthetic.main.item_daily_integral_header_adapter_vh.view.*

class DailyIntegralHeaderFactory : DiffItemDelegate() {


    // The item argument is ignored; every item gets the same holder type and layout.
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<*> = DailyIntegralHeaderViewHolder(inflater, group)

    private inner class DailyIntegralHeaderViewHolder(inflater: LayoutInflater, group: ViewGroup?) : DiffViewHolder<DailyIntegralBean>(inflater, group, R.layout.item_daily_integral_header_adapter_vh) {

        override fun onBind(item: DailyIntegralBean, selected: Boolean, context: Context, payload: Any?, position: Int) {
            val ctx = itemView.context
            itemView.itemDailyIntegralHeaderTitle.text = item.title
            itemView.itemDailyIntegralHeaderBt.text = item.btString
            itemView.itemDailyIntegralHeaderSub.text = item.subTitle

            // Only the signed-in label changes the button's text color and background; other
            // labels leave them as they are.
            if (item.btString == "已签到") {
                ViewExtensions.setTextColorRes(itemView.itemDailyIntegralHeaderBt, R.color.color_gray_c0)
                itemView.itemDailyIntegralHeaderBt.setBackgroundResource(R.drawable.bg_item_daily_integral_header_vh_gray)
            }

            itemView.itemDailyIntegralHeaderBt.setOnClickListener {
                // The action depends on the position, not the item's text, so it follows the order
                // in which DailyIntegralTitleBinder builds its list; reordering that list changes
                // which action each row triggers.
                when (position) {
                    0 -> {
                        // Row 0 opens the sign-in screen only while its label still asks the user
                        // to sign in; once signed in, the click does nothing.
                        if (item.btString == "去签到")
                            ActivityLauncher.startActivity(ctx, PersonDailyActivity::class.java, arrayOf())
                    }
                    1 -> {
                        val data = DailyIntegralStartCourse(1)
                        RxUtil.post(data)
                    }
                    2 -> {  //发表见解
                        val data = DailyIntegralStartCourse(1)
                        RxUtil.post(data)
                    }
                    3 -> {
                        // Passes key2 = 1 as the launch extra to the invite screen.
                        ActivityLauncher.startActivity(ctx, JMInviteFirendActivity::class.java, arrayOf(ZDActivity.key2 to 1))
                    }
                    4 -> {
                        // Reads the stored Vip under StorageKeys.vipTime; a null result, or a
                        // status other than 0, 1 or 2, opens nothing. For example, status 0 opens
                        // PersonFirstMyVIPActivity and status 2 opens PersonMyVIPActivity.
                        val vip = ctx.createDialogBuilder().getObject(StorageKeys.vipTime, Vip::class.java)
                            vip?.let {
                                when (it.status) {
                                    0 -> {
                                        ActivityLauncher.startActivity(ctx, PersonFirstMyVIPActivity::class.java, arrayOf())
                                    }
                                    1, 2 -> {
                                        ActivityLauncher.startActivity(ctx, PersonMyVIPActivity::class.java, arrayOf())
                                    }
                                }
                            }
                    }
                    5 -> {
                        val data = DailyIntegralStartCourse(1)
                        RxUtil.post(data)
                    }
                    6 -> {
                        val data = DailyIntegralStartCourse(1)
                        RxUtil.post(data)
                    }
                    7 -> {
                        val data = DailyIntegralStartCourse(1)
                        RxUtil.post(data)
                    }
                }
            }
            // Both branches set the visibility, so a reused holder never keeps a hidden divider
            // from an earlier row at position 7.
            if (position == 7) {
                itemView.itemDailyIntegralHeaderLine.visibility = View.GONE
            } else {
                itemView.itemDailyIntegralHeaderLine.visibility = View.VISIBLE
            }
        }

    }

}
