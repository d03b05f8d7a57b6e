/*
 * Supplies the row view holder for a diff-based team-member list. createViewHolder builds a
 * TeamListViewHolder, which looks up the views of item_partner_team_list once in its init block.
 * bind then fills them from a ListsBean: the avatar, the name, a member-count line, and a badge
 * and an arrow shown or hidden from the bean's fields. Tapping the phone area opens
 * TeamMessageActivity for that member.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_partner.fragment.message.TeamMessageActivity
import com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list.ListsBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.startActivity

class TeamListDelegate() : DiffItemDelegate(){

    /**
     * The item argument is ignored, so every row gets the same holder type.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return TeamListViewHolder(inflater,parent)
    }

    private inner class TeamListViewHolder(inflater:LayoutInflater,parent: ViewGroup?):DiffViewHolder<ListsBean>(inflater,parent,R.layout.item_partner_team_list){
        var phoneLayout:RelativeLayout
        var photo:MyImageView
        var title:TextView
        var subtitle:TextView
        var goLayout:LinearLayout
        var btImage:ImageView
        var phoneClickImage:ImageView
        init {
            phoneLayout = itemView.findViewById(R.id.item_partner_team_list_phone)
            photo = itemView.findViewById(R.id.item_partner_team_list_photo)
            title = itemView.findViewById(R.id.item_partner_team_list_title)
            subtitle = itemView.findViewById(R.id.item_partner_team_list_sub)
            goLayout = itemView.findViewById(R.id.item_partner_team_list_go)
            btImage = itemView.findViewById(R.id.item_partner_team_list_btimg)
            phoneClickImage = itemView.findViewById(R.id.item_partner_team_list_phone_onlick)
        }

        override fun bind(bean: ListsBean, isClick: Boolean, context: Context, payload: Any?, position: Int) {
            photo.setImageURI(bean.avatar,true, false, R.mipmap.icon_default_photo_place)
            title.text = bean.name
            // With vipNum 3 and inviteNum 5, this reads "VIP会员：3人 普通会员：5人".
            subtitle.text = "VIP会员："+bean.vipNum+"人 普通会员："+bean.inviteNum+"人"
            // GONE rather than INVISIBLE, so the row collapses the badge's space when it is
            // hidden.
            if(bean.levelId==1){
                btImage.visibility = View.VISIBLE
            }else{
                btImage.visibility = View.GONE
            }
            // The arrow shows only when teamType is 3 and isNext is 1. Every branch sets the
            // visibility, so a recycled holder never keeps the previous row's state.
            if(bean.teamType==3){
                if(bean.isNext==1){
                    goLayout.visibility = View.VISIBLE
                    //有下级
                }else{
                    goLayout.visibility = View.GONE
                    //无下级
                }
            }else{
                goLayout.visibility = View.GONE
            }
            // This is set on every bind, so the icon shows on all rows whatever the bean holds.
            phoneClickImage.visibility = View.VISIBLE
            // The listener is replaced on each bind, so a click uses the bean bound most recently
            // and not one from an earlier use of this holder.
            phoneLayout.setOnClickListener {
                openTeamMessage(context,bean,it)
            }
        }

        /**
         * Passes uid as a string under key1 and the name under key2.
         */
        private fun openTeamMessage(context: Context, bean:ListsBean, v: View){
            // Anko's startActivity builds the intent with these pairs as extras; the clicked view
            // v is not used.
            context.startActivity<TeamMessageActivity>(
                ZDActivity.key1 to bean.uid.toString(),
                ZDActivity.key2 to bean.name
            )
        }


    }

}
