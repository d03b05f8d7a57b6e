/*
 * Builds the withdrawal order screen for StateLayout in three parts. The first is a title bar with
 * a back arrow. The second is a content area inflated from activity_settlement_order, which
 * exposes its refresh layout and recycler view. The third is a bottom bar with select-all, the
 * withdrawal total and a confirm button. Every click is forwarded to the WithdrawOrderView
 * listener, and this class keeps no selection or amount state of its own. The lateinit views exist
 * only after the matching create method has run, so reading them earlier throws
 * UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.jm_withdraw_order

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The type parameter T is only passed on to StateLayout and is not used by any code in this class.
 */
class WithdrawOrderUi<T>(
    var listener: WithdrawOrderContract.WithdrawOrderView

) : StateLayout<T>() {

    /**
     * Assigned in createContentView from the inflated layout, not created here.
     */
    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Assigned in createBottomView. selectImg starts with the unselected icon and priceTv with
     * "0.00", and nothing in this class changes either afterwards.
     */
    lateinit var selectImg: ImageView    // 选择图标
    lateinit var selectTv: TextView    // 选择文本
    lateinit var selectAll: LinearLayout    // 全选按钮
    lateinit var priceTv: TextView    // 价格
    lateinit var priceTxtTv: TextView    // 价格文本
    private fun backClick(v: View) {
        listener.onBackfinsh()
    }

    /**
     * The title text is centred in the whole relative layout, not in the space beside the back
     * arrow, so a wide back icon does not shift it.
     */
    override fun createHeaderView(ctx: Context): LinearLayout = ctx.verticalLayout {
        relativeLayout {
            backgroundColorResource = R.color.white
            imageView {
                scaleType = ImageView.ScaleType.CENTER
                setOnClickListener { backClick(it) }
                setImageResource(R.mipmap.icon_back)
            }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
            textView {
                textSize = 17f
                gravity = Gravity.CENTER
                textColorResource = R.color.black
                text = "订单"
            }.lparams(width = wrapContent, height = matchParent) {
                centerInParent()
            }
        }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
    }

    override fun createContentView(ctx: Context): LinearLayout = ctx.verticalLayout {
        // Inflated with attachToRoot false and then attached by addView below. This returns the
        // layout's own root, so both findViewById calls search the inflated tree directly.
        val view = LayoutInflater.from(ctx).inflate(R.layout.activity_settlement_order, this, false)
        smartRefreshLayout = view.findViewById(R.id.activity_settlement_order_smart)
        recyclerView = view.findViewById(R.id.activity_settlement_order_recyclerview)
        addView(view)
    }

    private fun selectAllClick(v: View) {
        listener.onSelectAll()
    }


    private fun confirmClick(v: View) {
        listener.onConfirm()
    }

    /**
     * Stacks a 1dp grey divider above a 59dp white row. The row holds, from left to right,
     * select-all, the amount column and the confirm button.
     */
    override fun createBottomView(ctx: Context): LinearLayout = ctx.verticalLayout {
        //分割线
        linearLayout { backgroundColorResource = R.color.color_gray_f3 }.lparams(width = matchParent, height = ctx.dip(1))
        linearLayout {
            backgroundColorResource = R.color.white
            // 全选按钮
            selectAll = linearLayout {
                orientation =  LinearLayout.HORIZONTAL
                selectImg = imageView { setImageResource(R.mipmap.icon_noselect_green) }.lparams(width = wrapContent, height = matchParent)
                selectTv = textView {  text = "全选"; textSize = 15f; textColorResource = R.color.color_black; gravity = Gravity.CENTER }.lparams(width = wrapContent, height = matchParent) { leftMargin = ctx.dip(9) }
                setOnClickListener { selectAllClick(it) }
            }.lparams(width = wrapContent, height = matchParent) { leftMargin = ctx.dip(17) }

            // Width 0 with weight 1 lets this column take whatever width select-all and the 98dp
            // confirm button leave. Its two rows split the height 1.2 to 1; in the 59dp bar that
            // is about 32dp for the price row and 27dp for the label.
            linearLayout {
                orientation = LinearLayout.VERTICAL
                linearLayout {  orientation = LinearLayout.HORIZONTAL
                    textView {  textSize = 15f; text = "¥"; textColorResource = R.color.color_red; gravity = Gravity.CENTER_VERTICAL }.lparams(width = wrapContent, height = matchParent)
                    priceTv = textView { textSize = 20f; text = "0.00"; textColorResource = R.color.color_red; gravity = Gravity.CENTER_VERTICAL }.lparams(width = wrapContent, height = matchParent)
                    // Bottom gravity pushes the currency sign and amount down against the label
                    // row beneath them.
                    gravity = Gravity.BOTTOM
                }.lparams(width = wrapContent, height = 0) { weight = 1.2f }
                priceTxtTv = textView {  textSize = 13f; text = "本次提现金额"; textColorResource = R.color.color_black; gravity = Gravity.TOP }.lparams(width = wrapContent, height = 0) { weight = 1f }
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                rightPadding = ctx.dip(14)
            }.lparams(width = 0, height = matchParent) { weight = 1f }
            // 确定按钮
            textView {  text = "确定"; textColorResource = R.color.white; textSize = 18f; backgroundColorResource = R.color.color_green; setOnClickListener { confirmClick(it) }; gravity = Gravity.CENTER }.lparams(width = ctx.dip(98), height = matchParent)
        }.lparams(width = matchParent, height = ctx.dip(59))
    }

}
