/*
 * Builds, with Anko, the VIP benefits section: a 75dp header holding a title and a redemption-code
 * link, above a two-column grid of benefit cards. createView must run before onBindView, because
 * it assigns the lateinit views that onBindView sets up; calling them in the other order throws
 * UninitializedPropertyAccessException. Each onBindView creates a fresh adapter whose rows are
 * BenefitItemUI cards and fills it from the result's equityList. It also wires the link to open
 * the activation-code screen.
 */
package com.obviren.university.app.app.tab.my.person_vip.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_vip.PersonMyVipActivationCodeActivity
import com.obviren.university.app.app.tab.my.person_vip.bean.EquityBean
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import com.obviren.university.app.util.kotlin.startActivityWithParams
import com.obviren.university.app.app.tab.my.person_account.GridSpaceDecoration

class MyVipMemberBenefitsUI<T>: AnkoComponent<T> {

    /**
     * Assigned in createView. Each onBindView call gives it a new adapter and layout manager.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * 兑换布局
     */
    lateinit var activationLayout: LinearLayout

    /**
     * Replaced by a new instance on every onBindView call, so items from an earlier bind are not
     * carried over.
     */
    lateinit var adapter: ItemListAdapter<EquityBean>

    /**
     * The root is vertical: a white 75dp header, then the grid with wrapContent height so it sizes
     * to its rows.
     */
    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui){
        verticalLayout {
            relativeLayout {
                backgroundColorResource = R.color.white
                linearLayout {
                    backgroundColorResource = R.color.white
                    orientation = LinearLayout.HORIZONTAL
                    // A 2x15dp bar sits 15dp from the left edge, vertically centred, before the
                    // bold title.
                    view {
                        backgroundResource = R.drawable.bg_course_title_bg
                    }.lparams(dip(2), dip(15)){
                        gravity = Gravity.CENTER_VERTICAL
                        leftMargin = dip(15)
                    }
                    textView {
                        text = "VIP会员权益"
                        paint.isFakeBoldText = true
                        textSize = 17F
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(wrapContent, matchParent){
                        leftMargin = dip(6)
                    }
                }.lparams(matchParent, matchParent)

                // The title row and this link both fill the header's height, and
                // ALIGN_PARENT_RIGHT pushes the link to the right edge of the same RelativeLayout.
                activationLayout = linearLayout {
                    textView {
                        textSize = 15F
                        textColorResource = R.color.color_gray_8d
                        text = "兑换码兑换"
                    }.lparams(wrapContent, wrapContent){
                        gravity = Gravity.CENTER_VERTICAL
                        rightMargin = dip(6)
                    }
                    imageView {
                        setImageResource(R.mipmap.icon_my_vip_goback)
                    }.lparams(wrapContent, wrapContent){
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }.lparams(wrapContent, matchParent){
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    rightMargin = dip(20)
                }
            }.lparams(matchParent, dip(75))
            recyclerView = recyclerView {
                backgroundColorResource = R.color.white
                setPadding(dip(15), 0, dip(15), dip(17))
            }.lparams(matchParent, wrapContent)
        }
    }

    fun onBindView(ctx: Context, result: MyVipResult, isvipMember: Boolean){
        // Hidden on every bind, whatever result or isvipMember holds.
        activationLayout.visibility = View.GONE
        // The factory builds one BenefitItemUI per row. The binder casts the row's component back
        // to BenefitItemUI and passes it the bean and position.
        adapter = ItemListAdapter(ctx, { BenefitItemUI<ItemListAdapter<EquityBean>>() }, { i, t, i2 ->
            (i as BenefitItemUI<*>).bindData(t, i2)
        })
        recyclerView.layoutManager = GridLayoutManager(ctx,2)
        // Keeps the grid from handling nested scrolling itself.
        recyclerView.isNestedScrollingEnabled = false
        // The count check means repeated binds add only one decoration. Without it, each call
        // would stack another GridSpaceDecoration and the gaps between cells would grow. The 2
        // matches the GridLayoutManager span count.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(GridSpaceDecoration(2, ctx.dip(12), false, ctx.dip(17)))
        recyclerView.adapter = adapter
        // When data or equityList is null, the new adapter keeps its default items, so the grid
        // does not show the previous bind's list.
        if(result.data!=null){
            result.data?.equityList?.apply {
                adapter.items = this
            }
        }

        // Starts PersonMyVipActivationCodeActivity with key1 set to 1 and key2 set to the whole
        // result object.
        activationLayout.setOnClickListener {
            ctx.startActivityWithParams(PersonMyVipActivationCodeActivity::class.java,
                    ZDActivity.key1 to 1,
                    ZDActivity.key2 to result)
        }
    }

    /**
     * One benefit card: a 55dp horizontal row on the bg_my_vip_member background, with a 50dp
     * image 7dp from the left and a one-line bold title beside it.
     */
    class BenefitItemUI<T>: AnkoComponent<T> {
        lateinit var img: MyImageView
        lateinit var titleTv:TextView
        lateinit var descTv:TextView

        override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
            verticalLayout {
                lparams(matchParent, wrapContent)
                linearLayout {
                    backgroundResource = R.drawable.bg_my_vip_member
                    orientation = LinearLayout.HORIZONTAL
                    img = ankoView({ MyImageView(it) }, theme = 0) {

                    }.lparams(dip(50), dip(50)){
                        gravity = Gravity.CENTER_VERTICAL
                        leftMargin = dip(7)
                    }
                    verticalLayout {
                        titleTv = textView {
                            paint.isFakeBoldText = true
                            // Limits the title to a single line and ellipsizes it at the end, so a
                            // long description cannot raise the card above its fixed 55dp height.
                            lines = 1
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                            textSize = 16F
                            textColorResource = R.color.color_brown_vip
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent){
                        gravity = Gravity.CENTER_VERTICAL
                        leftMargin = dip(2)
                    }
                }.lparams(matchParent, dip(55))
            }
        }
        /**
         * Fills the title from desc and hands icon to MyImageView.setImageURI with two false flags
         * and the icon_default_big_place resource. Position is accepted but does not change the
         * output.
         */
        fun bindData(bean:EquityBean,position:Int){
            titleTv.text = bean.desc
            img.setImageURI(bean.icon,false,false, R.mipmap.icon_default_big_place)
        }

    }
}
