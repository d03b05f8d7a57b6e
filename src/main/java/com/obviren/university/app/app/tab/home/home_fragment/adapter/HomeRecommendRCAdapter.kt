/*
 * Renders a recommended-courses section for a MultiType list: a header and a nested horizontal
 * list that snaps to items. The header title depends on the stored personaliseRecommend flag, and
 * the "more" link is always hidden. On every bind, setData builds a new layout manager, snap
 * helper and DiffRecyclerAdapter around CourseRecommendAdapter and loads result.recommendList into
 * them.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.home.home_fragment.RecommendCourseBean
import com.obviren.university.app.app.tab.home.home_fragment.RecommendCourseResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import me.drakeet.multitype.ItemViewBinder

class HomeRecommendRCAdapter : ItemViewBinder<RecommendCourseResult, HomeRecommendRCAdapter.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeRecommendRCAdapter.ViewHolder {
        return HomeRecommendRCAdapter.ViewHolder(inflater.inflate(R.layout.item_home_recommend_rc_adapter, parent, false))
    }

    override fun onBindViewHolder(holder: HomeRecommendRCAdapter.ViewHolder, item: RecommendCourseResult) {
        // layoutPosition is passed on, but setData does not use it.
        holder.setData(item, holder.layoutPosition)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recyclerView: RecyclerView = itemView.findViewById(R.id.item_home_recommend_rc_rc)
        var titleTv:TextView = itemView.findViewById(R.id.item_home_title_adapter_tv)
        var moreTv:TextView = itemView.findViewById(R.id.item_home_title_adapter_more_tv)
        var moreLayout: ConstraintLayout = itemView.findViewById(R.id.item_home_title_adapter_more)
        /**
         * This is replaced on every bind, so it only ever holds the adapter for the item most
         * recently bound.
         */
        var courseAdapter: DiffRecyclerAdapter<RecommendCourseBean>? = null

        fun setData(result: RecommendCourseResult, position: Int) {
            val context = itemView.context
            if(context.createDialogBuilder().getBoolean(StorageKeys.personaliseRecommend)){
                titleTv.text = "为你推荐"
            }else{
                titleTv.text = "热门课程"
            }

            moreLayout.visibility = View.GONE
            val ln = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView.layoutManager = ln
            val snapHelper = LinearSnapHelper()
            // attachToRecyclerView throws if the RecyclerView already has a fling listener, so
            // clearing it lets a recycled holder attach a new snap helper without crashing.
            recyclerView.onFlingListener = null
            snapHelper.attachToRecyclerView(recyclerView)
            val adapter = CourseRecommendAdapter()
            courseAdapter = DiffRecyclerAdapter<RecommendCourseBean>(context, adapter)
                    .attachRecyclerView(recyclerView)
                    .setItems(result.recommendList)
                    .setDiffCallback(object : DiffCallback<RecommendCourseBean> {
                        // Items are the same only when equals holds, so an edited bean counts as a
                        // removal plus an insertion, not as a change.
                        override fun areItemsTheSame(oldData: RecommendCourseBean, newData: RecommendCourseBean): Boolean {
                            return oldData == newData
                        }

                        // Any item that counts as changed gets the same non-null payload, 1.
                        override fun getChangePayload(oldData: RecommendCourseBean, newData: RecommendCourseBean): Any? {
                            return 1
                        }
                    })
            // item clicks are not handled here
            courseAdapter?.setOnItemClickListener { view: View, item: RecommendCourseBean, position: Int ->
            }
        }

    }
}
