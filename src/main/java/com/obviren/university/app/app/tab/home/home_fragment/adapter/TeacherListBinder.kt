/*
 * Renders a teacher section as one row that holds a horizontal RecyclerView of teacher cards.
 * onBindViewHolder passes the HomeV2TeachersBean to TeacherListViewHolder.bind. bind gives the
 * inner list a horizontal LinearLayoutManager and then either builds a DiffRecyclerAdapter backed
 * by NewTeacherBinder or hands new teachers to the existing one. TeacherListDiffCallback decides
 * how old and new teacher entries compare.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2TeachersBean
import com.obviren.university.app.app.tab.home.home_fragment.TeachersBean
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import me.drakeet.multitype.ItemViewBinder

class TeacherListBinder : ItemViewBinder<HomeV2TeachersBean, TeacherListBinder.TeacherListViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) : TeacherListViewHolder {
        var view = inflater.inflate(R.layout.item_home_teacher_new_recyclerview_adapter, parent, false)
        return TeacherListViewHolder(view)
    }

    override fun onBindViewHolder(holder: TeacherListViewHolder, item: HomeV2TeachersBean) {
        holder.bind(item, holder.layoutPosition)
    }

    class TeacherListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * It is null until the first bind. After that it stays attached to this holder's inner
         * RecyclerView for as long as the holder lives.
         */
        var adapter: DiffRecyclerAdapter<TeachersBean>? = null

        fun bind(result: HomeV2TeachersBean, position: Int) {
            val context: Context = itemView.context

            // A new LinearLayoutManager replaces the previous one on every bind, including binds
            // that only update the items.
            val manager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.homeTeacherNewRecyclerView).layoutManager = manager

            // The inner adapter is built once per holder; a later bind (a refresh) hands it the
            // bean's teachers.
            if (adapter == null) {
                // The builder calls run in order: attach to the inner RecyclerView, set the
                // initial teachers, then install the diff callback.
                adapter = DiffRecyclerAdapter<TeachersBean>(context, NewTeacherBinder())
                    .attachRecyclerView(itemView.findViewById<RecyclerView>(R.id.homeTeacherNewRecyclerView))
                    .setItems(result.teachers)
                    .setDiffCallback(TeacherListDiffCallback())
            } else {
                adapter?.updateItems(result.teachers)
            }

        }

        private class TeacherListDiffCallback : DiffCallback<TeachersBean> {
            /**
             * Two teachers count as unchanged only when TeachersBean's equals says so.
             */
            override fun areContentsTheSame(
                oldItem: TeachersBean,
                newItem: TeachersBean
            ): Boolean {
                return oldItem == newItem
            }

            /**
             * Every changed pair gets the same non-null payload 1, so no field-level detail of the
             * change is passed on.
             */
            override fun getChangePayload(oldItem: TeachersBean, newItem: TeachersBean): Any? {
                return 1
            }
        }
    }


}
