/*
 * Binds the entries of the home page's category row: each has a title, an image resource and
 * padding chosen by its id. A tap is routed by id. Ids 0 and 1 post a MainActivity tab type
 * through RxUtil. Ids 2 to 4 launch the live, evaluation or information screens with no extras.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.ScreenUtil
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2TypeBean
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.EvaluationHomeActivity
import com.obviren.university.app.app.tab.home.type_region.find.information.InformationActivity
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveActivity
import com.obviren.university.app.util.kotlin.launchActivity
import me.drakeet.multitype.ItemViewBinder

/**
 * MultiType binder for HomeV2TypeBean entries.
 */
class HomeV2TypeAdapter : ItemViewBinder<HomeV2TypeBean, HomeV2TypeAdapter.TypeViewHolder>() {
    override fun onBindViewHolder(holder: TypeViewHolder, item: HomeV2TypeBean) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TypeViewHolder {
        return TypeViewHolder(inflater.inflate(R.layout.item_home_type_adapter, parent, false))
    }

    /**
     * Holds the text and image views from item_home_type_adapter.
     */
    class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.item_home_type_txt)
        var imageView: AnimatorImageView = itemView.findViewById(R.id.item_home_type_img)

        companion object {
            // An id outside 0 to 4 does nothing. Ids 0 and 1 post an event on RxUtil instead of
            // starting an activity.
            private fun onTypeClick(strings: HomeV2TypeBean, context: Context, view: View) {
                when (strings.id) {
                    0 -> {
                        RxUtil.post(MainActivity.TabType.FRAMILY)
                    }
                    1 -> {
                        RxUtil.post(MainActivity.TabType.BABY)
                    }
                    2 -> {
                        context.launchActivity(HomeLiveActivity::class.java, arrayOf())
                    }
                    3 -> {
                        context.launchActivity(EvaluationHomeActivity::class.java, arrayOf())
                    }
                    4 -> {
                        context.launchActivity(InformationActivity::class.java, arrayOf())
                    }
                }
            }
        }

        /**
         * Sets the text and image, the padding for this id, and a click listener that captures
         * this bean.
         */
        fun bind(strings: HomeV2TypeBean, i: Int) {
            val context = itemView.context
            titleView.text = strings.title
            imageView.setImageResource(strings.img)
            // Padding is cleared before the per-id value is set.
            itemView.setPadding(0,0,0,0)
            when (strings.id) {
                0 -> {
                    // Id 0 gets a 7 dp left inset, id 4 a 7 dp right inset, and the rest none; all
                    // get 15 dp top and 10 dp bottom. With five entries, the first and last are
                    // set in from the row's edges.
                    itemView.setPadding(ScreenUtil.dpToPx(7f),ScreenUtil.dpToPx(15f),0,ScreenUtil.dpToPx(10f))
                }
                4 -> {
                    itemView.setPadding(0,ScreenUtil.dpToPx(15f),ScreenUtil.dpToPx(7f),ScreenUtil.dpToPx(10f))
                }
                else -> {
                    itemView.setPadding(0,ScreenUtil.dpToPx(15f),0,ScreenUtil.dpToPx(10f))
                }
            }
            // Each bind replaces the listener, so a tap on a reused view routes by the bean last
            // bound.
            itemView.setOnClickListener(View.OnClickListener { v ->
                onTypeClick(
                    strings,
                    context,
                    v
                )
            })
        }
    }
}
