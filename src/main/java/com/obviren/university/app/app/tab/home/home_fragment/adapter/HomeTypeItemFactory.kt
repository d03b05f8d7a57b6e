/*
 * Creates and binds the cells of the home entry strip. createViewHolder returns a TypeViewHolder
 * for every item, and bindView fills the cell's label and icon from a HomeV2TypeBean, sets its
 * margins and wires its click. A tap is routed by bean.id, either posting a MainActivity.TabType
 * through RxUtil or starting one of four region activities without extras.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2TypeBean
import com.obviren.university.app.app.tab.home.type_region.child.region_vip.RegionVIPActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.home.EvaluationHomeActivity
import com.obviren.university.app.app.tab.home.type_region.find.information.InformationActivity
import com.obviren.university.app.app.tab.home.type_region.live.HomeLiveActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.kotlin.ActivityLauncher

class HomeTypeItemFactory : DiffItemDelegate() {

    /**
     * The item argument is not inspected, so every entry in this strip uses the same cell layout.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return TypeViewHolder(inflater, parent)
    }

    private inner class TypeViewHolder(inflater: LayoutInflater, parent: ViewGroup?) :
        DiffViewHolder<HomeV2TypeBean>(inflater, parent, R.layout.item_home_type_adapter) {

        private fun onTypeClick(bean: HomeV2TypeBean, context: Context, view: View) {
            // Ids 0 and 1 post a tab type, ids 2 to 5 each start an activity with an empty extras
            // array, and any other id does nothing.
            when (bean.id) {
                0 -> {
                    // 跳转家庭版
                    RxUtil.post(MainActivity.TabType.FRAMILY)
                }
                1 -> {
                    // 跳转儿童版
                    RxUtil.post(MainActivity.TabType.BABY)
                }
                2 -> {
                    // 直接跳转VIP专区页面
                    ActivityLauncher.startActivity(context, RegionVIPActivity::class.java, arrayOf())
                }
                3 -> {
                    // 跳转直播
                    ActivityLauncher.startActivity(context, HomeLiveActivity::class.java, arrayOf())
                }
                4 -> {
                    // 跳转测评
                    ActivityLauncher.startActivity(context, EvaluationHomeActivity::class.java, arrayOf())
                }
                5 -> {
                    // 跳转资讯
                    ActivityLauncher.startActivity(context, InformationActivity::class.java, arrayOf())
                }
            }
        }

        override fun bindView(
            bean: HomeV2TypeBean, isSelect: Boolean, context: Context,
            payloads: Any?, position: Int
        ) {
            itemView.findViewById<TextView>(R.id.item_home_type_txt).text = bean.title

            // bean.img is used directly as a drawable resource id, not as a URL.
            itemView.findViewById<AnimatorImageView>(R.id.item_home_type_img).setImageResource(bean.img)
            // New params are built on each bind so that a recycled cell does not keep the left
            // margin of the id 0 entry.
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.rightMargin = with(ViewExtensions) { itemView.context.dpToPx(20) }
            layoutParams.topMargin = with(ViewExtensions) { itemView.context.dpToPx(15) }
            // Only the entry with id 0 gets the 15dp leading margin. The choice is keyed by id
            // rather than position, so if id 0 is not first the gap appears mid-strip.
            if (bean.id == 0) {
                layoutParams.leftMargin = with(ViewExtensions) { itemView.context.dpToPx(15) }
            }
            itemView.layoutParams = layoutParams

            // Set again on each bind so the click routes on the bean currently bound.
            itemView.setOnClickListener {
                onTypeClick(bean, context, it)
            }
        }
    }
}
