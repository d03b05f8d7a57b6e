/*
 * Builds the member-filter popup view in code with Anko's DSL instead of inflating XML. Each
 * option only calls a method on the TeamListContract.TeamListView it is given, so that view
 * decides which members to show. The arrow row and the option box are both 117dp wide so the arrow
 * lines up with the box. @file:JvmName makes Java callers see createDialogView as a static method
 * of PartnerDialogLayout rather than PartnerDialogLayoutKt.
 */
@file:JvmName("PartnerDialogLayout")

package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.obviren.university.app.R
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

// Builds the member-filter popup: a small arrow on top, then three options separated by lines.
fun createDialogView(ctx: Context, p:TeamListContract.TeamListView): View {
    // with(ctx) brings Anko's Context extensions such as verticalLayout and dip into scope, and
    // its value is the outer vertical layout.
    return with(ctx) {
        verticalLayout {
            // This row is as wide as the option box below, so a right-aligned arrow sits over the
            // box's right side.
            relativeLayout {
                imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageResource(R.mipmap.icon_my_partner_dialog_san)
                }.lparams(width= dip(12),height= dip(4)){
                    alignParentRight()
                    // With the 117dp row, the 12dp-wide arrow ends 12dp from the right edge, so it
                    // spans about 93dp to 105dp from the left.
                    rightMargin =dip(12)
                }
            }.lparams(width= dip(117),height= wrapContent)
            verticalLayout {
                // Only this inner box gets the popup background, so the arrow row above it stays
                // transparent.
                backgroundResource=R.drawable.bg_partner_team_dialog
                textView {
                    text="VIP会员"
                    textSize=17f
                    textColorResource=R.color.white
                    gravity=Gravity.CENTER_VERTICAL
                    padding=dip(18)
                    // The click only forwards to the view, and nothing here dismisses the popup,
                    // so closing it is left to that method or its caller.
                    setOnClickListener { p.dialogVipMember() }
                }.lparams(width= dip(117),height= dip(35)){
                    topMargin= dip(10)
                }
                view{
                    backgroundColorResource=R.color.color_black
                }.lparams(width= matchParent,height= dip(1)){
                    // The left margin equals the text's 18dp padding, so each divider starts under
                    // the label text rather than at the box edge.
                    leftMargin= dip(18)
                }
                textView {
                    text="普通会员"
                    textSize=17f
                    textColorResource=R.color.white
                    gravity=Gravity.CENTER_VERTICAL
                    padding=dip(18)
                    setOnClickListener { p.dialogMember() }
                }.lparams(width= dip(117),height= dip(35)){
                    topMargin= dip(10)
                }
                view{
                    backgroundColorResource=R.color.color_black
                }.lparams(width= matchParent,height= dip(1)){
                    leftMargin= dip(18)
                }
                // The options run VIP, regular, then all members, each wired to its own contract
                // method.
                textView {
                    text="全部会员"
                    textSize=17f
                    padding=dip(18)
                    textColorResource=R.color.white
                    gravity=Gravity.CENTER_VERTICAL
                    setOnClickListener { p.dialogAllMember() }
                }.lparams(width= dip(117),height= dip(35)){
                    topMargin= dip(10)
                }
                // A divider follows the last option too, so the box has three lines for three
                // options.
                view{
                    backgroundColorResource=R.color.color_black
                }.lparams(width= matchParent,height= dip(1)){
                    leftMargin= dip(18)
                }
                // Padding applies to the whole box no matter where it is set, so setting it after
                // the children still insets all of them by 10dp.
                padding= dip(10)

            }.lparams(width= dip(117),height= wrapContent){
                rightMargin= dip(4)
            }

        }

    }

}
