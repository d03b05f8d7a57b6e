/*
 * Renders the "currently learning" strip of the home screen. The view holder titles the section,
 * fills a horizontal RecyclerView with the item's zzx courses through a DiffRecyclerAdapter, and
 * makes the "more" area open HomeLearningActivity. The holder keeps its own items list, which bind
 * clears and refills on each call because holders are reused across positions. The diff callback
 * treats two entries as the same item when their courseId matches.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2Data
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ZzxBean
import com.obviren.university.app.app.tab.home.type_region.child.learning.HomeLearningActivity
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.startActivity

class HomeLearningAdapter : ItemViewBinder<HomeV2Data, HomeLearningAdapter.HomeLearningViewHolder>() {
    override fun onBindViewHolder(
        holder: HomeLearningViewHolder,
        item: HomeV2Data
    ) {
        holder.bind(item,holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeLearningViewHolder {
        val root = inflater.inflate(R.layout.item_home_learning_rc_adapter, parent, false)
        return HomeLearningViewHolder(root)
    }

    class HomeLearningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var recyclerView: RecyclerView = itemView.findViewById(R.id.item_home_learning_rc_rc)
        var titleView = itemView.findViewById<TextView>(R.id.item_home_title_adapter_tv)
        var moreTextView = itemView.findViewById<TextView>(R.id.item_home_title_adapter_more_tv)
        var moreLayout = itemView.findViewById<ConstraintLayout>(R.id.item_home_title_adapter_more)

        var diffAdapter: DiffRecyclerAdapter<HomeV2ZzxBean>? = null
        /**
         * This list belongs to the holder and is passed to the diff adapter; bind changes it in
         * place before calling setItems.
         */
        var items = mutableListOf<HomeV2ZzxBean>()

        fun bind(
            bean: HomeV2Data,
            position: Int
        ) {
            val mContext = itemView.context
            titleView.text = "正在学"
            // Every bind builds a new horizontal layout manager and a new adapter, replacing the
            // ones from the holder's previous item.
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = layoutManager
            items.clear()
            // A null zzx leaves the list empty, with no extra entry. Inserting at lastIndex + 1
            // appends to the end. With 3 courses, lastIndex is 2, so the blank HomeV2ZzxBean goes
            // to index 3 and 4 items show. An empty zzx has lastIndex -1, so the list holds only
            // the blank entry.
            bean.zzx?.let {
                items.addAll(it)
                // trailing placeholder item after the list
                items.add(it.lastIndex + 1, HomeV2ZzxBean())
            }
            val recommendAdapter = HomeLearningVH()
            // DiffRecyclerAdapter
            diffAdapter = DiffRecyclerAdapter<HomeV2ZzxBean>(mContext, recommendAdapter)
                .attach(recyclerView)
                .setItems(items)
                .setDiffCallback(HomeLearningDiffCallback())
            moreLayout.setOnClickListener { v -> openLearningPage(mContext,v) }
        }

        private fun openLearningPage(mContext:Context,mView: View){
            mContext.startActivity<HomeLearningActivity>()
        }

        /**
         * courseId alone decides identity, so any two entries with equal courseId count as the
         * same item.
         */
        class HomeLearningDiffCallback : DiffCallback<HomeV2ZzxBean> {
            override fun areItemsTheSame(oldItem: HomeV2ZzxBean, newItem: HomeV2ZzxBean): Boolean {
                return oldItem.courseId == newItem.courseId
            }

            override fun getChangePayload(
                oldItem: HomeV2ZzxBean,
                newItem: HomeV2ZzxBean
            ): Any? {
                // Returns the same payload, 1, for every pair, whatever fields differ.
                return 1
            }
        }

    }
}
