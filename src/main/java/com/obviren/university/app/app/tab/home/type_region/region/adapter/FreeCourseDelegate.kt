/*
 * Shows one free-course row of the home region list as a horizontal carousel. The multitype
 * library creates a FreeCourseViewHolder from the inflated row layout, and each bind passes the
 * HomeFreeData to that holder. The holder puts a horizontal LinearLayoutManager on its inner
 * RecyclerView and wraps a TemporaryItemAdapter in a DiffRecyclerAdapter filled with the item's
 * temporaryItemsNew list. FreeItemDiffCallback matches inner entries by id.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeFreeData
import com.obviren.university.app.app.tab.home.type_region.region.model.TemporaryItemNewBean
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import me.drakeet.multitype.ItemViewBinder

class FreeCourseDelegate : ItemViewBinder<HomeFreeData, FreeCourseDelegate.FreeCourseViewHolder>() {
    override fun onBindViewHolder(holder: FreeCourseViewHolder, item: HomeFreeData) {
        var position: Int = holder.layoutPosition
        holder.bind(item, position)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FreeCourseViewHolder {
        // attachToRoot is false so that RecyclerView adds the row itself; inflating straight into
        // parent would leave the view already holding a parent.
        val root = inflater.inflate(R.layout.activity_home_type_region_center_free, parent, false)
        return FreeCourseViewHolder(root)
    }


    class FreeCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inner list is looked up once in init, so every later bind reuses the same view.
         */
        lateinit var recyclerView: RecyclerView
        /**
         * Stays null until the first bind, and every bind then replaces it with a new
         * DiffRecyclerAdapter.
         */
        var adapter: DiffRecyclerAdapter<TemporaryItemNewBean>? = null

        init {
            recyclerView = itemView.findViewById(R.id.activity_home_type_region_free_recyclerview)
        }

        fun bind(bean: HomeFreeData, position: Int) {
            val context = this.itemView.context

            // A new manager is built on each bind; passing false keeps the items in normal, not
            // reversed, order.
            val layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            recyclerView.setLayoutManager(layoutManager)

            val temporaryItemAdapter = TemporaryItemAdapter()
            // The calls run in a chain: attach to the inner list, then load this item's entries,
            // then set the diff callback.
            adapter = DiffRecyclerAdapter<TemporaryItemNewBean>(context, temporaryItemAdapter).attachTo(recyclerView)
                .setItems(bean.temporaryItemsNew)
                .setDiffCallback(FreeItemDiffCallback())
        }

        private class FreeItemDiffCallback : DiffCallback<TemporaryItemNewBean> {
            override fun areItemsTheSame(
                oldItem: TemporaryItemNewBean,
                newItem: TemporaryItemNewBean
            ): Boolean {
                // Two entries count as the same item when their ids are equal, whatever their
                // other fields hold.
                return oldItem.id == newItem.id
            }

            override fun getChangePayload(
                oldItem: TemporaryItemNewBean,
                newItem: TemporaryItemNewBean
            ): Any? {
                // Returns the same non-null constant for every pair, whatever changed between
                // them.
                return 1
            }
        }
    }
}
