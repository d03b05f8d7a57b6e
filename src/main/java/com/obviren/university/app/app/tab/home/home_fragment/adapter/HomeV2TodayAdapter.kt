/*
 * Binds the "today" block of the home page, a row holding its own vertical RecyclerView. Each bind
 * takes the bean's dailyCourseRecommend list and sets a new LinearLayoutManager on the inner list.
 * It then attaches a new DiffRecyclerAdapter, driven by DailyCourseAdapter, and gives it that
 * list.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.DailyCourseRecommendBean
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2TodayList
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import me.drakeet.multitype.ItemViewBinder

/**
 * MultiType binder for HomeV2TodayList items.
 */
class HomeV2TodayAdapter : ItemViewBinder<HomeV2TodayList, HomeV2TodayAdapter.TodayViewHolder>() {
    override fun onBindViewHolder(holder: TodayViewHolder, item: HomeV2TodayList) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TodayViewHolder {
        return TodayViewHolder(
            inflater.inflate(
                R.layout.item_home_today_type_adapter,
                parent,
                false
            )
        )
    }

    class TodayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Keeps the adapter returned by attachTo(...).setData(...); each bind replaces it.
         */
        var recyclerAdapter: DiffRecyclerAdapter<DailyCourseRecommendBean>? = null
        /**
         * Set from the bean on each bind; it starts as an empty list.
         */
        var dataList: List<DailyCourseRecommendBean> = ArrayList()
        /**
         * Nothing is reused between binds: each bind builds a new layout manager, delegate and
         * DiffRecyclerAdapter.
         */
        fun bind(item: HomeV2TodayList, i: Int) {
            val mContext = itemView.context
            dataList = item.dailyCourseRecommend

            // Vertical and not reversed, so courses are listed top to bottom in list order.
            val manager: RecyclerView.LayoutManager =
                LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            itemView.findViewById<RecyclerView>(R.id.item_home_today_type_recyclerview).layoutManager =
                manager

            // DailyCourseAdapter creates and binds each course row.
            val adapter = DailyCourseAdapter()
            val diffAdapter: DiffRecyclerAdapter<DailyCourseRecommendBean> =
                DiffRecyclerAdapter(mContext, adapter)
            // attachTo connects the adapter to the inner RecyclerView; setData then gives it the
            // list to show.
            recyclerAdapter = diffAdapter.attachTo(itemView.findViewById(R.id.item_home_today_type_recyclerview))
                .setData(dataList)
        }
    }
}
