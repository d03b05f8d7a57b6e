/*
 * Binds a HomeAgeData item to a row inflated from item_latest_course_chosen_rc through MultiType's
 * ItemViewBinder. onCreateViewHolder inflates the row and wraps it in HomeChosenViewHolder, and
 * onBindViewHolder hands each item to that holder's bind. The holder finds the nested chosen_rc
 * RecyclerView once and keeps a nullable diffAdapter field typed for lists of HomeV2ListBean.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ListBean
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeAgeData
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import me.drakeet.multitype.ItemViewBinder

class HomeChosenAdapter : ItemViewBinder<HomeAgeData, HomeChosenAdapter.HomeChosenViewHolder>() {

    override fun onBindViewHolder(holder: HomeChosenAdapter.HomeChosenViewHolder, item: HomeAgeData) {
        holder.bind(item)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeChosenAdapter.HomeChosenViewHolder {
        val v = inflater.inflate(
            R.layout.item_latest_course_chosen_rc, parent, false)
        return HomeChosenAdapter.HomeChosenViewHolder(v)
    }

    class HomeChosenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once when the holder is built, so recycled rows reuse it instead of searching
         * the view tree on every bind.
         */
        private val recyclerView: RecyclerView= itemView.findViewById<RecyclerView>(R.id.chosen_rc)
        var diffAdapter: DiffRecyclerAdapter<HomeV2ListBean>? = null

        fun bind(bean: HomeAgeData) {

        }

    }

}
