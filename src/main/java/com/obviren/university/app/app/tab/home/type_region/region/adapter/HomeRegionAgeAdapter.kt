/*
 * Renders an age selector row from activity_home_type_region_center_age with three images, using
 * codes 1, 2 and 3 for age3Image, age36Image and age6Image. A tap passes HomeAgeSend with the
 * matching code to RxUtil.post. The icons are first highlighted from the age given to the adapter,
 * then updated from the zt code of each HomeAgeAccept delivered through RxUtil.subscribe. The
 * adapter's CompositeDisposable is passed on to that subscription, and the bound HomeAgeResult is
 * not read.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeAgeAccept
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeAgeResult
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeAgeSend
import io.reactivex.disposables.CompositeDisposable
import me.drakeet.multitype.ItemViewBinder

class HomeRegionAgeAdapter(var disposable:CompositeDisposable,var age:Int) : ItemViewBinder<HomeAgeResult, HomeRegionAgeAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: HomeRegionAgeAdapter.ViewHolder, item: HomeAgeResult) {
        holder.bind(item,holder.layoutPosition,disposable,age)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeRegionAgeAdapter.ViewHolder {
        val v = inflater.inflate(
            R.layout.activity_home_type_region_center_age, parent, false)
        return HomeRegionAgeAdapter.ViewHolder(
            v
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var age3Image= itemView.findViewById<ImageView>(R.id.activity_home_type_region_center_age_03)
        var age36Image= itemView.findViewById<ImageView>(R.id.activity_home_type_region_center_age_36)
        var age6Image= itemView.findViewById<ImageView>(R.id.activity_home_type_region_center_age_6)
        var  ageGroup= itemView.findViewById<RadioGroup>(R.id.activity_home_type_region_center_age_group)



        fun bind(bean: HomeAgeResult, position: Int,disposable: CompositeDisposable,age:Int) {

            var context = itemView.context


            age3Image.setOnClickListener {
                RxUtil.post(HomeAgeSend(1))
            }
            age36Image.setOnClickListener {
                RxUtil.post(HomeAgeSend(2))
            }
            age6Image.setOnClickListener {
                RxUtil.post(HomeAgeSend(3))
            }
            // Codes 1 to 3 select the matching icon at once; any other age leaves the icons as the
            // layout or a previous bind left them.
            when(age){
                1->{
                    updateAgeIcons(1)
                }
                2->{
                    updateAgeIcons(2)
                }
                3->{
                    updateAgeIcons(3)
                }
            }
            // RxUtil.subscribe is called again on every bind, each time with the adapter's
            // disposable, and the callback updates this holder's icons from zt.
            RxUtil.subscribe(HomeAgeAccept::class.java,disposable,{
                updateAgeIcons(it.zt)
            })

        }

        /**
         * Exactly one icon shows its select image; for example, age 2 marks the 3_6 image selected
         * and the other two unselected. Values outside 1 to 3 change nothing.
         */
        fun updateAgeIcons(age:Int){
            when(age){
                1->{
                    age3Image.setImageResource(R.mipmap.icon_home_type_3_select)
                    age36Image.setImageResource(R.mipmap.icon_home_type_3_6_noselect)
                    age6Image.setImageResource(R.mipmap.icon_home_type_6_noselect)
                }
                2->{
                    age3Image.setImageResource(R.mipmap.icon_home_type_3_noselect)
                    age36Image.setImageResource(R.mipmap.icon_home_type_3_6_select)
                    age6Image.setImageResource(R.mipmap.icon_home_type_6_noselect)
                }
                3->{
                    age3Image.setImageResource(R.mipmap.icon_home_type_3_noselect)
                    age36Image.setImageResource(R.mipmap.icon_home_type_3_6_noselect)
                    age6Image.setImageResource(R.mipmap.icon_home_type_6_select)
                }
            }

        }

    }


}
