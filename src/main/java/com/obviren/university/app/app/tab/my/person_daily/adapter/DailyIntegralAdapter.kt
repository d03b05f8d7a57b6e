/*
 * Binds a DailyIntegralDataResult to a card with a horizontal, snapping list of DailyCourseBean
 * items and a right-hand view that opens the course purchase screen. Each bind rebuilds the layout
 * manager, the snap helper and the DiffRecyclerAdapter for the nested list. The adapter is fed
 * coursList through DailyCourseDelegate and uses the diff callback declared in the holder.
 */
package com.obviren.university.app.app.tab.my.person_daily.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.LinearSnapHelper
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.course_buy.CourseBuyActivity
import com.obviren.university.app.app.tab.my.person_daily.DailyCourseBean
import com.obviren.university.app.app.tab.my.person_daily.DailyIntegralDataResult
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import kotlinx.android.synthetic.main.item_daily_integral_adapter.view.*
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.startActivity

class DailyIntegralAdapter: ItemViewBinder<DailyIntegralDataResult, DailyIntegralAdapter.DailyIntegralHolder>() {

    override fun onBindViewHolder(holder: DailyIntegralHolder, item: DailyIntegralDataResult) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DailyIntegralHolder {
        val rootView = inflater.inflate(R.layout.item_daily_integral_adapter, parent, false)
        return DailyIntegralHolder(rootView)
    }

    class DailyIntegralHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var adapter: DiffRecyclerAdapter<DailyCourseBean>? = null

        fun bind(result: DailyIntegralDataResult, position: Int) {
            val context = itemView.context
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemView.itemDailyIntegralRecyclerView.layoutManager = layoutManager
            val snapHelper: SnapHelper = LinearSnapHelper()
            // A RecyclerView holds one fling listener, and attaching a new snap helper while the
            // previous one is still installed throws IllegalStateException. Rebinding a recycled
            // holder therefore needs this reset first.
            itemView.itemDailyIntegralRecyclerView.onFlingListener = null
            snapHelper.attachToRecyclerView(itemView.itemDailyIntegralRecyclerView)
            // A new adapter is built on every bind, and the field keeps only the most recent one.
            adapter = DiffRecyclerAdapter<DailyCourseBean>(context, DailyCourseDelegate())
                .attachTo(itemView.findViewById(R.id.itemDailyIntegralRecyclerView))
                .setData(result.coursList)
                .setDiffCallback(DailyIntegralDiffCallback())
            itemView.itemDailyIntegralRight.setOnClickListener {
                onRightClick(it)
            }
        }

        private fun onRightClick(view: View) {
            // 跳转到购买课程
            val mContext = itemView.context
            // Opens CourseBuyActivity with no extras.
            mContext.startActivity<CourseBuyActivity>()
        }

        class DailyIntegralDiffCallback : DiffCallback<DailyCourseBean> {
            override fun getChangePayload(oldItem: DailyCourseBean, newItem: DailyCourseBean): Any? {
                // Every changed pair gets the same payload 1, so the payload carries no detail of
                // what changed.
                return 1
            }

            override fun areContentsTheSame(oldItem: DailyCourseBean, newItem: DailyCourseBean): Boolean {
                // Items count as unchanged exactly when DailyCourseBean's equals says they are.
                return oldItem == newItem
            }

        }
    }
}
