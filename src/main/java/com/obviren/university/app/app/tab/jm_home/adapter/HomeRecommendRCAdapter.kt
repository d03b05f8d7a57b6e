/*
 * Shows a RecommendCourseResult as a home-feed row: a title header above a horizontally paging
 * nested list of RecommendCourseBean items. onCreateViewHolder inflates the row, and
 * onBindViewHolder passes the result to ViewHolder.setData. setData resets the header views, gives
 * the nested RecyclerView a horizontal LinearLayoutManager and a PagerSnapHelper, then builds a
 * ListBinder from RecommendCourseItemBinder and a diff callback. The ViewHolder keeps the most
 * recent ListBinder in its binder field.
 */
package com.obviren.university.app.app.tab.jm_home.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.jm_home.RecommendCourseBean
import com.obviren.university.app.app.tab.jm_home.RecommendCourseResult
import com.obviren.university.app.util.diffutil.DiffCallback
import com.obviren.university.app.util.diffutil.ListBinder

import me.drakeet.multitype.ItemViewBinder

/*
    课程条目适配器
 */
class HomeRecommendRCAdapter : ItemViewBinder<RecommendCourseResult, HomeRecommendRCAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: RecommendCourseResult) {
        holder.setData(item, holder.layoutPosition)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recyclerView: RecyclerView = view.findViewById(R.id.item_home_recommend_rc_rc)
        var titleTv: TextView = view.findViewById(R.id.item_home_title_adapter_tv)
        var moreTv: TextView = view.findViewById(R.id.item_home_title_adapter_more_tv)
        var moreLayout: LinearLayout = view.findViewById(R.id.item_home_title_adapter_more)
        var topLayout: LinearLayout = view.findViewById(R.id.item_home_title_adapter_top_whilt_layout)
        var centerLayout: LinearLayout = view.findViewById(R.id.item_home_title_adapter_center_whilt_layout)

        var binder: ListBinder<RecommendCourseBean>? = null

        fun setData(courseBean: RecommendCourseResult, position: Int) {
            // Visibility is set on every bind because a recycled holder keeps whatever state the
            // previous binding left.
            topLayout.visibility = View.GONE
            centerLayout.visibility = View.VISIBLE


            val context: Context = itemView.context
            titleTv.text = "为你推荐"
            moreLayout.visibility = View.GONE
            val rcLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = rcLayoutManager

            val pagerSnapHelper = PagerSnapHelper()
            // SnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView
            // already has a fling listener, and a rebound holder still has the helper from its
            // last bind, so the listener is cleared first.
            recyclerView.onFlingListener = null
            pagerSnapHelper.attachToRecyclerView(recyclerView)

            // Each bind builds a new ListBinder on the same nested RecyclerView, fed with
            // recommendList, and stores it in binder in place of the previous one.
            binder = ListBinder<RecommendCourseBean>(context, RecommendCourseItemBinder()).attachTo(recyclerView).setItems(courseBean.recommendList).setDiffCallback(RecommendCourseDiffCallback())
            binder?.setOnItemClick { holder, t, p -> }
        }

        class RecommendCourseDiffCallback : DiffCallback<RecommendCourseBean> {
            /**
             * Items match only when equals says they are equal, so any changed field makes them
             * count as different items.
             */
            override fun isSameItem(oldItem: RecommendCourseBean, newItem: RecommendCourseBean): Boolean = oldItem == newItem
            override fun getChangePayload(oldItem: RecommendCourseBean, newItem: RecommendCourseBean) = 1
        }
    }

    /**
     * Passing parent with attachToRoot false gives the row the parent's layout params while
     * leaving it to RecyclerView to add the view.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView: View = inflater.inflate(R.layout.item_home_recommend_rc_adapter, parent, false)
        return ViewHolder(rootView)
    }
}
