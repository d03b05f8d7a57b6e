/*
 * Binds a home-feed row that shows a horizontally scrolling strip of HomeV2TypeBean entries taken
 * from a HomeV2TypeList. Each row holder owns one DiffRecyclerAdapter for its nested RecyclerView.
 * The first bind builds that adapter with HomeTypeItemFactory and the initial list. Later binds
 * pass the new list to updateItems instead of building the adapter again.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2TypeBean
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2TypeList
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import me.drakeet.multitype.ItemViewBinder

class HomeTypeBinder : ItemViewBinder<HomeV2TypeList, HomeTypeBinder.HomeTypeViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeTypeViewHolder {
        val view = inflater.inflate(R.layout.item_home_type_rc_adapter, parent, false)
        return HomeTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeTypeViewHolder, bean: HomeV2TypeList) {
        holder.bindList(bean,holder.layoutPosition)
    }


    class HomeTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Null until the first bindList; it is kept across binds so the nested list is updated in
         * place rather than rebuilt.
         */
        var adapter: DiffRecyclerAdapter<HomeV2TypeBean>? = null

        fun bindList(result: HomeV2TypeList, position: Int){
            val context = itemView.context
            // A new horizontal, non-reversed layout manager is set on the nested list on every
            // bind, including rebinds that reuse the adapter.
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.item_home_type_recyclerview).layoutManager = layoutManager
            if(adapter == null){
                val typeItemFactory = HomeTypeItemFactory()
                adapter = DiffRecyclerAdapter<HomeV2TypeBean>(
                    context,
                    typeItemFactory
                )
                    .attach(itemView.findViewById(R.id.item_home_type_recyclerview))
                    .setItems(result.list)
                    .setDiffCallback(object : DiffCallback<HomeV2TypeBean> {
                        // Entries count as the same item when their id values match, so an entry
                        // whose title or image changes but keeps its id is matched to its old row.
                        override fun areItemsTheSame(
                            oldItem: HomeV2TypeBean,
                            newItem: HomeV2TypeBean
                        ): Boolean = oldItem.id == newItem.id

                        // Every changed pair reports the same payload, 1, whatever field differs.
                        override fun getChangePayload(
                            oldItem: HomeV2TypeBean,
                            newItem: HomeV2TypeBean
                        ): Any? {
                            return 1
                        }

                    })
            }else{
                adapter?.updateItems(result.list)
            }

        }
    }





}
