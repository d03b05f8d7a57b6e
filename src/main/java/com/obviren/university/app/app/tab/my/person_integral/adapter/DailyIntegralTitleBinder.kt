/*
 * Binds a DailyData item to a card showing the total points and a nested list of daily point
 * tasks. bind writes the total and builds the task list from the sign-in state. It then creates a
 * DiffRecyclerAdapter with DailyIntegralHeaderFactory on the nested RecyclerView. After that it
 * appends the VIP, buy and study rows and makes the "more" button apply the fuller list. The
 * action of each nested row is chosen by its index in this list inside DailyIntegralHeaderFactory.
 */
package com.obviren.university.app.app.tab.my.person_integral.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.my.person_daily.DailyData
import com.obviren.university.app.app.tab.my.person_daily.DailyIntegralBean
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.Vip
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import kotlinx.android.synthetic.main.item_daily_integral_title_adapter.view.*
import me.drakeet.multitype.ItemViewBinder

class DailyIntegralTitleBinder : ItemViewBinder<DailyData, DailyIntegralTitleBinder.DailyIntegralTitleViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DailyIntegralTitleViewHolder = DailyIntegralTitleViewHolder(inflater.inflate(R.layout.item_daily_integral_title_adapter, parent, false))

    /**
     * Passes layoutPosition to bind, which does not read it.
     */
    override fun onBindViewHolder(holder: DailyIntegralTitleViewHolder, item: DailyData) {
        holder.bind(item, holder.layoutPosition)
    }

    class DailyIntegralTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Kept as a field so the "more" click handler can reach the adapter built in the latest
         * bind.
         */
        var adapter: DiffRecyclerAdapter<DailyIntegralBean>? = null
        fun bind(result: DailyData, position: Int) {
            val ctx = itemView.context
            // Content is built on every bind of this holder, so a later bind with other data
            // updates the total, the list and the "more" handler.
            run {
                itemView.dailyIntegralTitleTv.text = "${result.integral}"
                val integralList = ArrayList<DailyIntegralBean>()
                // Without sign-in info, the first row falls back to +0 points and the sign-in
                // prompt label, so row 0 still opens the sign-in screen.
                if (result.signinInfo != null) {
                    val signinInfo = result.signinInfo!!
                    //今天未签到
                    if (signinInfo.is_signin == 0) {
                        integralList.add(DailyIntegralBean("连续签到，积分递增", "今日签到，积分+${signinInfo.signinIntegral}", "去签到"))
                    } else {
                        // Any is_signin value other than 0 counts as signed in and gets the label
                        // that grays the button.
                        integralList.add(DailyIntegralBean("连续签到，积分递增", "今日签到，积分+${signinInfo.signinIntegral}", "已签到"))
                    }
                } else {
                    integralList.add(DailyIntegralBean("连续签到，积分递增", "今日签到，积分+0", "去签到"))
                }

                integralList.add(DailyIntegralBean("分享课程，积分递增", "每天最高可得60积分", "去分享"))
                integralList.add(DailyIntegralBean("发表见解", "一篇最多可得500积分", "去发表"))
                integralList.add(DailyIntegralBean("邀请好友", "邀请一位好友可得100积分", "去邀请"))

                // A new layout manager and adapter are attached on each bind, so nothing from an
                // earlier bind's nested list is reused.
                val itemDailyIntegralTitleRecyclerViewManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
                itemView.itemDailyIntegralTitleRecyclerView.layoutManager = itemDailyIntegralTitleRecyclerViewManager

                val dailyIntegralHeaderFactory = DailyIntegralHeaderFactory()
                adapter = DiffRecyclerAdapter<DailyIntegralBean>(ctx, dailyIntegralHeaderFactory)
                        .attachTo(itemView.itemDailyIntegralTitleRecyclerView)
                        .withData(integralList)
                        .withDiffCallback(IntegralTitleDiffCallback())

                // The VIP row is added only when a Vip object is stored. Status 0 and any unknown
                // status ask the user to open VIP, while 1 and 2 ask the user to renew. With a
                // stored Vip the full list has 7 rows; without one it has 6.
                val vips = ctx.createDialogBuilder().getObject(StorageKeys.vipTime, Vip::class.java)
                if (vips != null) {
                    when (vips.status) {
                        0 -> {
                            integralList.add(DailyIntegralBean("开通VIP会员", "可得365积分", "去开通"))
                        }
                        1, 2 -> {
                            integralList.add(DailyIntegralBean("续费VIP会员", "可得365积分", "去续费"))
                        }
                        else -> {
                            integralList.add(DailyIntegralBean("开通VIP会员", "可得365积分", "去开通"))
                        }
                    }
                }
                integralList.add(DailyIntegralBean("购买课程", "根据实际支付金额返积分", "去购买"))
                integralList.add(DailyIntegralBean("学习课程", "每天学习10分钟得60积分，30分钟得100积分，60分钟以上" + "得180积分", "去学习"))
                // "More" shows the full list, including the items added after the adapter was set up
                itemView.itemDailyIntegralTitleRecyclerViewMore.visibility = View.VISIBLE
                itemView.itemDailyIntegralTitleRecyclerViewMore.setOnClickListener {
                    // setData followed by a full notifyDataSetChanged redraws every row, and the
                    // button then hides itself until the next bind sets it visible again.
                    adapter?.setData(integralList)
                    adapter?.notifyDataSetChanged()
                    itemView.itemDailyIntegralTitleRecyclerViewMore.visibility = View.GONE
                }

            }
        }

        class IntegralTitleDiffCallback : DiffCallback<DailyIntegralBean> {
            /**
             * Every change yields payload 1; DailyIntegralHeaderFactory's onBind does not read the
             * payload, so rows bind the same way whatever it is.
             */
            override fun getChangePayload(oldItem: DailyIntegralBean, newItem: DailyIntegralBean): Any? {
                return 1
            }

            override fun areItemsTheSame(oldItem: DailyIntegralBean, newItem: DailyIntegralBean): Boolean {
                // Uses ==, so identity rests on DailyIntegralBean's equals.
                return oldItem == newItem
            }
        }
    }
}
