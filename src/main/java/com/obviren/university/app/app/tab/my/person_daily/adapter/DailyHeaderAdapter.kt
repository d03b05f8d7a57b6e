/*
 * Binds a DailyData record to the daily sign-in header card: a nested grid of DailySignin cells
 * drawn by DailySigninAdapter, the sign-in text with an optional author and a background image,
 * the consecutive-day count, a reminder switch and today's date. The holder creates its nested
 * adapter and grid on the first bind and refills the items on every bind. Switch toggles leave the
 * card as RxUtil events.
 */
package com.obviren.university.app.app.tab.my.person_daily.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_daily.DailyData
import com.obviren.university.app.app.tab.my.person_daily.DailyHeaderSigninNotice
import com.obviren.university.app.app.tab.my.person_daily.DailySignin
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger
import kotlinx.android.synthetic.main.item_daily_title_adapter.view.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import java.text.SimpleDateFormat
import java.util.Date

class DailyHeaderAdapter: ItemViewBinder<DailyData, DailyHeaderAdapter.DailyHeaderHolder>() {

    override fun onBindViewHolder(holder: DailyHeaderHolder, item: DailyData) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DailyHeaderHolder {
        val rootView = inflater.inflate(R.layout.item_daily_title_adapter, parent, false)
        return DailyHeaderHolder(rootView)
    }

    class DailyHeaderHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Created on this holder's first bind and kept, so a recycled holder reuses its nested
         * grid and only swaps the items.
         */
        var adapter: MultiTypeAdapter? = null

        // 14 列网格中每项占 2 列
        class DoubleSpanLookup(): GridLayoutManager.SpanSizeLookup() {

            /**
             * In the 14-span grid a fixed span of 2 gives seven cells per row, so an eighth cell
             * starts row two.
             */
            override fun getSpanSize(position: Int): Int {
                return 2
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: DailyData, position: Int) {
            val context = itemView.context
            val list: MutableList<DailySignin> = mutableListOf()
            // 设置页面头部
            if(adapter == null) {
                adapter = MultiTypeAdapter(list).apply {
                    register(DailySignin::class.java, DailySigninAdapter())
                }
                val layoutManager = MyGridLayoutMananger(context, 14)
                layoutManager.spanSizeLookup = DoubleSpanLookup()
                itemView.itemDailyAdapterRC.layoutManager = layoutManager
                itemView.itemDailyAdapterRC.adapter = adapter
            }
                list.clear()
                item.signinList.forEach {
                    list.add(it)
                }
                // Replaces the nested items with a copy of signinList and redraws all cells.
                adapter?.setItems(list)
                adapter?.notifyDataSetChanged()
                // 签到文案及背景图
                item.signinInfo?.let {
                    // When signinInfo is null this block is skipped, and the text, author and
                    // image keep the values from an earlier bind.
                    itemView.itemDailySinginAuthorContext.text = item.signinInfo!!.textContent
                    // 如果没有作者则隐藏
                    if(item.signinInfo!!.textAuthor.isNotEmpty()) {
                        itemView.itemDailySinginAuthorTv.text = item.signinInfo!!.textAuthor
                        itemView.itemDailySinginAuthor.visibility = View.VISIBLE
                    } else {
                        itemView.itemDailySinginAuthor.visibility = View.GONE
                    }
                    itemView.itemDailySinginBgImg.setImageURI(item.signinInfo!!.imgUrl)
                }
                // 连续签到多少天
                itemView.itemDailySinginDayTv.text = "已连续签到${item.signinCount}天"
                // The old listener is removed first so that restoring the stored state below does
                // not fire it and post a notice on every bind.
                itemView.itemDailySinginDaySwitch.setOnCheckedChangeListener(null)
                // Only the value 1 shows the switch on.
                itemView.itemDailySinginDaySwitch.isChecked = item.isSigninNotice == 1
                // A user toggle posts DailyHeaderSigninNotice with the new state. Setting the same
                // checked value again does not fire the listener a second time.
                itemView.itemDailySinginDaySwitch.setOnCheckedChangeListener { button, isChecked ->
                    if(isChecked) {
                        itemView.itemDailySinginDaySwitch.isChecked = true
                        RxUtil.post(DailyHeaderSigninNotice(true))
                    } else {
                        itemView.itemDailySinginDaySwitch.isChecked = false
                        RxUtil.post(DailyHeaderSigninNotice(false))
                    }
                }
                // 设置时间
                val curDate = Date(System.currentTimeMillis())//获取当前时间
                // Parsing each field to Int drops leading zeros: day "07" shows as 7, and month
                // "03" ends the year line in ".3".
                val year = SimpleDateFormat("yyyy").format(curDate).toInt()
                val month = SimpleDateFormat("MM").format(curDate).toInt()
                val day = SimpleDateFormat("dd").format(curDate).toInt()
                // Full weekday name in the default locale.
                val dayx = SimpleDateFormat("EEEE").format(curDate)
                itemView.itemDailyDataDay.text = day.toString()
                itemView.itemDailyDataYear.text =  "${year}.${month}"
                itemView.itemDailyDataX.text = dayx.toString()
        }
    }
}
