/*
 * Binds a HomeAgeResult row of three age images. Tapping an image posts a HomeAgeSend through
 * RxUtil with code 1, 2 or 3. Which image shows as selected is set first from the adapter's
 * ageType, then again whenever a HomeAgeAccept arrives on an RxUtil subscription registered with
 * the adapter's disposable. updateSelection turns a code into the matching set of select and
 * noselect images.
 */
package com.obviren.university.app.app.tab.jm_home.type_region.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeAgeAccept
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeAgeResult
import com.obviren.university.app.app.tab.jm_home.type_region.model.HomeAgeSend
import me.drakeet.multitype.ItemViewBinder

/**
 * One disposable and one ageType are shared by every row this binder binds. Both are vars, so a
 * later assignment affects only later binds.
 */
class HomeRegionAgeAdapter(var disposable: io.reactivex.disposables.a_2,
                           var ageType: Int) : ItemViewBinder<HomeAgeResult, HomeRegionAgeAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ageGroup: RadioGroup = itemView.findViewById(R.id.activity_home_type_region_center_age_group)
        var age3Image: ImageView = itemView.findViewById(R.id.activity_home_type_region_center_age_03)
        var age36Image: ImageView = itemView.findViewById(R.id.activity_home_type_region_center_age_36)
        var age6Image: ImageView = itemView.findViewById(R.id.activity_home_type_region_center_age_6)

        /**
         * This runs on every onBindViewHolder. The click listeners are replaced each time, and a
         * further HomeAgeAccept subscription is registered with the disposable on each bind.
         */
        fun bind(item: HomeAgeResult, position: Int, disposable: io.reactivex.disposables.a_2, ageType: Int) = with(itemView) {

            with(itemView.context) {
            }

            age3Image.setOnClickListener {
                RxUtil.post(HomeAgeSend(1))
            }
            age36Image.setOnClickListener {
                RxUtil.post(HomeAgeSend(2))
            }
            age6Image.setOnClickListener {
                RxUtil.post(HomeAgeSend(3))
            }

            // Codes 1 to 3 pass through unchanged. Any other ageType, such as 0, skips the initial
            // update, so the images keep what the layout or an earlier bind left.
            when (ageType) {
                1 -> {
                    updateSelection(1)
                }
                2 -> {
                    updateSelection(2)
                }
                3 -> {
                    updateSelection(3)
                }
            }

            // The zt of each received HomeAgeAccept is used as the selection code. A value outside
            // 1 to 3 changes nothing.
            RxUtil.subscribe(HomeAgeAccept::class.java, disposable, {
                updateSelection(it.zt)
            })

        }

        /**
         * Each case sets all three images, so exactly one shows its select drawable. Any other
         * value leaves the images untouched.
         */
        fun updateSelection(i: Int) {
            when (i) {
                1 -> {
                    age3Image.setImageResource(R.mipmap.icon_home_type_3_select)
                    age36Image.setImageResource(R.mipmap.icon_home_type_3_6_noselect)
                    age6Image.setImageResource(R.mipmap.icon_home_type_6_noselect)
                }
                2 -> {
                    age3Image.setImageResource(R.mipmap.icon_home_type_3_noselect)
                    age36Image.setImageResource(R.mipmap.icon_home_type_3_6_select)
                    age6Image.setImageResource(R.mipmap.icon_home_type_6_noselect)
                }
                3 -> {
                    age3Image.setImageResource(R.mipmap.icon_home_type_3_noselect)
                    age36Image.setImageResource(R.mipmap.icon_home_type_3_6_noselect)
                    age6Image.setImageResource(R.mipmap.icon_home_type_6_select)
                }
            }
        }

    }


    override fun onBindViewHolder(holder: ViewHolder, item: HomeAgeResult) {
        // The holder's layoutPosition is passed as the position, along with the adapter-wide
        // disposable and ageType.
        holder.bind(item, holder.layoutPosition, disposable, ageType)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is only used
        // for layout params.
        return ViewHolder(inflater.inflate(R.layout.activity_home_type_region_center_age, parent, false))
    }

}
