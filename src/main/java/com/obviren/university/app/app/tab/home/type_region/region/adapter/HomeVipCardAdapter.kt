/*
 * Shows a VIP card item as a MultiType ItemViewBinder. onCreateViewHolder inflates the card layout
 * and HomeVipCardViewHolder looks up its views, then onBindViewHolder passes each HomeVIPData to
 * bind. bind chooses one of three looks from headerInfo.status. Status 0 shows a login prompt, 1
 * shows the user's name and avatar with an offer to open VIP, and 2 shows the name and avatar with
 * the photo background and no offer.
 */
package com.obviren.university.app.app.tab.home.type_region.region.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.type_region.region.model.HomeVIPData
import com.obviren.university.app.app.tab.my.person_vip.PersonFirstMyVIPActivity
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.MyImageView

import me.drakeet.multitype.ItemViewBinder

class HomeVipCardAdapter : ItemViewBinder<HomeVIPData, HomeVipCardAdapter.HomeVipCardViewHolder>() {
    override fun onBindViewHolder(holder: HomeVipCardViewHolder, item: HomeVIPData) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeVipCardViewHolder {
        // The layout is inflated against parent so its layout params apply, with attachToRoot
        // false because RecyclerView attaches the view itself.
        val view = inflater.inflate(R.layout.activity_home_type_region_vip_card, parent, false)
        return HomeVipCardViewHolder(view)
    }

    /**
     * Finds its five views once when created, so bind only has to set their contents and
     * listeners.
     */
    class HomeVipCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var carImage: MyImageView = itemView.findViewById(R.id.activity_home_type_region_vip_car_img)
        var photo: MyImageView = itemView.findViewById(R.id.activity_home_type_region_vip_photo)
        var photoBg: ImageView = itemView.findViewById(R.id.activity_home_type_region_vip_photo_bg)
        var nameView: TextView = itemView.findViewById(R.id.activity_home_type_region_vip_name)
        var freeView: TextView = itemView.findViewById(R.id.activity_home_type_region_vip_free)

        fun bind(bean: HomeVIPData, position: Int) {
            val context = itemView.context
            // The car image is set the same way for every status, before the branch runs.
            carImage.setImageURIRoundConrners(R.mipmap.icon_my_vip_cat, R.mipmap.icon_my_vip_cat)
            // A status other than 0, 1 or 2 matches no branch, so apart from the car image every
            // view keeps its previous state.
            when (bean.headerInfo.status) {
                0 -> {
                    //无登录
                    freeView.text = "开通VIP会员"
                    freeView.visibility = View.VISIBLE
                    nameView.text = "登录"
                    photoBg.visibility = View.GONE
                    photo.setImageResource(R.mipmap.icon_my_baby_file_boy)
                    // The name and the offer text both post the same string through RxUtil when
                    // tapped.
                    nameView.setOnClickListener {
                        RxUtil.post("2131362389")
                    }
                    freeView.setOnClickListener {
                        RxUtil.post("2131362389")
                    }
                }
                1 -> {
                    //普通用户
                    freeView.text = "开通VIP会员"
                    freeView.visibility = View.VISIBLE
                    nameView.text = bean.headerInfo.name
                    photoBg.visibility = View.GONE
                    photo.setImageURI(bean.headerInfo.avatar, true, false, R.mipmap.icon_default_photo_place)
                    // Tapping the offer opens PersonFirstMyVIPActivity, started with the item
                    // view's context.
                    freeView.setOnClickListener {
                        ActivityLauncher.startActivity(context, PersonFirstMyVIPActivity::class.java)
                    }
                }
                2 -> {
                    //VIP用户
                    freeView.visibility = View.GONE
                    nameView.text = bean.headerInfo.name
                    photoBg.visibility = View.VISIBLE
                    photo.setImageURI(bean.headerInfo.avatar, true, false, R.mipmap.icon_default_photo_place)
                }
            }
        }
    }
}
