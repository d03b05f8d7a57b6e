/*
 * Provides a DiffItemDelegate that renders team VIP card records with the layout
 * item_team_vip_card. Each holder looks up its views once at construction. bind then fills them
 * from a JM_TeamVIPCardLists: it adds label prefixes for phone, redemption date and expiry date,
 * shows or clears the distributor section, and maps the numeric channel type to a label.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list.JM_TeamVIPCardLists
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.view.MyImageView

class TeamVipCardAdapter:DiffItemDelegate(){
    /**
     * The item argument is ignored, and every item gets the same holder, which binds as
     * JM_TeamVIPCardLists.
     */
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return TeamVipCardViewHolder(inflater,group)
    }
    private inner class TeamVipCardViewHolder(inflater: LayoutInflater, group: ViewGroup?):DiffViewHolder<JM_TeamVIPCardLists>(inflater, group,R.layout.item_team_vip_card){
        var cardNoView:TextView=itemView.findViewById(R.id.item_team_vip_card_no)
        var nameView:TextView=itemView.findViewById(R.id.item_team_vip_card_name)
        var phoneView:TextView=itemView.findViewById(R.id.item_team_vip_card_phone)
        var photoView:MyImageView=itemView.findViewById(R.id.item_team_vip_card_photo)
        var usedAtView:TextView=itemView.findViewById(R.id.item_team_vip_card_used_at)
        var vipExpireView:TextView=itemView.findViewById(R.id.item_team_vip_card_vip_expire)
        var distributorView:TextView=itemView.findViewById(R.id.item_team_vip_card_distributor)
        var typeView:TextView=itemView.findViewById(R.id.item_team_vip_card_type)
        var line:View=itemView.findViewById(R.id.item_team_vip_card_distributor_line)
        /**
         * Despite its name, this is a TextView that holds the "分销员：" label, not a layout.
         */
        var distributorLayout:TextView=itemView.findViewById(R.id.item_team_vip_card_distributor_layout)
        override fun bind(item: JM_TeamVIPCardLists, isSuspension: Boolean, context: Context, group: Any?, position: Int) {
            cardNoView.text="NO."+item.cardNo
            nameView.text=item.name
            phoneView.text="手机号："+item.mobile
            photoView.setImageURI(item.avatar,true,false,R.mipmap.icon_default_photo_place)
            usedAtView.text="兑换日期："+item.usedAt
            vipExpireView.text="过期日期："+item.vipExpireAt
            // When there is no distributor, both texts are cleared and the divider is hidden. The
            // else branch is needed because a recycled holder would otherwise keep the previous
            // card's distributor.
            if (item.prevDistributor.length>0){
                distributorLayout.text="分销员："
                distributorView.text=item.prevDistributor.toString()
                line.visibility=View.VISIBLE
            }else{
                distributorLayout.text=""
                line.visibility=View.GONE
                distributorView.text=""
            }
            // The type codes are 1 = electronic card, 2 = online payment and 3 = physical card,
            // which is not the order of the filter rows. For example, type 4 or 0 shows "未知渠道".
            when(item.type){
                1->{
                    typeView.text="电子VIP卡"
                }
                2->{
                    typeView.text="线上支付"
                }
                3->{
                    typeView.text="实体VIP卡"
                }
                else->{
                    typeView.text="未知渠道"
                }
            }
        }
    }
}
