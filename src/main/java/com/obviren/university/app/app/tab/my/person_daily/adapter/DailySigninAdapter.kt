/*
 * Draws one sign-in day cell in the header grid: a signed-in or unsigned style, the points earned
 * and a day label. DailyHeaderAdapter registers this binder on its nested adapter. The holder's
 * bind sets every styled view in both branches, so a recycled cell never keeps the previous day's
 * look.
 */
package com.obviren.university.app.app.tab.my.person_daily.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_daily.DailySignin
import kotlinx.android.synthetic.main.item_daily_title_adapter_vh.view.*
import me.drakeet.multitype.ItemViewBinder

class DailySigninAdapter: ItemViewBinder<DailySignin, DailySigninAdapter.DailySigninHolder>() {

    override fun onBindViewHolder(holder: DailySigninHolder, item: DailySignin) {
        // bind does not use the position.
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DailySigninHolder {
        val rootView = inflater.inflate(R.layout.item_daily_title_adapter_vh, parent, false)
        return DailySigninHolder(rootView)
    }

    class DailySigninHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(item: DailySignin, position: Int) {
            // The context is used only to resolve the text colors.
            val context = itemView.context
            // Only isSignin equal to 1 takes the white-text signed style. 0 or any other value
            // gets the gray unsigned style.
            if(item.isSignin == 1) {
                itemView.itemDailyTitleAdapterChildLayout.setBackgroundResource(R.drawable.bg_daily_title_adapter_vh_y_bg)
                itemView.itemDailyTitleAdapterVHNumber.setBackgroundResource(R.drawable.bg_daily_title_adapter_vh_y_nb_bg)
                itemView.itemDailyTitleAdapterVHNumber.setTextColor(context.resources.getColor(R.color.white))
                itemView.itemDailyTitleAdapterVHDay.setTextColor(context.resources.getColor(R.color.white))
            } else {
                itemView.itemDailyTitleAdapterChildLayout.setBackgroundResource(R.drawable.bg_daily_title_adapter_vh_n_bg)
                itemView.itemDailyTitleAdapterVHNumber.setBackgroundResource(R.drawable.bg_daily_title_adapter_vh_n_nb_bg)
                itemView.itemDailyTitleAdapterVHNumber.setTextColor(context.resources.getColor(R.color.color_gray_8d))
                itemView.itemDailyTitleAdapterVHDay.setTextColor(context.resources.getColor(R.color.color_gray_8d))
            }
            // For example, integral 5 shows "+5".
            itemView.itemDailyTitleAdapterVHNumber.text = "+${item.integral}"
            // isToday equal to 1 shows the today label in place of the count. Otherwise, day 3
            // shows "3天".
            if(item.isToday == 1) {
                itemView.itemDailyTitleAdapterVHDay.text = "今日"
            } else {
                itemView.itemDailyTitleAdapterVHDay.text = "${item.day}天"
            }
        }
    }
}
