/*
 * Binds the top image of the campaign page. The binder inflates the header row, and bind loads
 * imgUrl into the image view, then sizes it from imgWidth and imgHeight through
 * getScaledImageSize.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_coupon.activity.HeadImgInfo
import com.obviren.university.app.util.getScaledImageSize
import kotlinx.android.synthetic.main.item_person_coupon_campaign_header_adapter.view.*
import me.drakeet.multitype.ItemViewBinder

class CouponCampaignHeaderAdapter : ItemViewBinder<HeadImgInfo, CouponCampaignHeaderAdapter.CouponCampaignHeaderViewHolder>(){

    override fun onBindViewHolder(holder: CouponCampaignHeaderViewHolder, item: HeadImgInfo) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CouponCampaignHeaderViewHolder =
            CouponCampaignHeaderViewHolder(inflater.inflate(R.layout.item_person_coupon_campaign_header_adapter, parent, false))

    class CouponCampaignHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: HeadImgInfo) {

            // bind never checks for an empty url or changes visibility, so an empty imgUrl still
            // goes to the loader.
            itemView.coupon_campaign_bg_img.setImageURINoPlace(bean.imgUrl)
            val pi = getScaledImageSize(itemView.context, 1f, 0, bean.imgWidth, bean.imgHeight)
            // The width and height from pi become LinearLayout params, so this relies on the
            // image's parent being a LinearLayout.
            itemView.coupon_campaign_bg_img.layoutParams = LinearLayout.LayoutParams(pi.w, pi.h)
        }


    }
}
