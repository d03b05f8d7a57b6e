/*
 * Binds the bottom item of the campaign page: an optional image sized from its reported width and
 * height, plus a background colour for the bottom area. The binder inflates the footer row and
 * passes each BottomImgInfo to the holder's bind.
 */
package com.obviren.university.app.app.tab.my.person_coupon.activity.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.my.person_coupon.activity.BottomImgInfo
import com.obviren.university.app.util.getScaledImageSize
import kotlinx.android.synthetic.main.item_person_coupon_campaign_footer_adapter.view.*
import me.drakeet.multitype.ItemViewBinder

class CouponCampaignFooterAdapter : ItemViewBinder<BottomImgInfo, CouponCampaignFooterAdapter.CouponCampaignFooterViewHolder>(){

    override fun onBindViewHolder(holder: CouponCampaignFooterViewHolder, item: BottomImgInfo) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CouponCampaignFooterViewHolder =
            CouponCampaignFooterViewHolder(inflater.inflate(R.layout.item_person_coupon_campaign_footer_adapter, parent, false))

    class CouponCampaignFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: BottomImgInfo) {

            // An empty imgUrl hides the image; visibility is set in both branches because holders
            // are reused.
            if (bean.imgUrl.isNotEmpty()){
                itemView.coupon_campaign_bg_img.visibility = View.VISIBLE
                itemView.coupon_campaign_bg_img.setImageURINoPlace(bean.imgUrl)
                val pi = getScaledImageSize(itemView.context, 1f, 0, bean.imgWidth, bean.imgHeight)
                // New LinearLayout params replace the old ones, which suits only an image whose
                // parent is a LinearLayout; pi holds the width and height derived from imgWidth
                // and imgHeight.
                itemView.coupon_campaign_bg_img.layoutParams = LinearLayout.LayoutParams(pi.w, pi.h)
            }else{
                itemView.coupon_campaign_bg_img.visibility = View.GONE
            }


            itemView.context.createDialogBuilder().getString(StorageKeys.token)

            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for any other string, so bgColor must already hold such a
            // value.
            itemView.coupon_campaign_bottom_layout.setBackgroundColor(Color.parseColor(bean.bgColor.toString()))

        }


    }
}
