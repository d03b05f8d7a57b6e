/*
 * Builds and drives the VIP checkout screen. createContentView inflates the layout and binds every
 * view field, and showCheckout must run after it to fill in the price text from a
 * CheckOutVipResult and attach the click and scroll listeners. The payment choice is kept in
 * selectedIndex and shown by the check icons in payImgs. For checkout type "1" the buy button
 * calls p.onClickTY; otherwise it posts a PayType event through RxUtil. Scrolling the app bar
 * moves the toolbar between a transparent expanded look, a black collapsed look and a partly
 * tinted look in between, and mCurrentState limits status-bar updates to actual state changes.
 */
package com.obviren.university.app.app.tab.my.person_vip.checkout_vip

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.formatCurrency
import com.zd.university.library.formatCurrencyFromString
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipResult
import kotlin.math.abs
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class CheckoutVipUI<T>(var p: CheckOutVipView) : BaseStateView<T>() {
    lateinit var toolbar: Toolbar
    lateinit var appBarLayout: AppBarLayout
    lateinit var checkoutNameTv: TextView
    lateinit var checkOutTimeTv: TextView
    lateinit var checkMoneyTv: TextView
    lateinit var relayoutWx: RelativeLayout
    lateinit var relayoutZfb: RelativeLayout
    // 0: balance, 1: WeChat, 2: Alipay
    var payImgs: Array<ImageView?> = arrayOfNulls(3)
    lateinit var rechargeBt: TextView
    lateinit var relayoutOver: RelativeLayout
    lateinit var yePayLayout: RelativeLayout
    lateinit var checkMoneyBottomTv: TextView
    lateinit var priceBt: TextView
    lateinit var priceLayout: LinearLayout
    lateinit var vePayImg: ImageView
    lateinit var sfTv: TextView
    lateinit var yeTv: TextView
    lateinit var backImg: ImageView
    lateinit var vipBuyTv: TextView;
    /**
     * -1 means no external method has been picked, and the buy button then posts Recharge; the
     * WeChat and Alipay rows set it to 1 or 2.
     */
    var selectedIndex = -1;

    /**
     * Needs the lateinit views bound by createContentView first, or the first access throws. The
     * listeners are attached even when result.data is null.
     */
    fun showCheckout(result: CheckOutVipResult, ctx: Context, act: Activity, checkoutType: String) {
        if (result.data != null) {
            checkMoneyTv.text = "${result.data!!.remainingSum}元"
            if (result.data?.vipData != null) {
                checkoutNameTv.text = result.data?.vipData!!.name
                // The amount shown as paid is the plan price minus the remaining balance. For
                // example, a price of 298 and a remainingSum of 100 give a charge of 198.
                val charge = result.data?.vipData!!.price.toDouble() - result.data!!.remainingSum.toDouble()
                // Type "1" labels every price per 7 days; any other type labels them per year.
                if (checkoutType == "1") {
                    sfTv.text = "实付：${formatCurrency(charge)}/7天"
                    priceBt.text = "${formatCurrencyFromString(result.data?.vipData!!.price)}/7天"
                    checkOutTimeTv.text = "${formatCurrencyFromString(result.data!!.vipData!!.price)}/7天"
                } else {
                    sfTv.text = "实付：${formatCurrency(charge)}/年"
                    priceBt.text = "${formatCurrencyFromString(result.data?.vipData!!.price)}/年"
                    checkOutTimeTv.text = "${formatCurrencyFromString(result.data!!.vipData!!.price)}/年"
                }
            }
            checkMoneyBottomTv.text = "-${result.data!!.remainingSum}"
        }
        relayoutWx.setOnClickListener {
            selectedIndex = 1
            selectPayImage(1)
        }
        relayoutZfb.setOnClickListener {
            selectedIndex = 2
            selectPayImage(2)
        }
        backImg.setOnClickListener {
            p.onBackFinish()
        }
        vipBuyTv.setOnClickListener {
            // Type "1" skips the payment choice and hands the click to p.onClickTY. Other types
            // post an event whose PayType follows selectedIndex.
            if (checkoutType == "1") {
                p.onClickTY()
            } else {
                when (selectedIndex) {

                    1 -> {
                        RxUtil.post(CheckoutVipActivity.PayType.WxPay)
                    }
                    2 -> {
                        RxUtil.post(CheckoutVipActivity.PayType.ZfbPay)
                    }
                    else -> {
                        RxUtil.post(CheckoutVipActivity.PayType.Recharge)
                    }
                }
            }
        }
        // i is the vertical offset: 0 when fully expanded and increasingly negative as the bar
        // collapses.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { p0, i ->
            if (p0 != null)
                updateTitleBar(p0, i, act, ctx)
        })
    }

    fun updateTitleBar(appBarLayout: AppBarLayout, i: Int, act: Activity, ctx: Context) {
        if (i == 0) {
            // Comparing with mCurrentState first keeps ImmersionBar from being set up again on
            // every offset callback while the bar stays in the same state.
            if (mCurrentState != State.EXPANDED) {
                applyState(State.EXPANDED, act, i)
            }
            mCurrentState = State.EXPANDED
        } else {
            // The bar counts as collapsed once it has scrolled at least half of totalScrollRange.
            // With a range of 400 that happens at an offset of -200 or below.
            if (abs(i) >= appBarLayout.totalScrollRange / 2) {
                if (mCurrentState != State.COLLAPSED) {
                    applyState(State.COLLAPSED, act, i)
                }
                mCurrentState = State.COLLAPSED
            } else {
                LogUtil.logChunked("冷冰冰课程数据TITLE---中态${i}")
                val black = ctx.resources.getColor(R.color.color_black)
                // The tint grows with the offset. With a range of 400 and an offset of -100 the
                // factor is 100 / 200 = 0.5, so opaque black yields alpha 127. This branch leaves
                // mCurrentState unchanged.
                toolbar.setBackgroundColor(
                    scaleAlpha(
                        black,
                        abs(i * 1.0f) / (appBarLayout.totalScrollRange / 2)
                    )
                )
            }
        }
    }

    // Takes the alpha of the given color scaled by factor, on a fixed grey
    fun scaleAlpha(color: Int, factor: Float): Int {
        // The result is truncated toward zero. For example, alpha 255 with a factor of 0.5 gives
        // 127.
        val alpha = (Color.alpha(color) * factor).toInt()
        return Color.argb(alpha, 76, 76, 76)
    }

    /**
     * Sets the status bar through ImmersionBar and the toolbar background to the same color. IDLE
     * only logs, and i is used just for that log line.
     */
    fun applyState(state: State, act: Activity, i: Int) {
        when (state) {
            State.EXPANDED -> {
                ImmersionBar.with(act).statusBarColor(R.color.transparent).fitsSystemWindows(false).init()
                toolbar.setBackgroundResource(R.color.transparent)
            }

            State.COLLAPSED -> {

                ImmersionBar.with(act).statusBarColor(R.color.color_black).fitsSystemWindows(false).init()
                toolbar.setBackgroundResource(R.color.color_black)
            }

            else -> {
                LogUtil.logChunked("冷冰冰课程数据TITLE---中间状态${i}")
            }
        }
    }

    /**
     * Starts as IDLE so that the first callback at either edge applies its look.
     */
    private var mCurrentState = State.IDLE

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Marks only the icon at position and clears the others, skipping null slots. The listeners
     * here pass only 1 or 2, so the balance icon at index 0 is only ever cleared.
     */
    fun selectPayImage(position: Int) {
        for (index in payImgs.indices) {
            if (index == position) {
                payImgs[index]?.setImageResource(R.mipmap.icon_my_baby_file_select)
            } else {
                payImgs[index]?.setImageResource(R.mipmap.icon_my_baby_file_noselect)
            }
        }
    }


    override fun createContentView(ctx: Context): LinearLayout {
        val view = ctx.verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            val inflater = context.layoutInflater
            // Inflated with attachToRoot false and then added by hand, so the findViewById calls
            // below search the children of this vertical layout.
            val v = inflater.inflate(R.layout.activity_vip_checkout_ui, this, false)
            addView(v)
            toolbar = findViewById(R.id.checkout_vip_toolbar)
            appBarLayout = findViewById(R.id.checkout_vip_appbar)
            checkoutNameTv = findViewById(R.id.checkout_vip_name)
            checkOutTimeTv = findViewById(R.id.checkout_vip_expired_time)
            checkMoneyTv = findViewById(R.id.checkout_vip_money)
            relayoutWx = findViewById(R.id.checkout_vip_wx)
            relayoutZfb = findViewById(R.id.checkout_vip_zfb)
            // The order of these three assignments fixes the index meaning that selectedIndex and
            // selectPayImage rely on.
            payImgs[0] = findViewById(R.id.checkout_vip_ye_img)
            payImgs[1] = findViewById(R.id.checkout_vip_wx_img)
            payImgs[2] = findViewById(R.id.checkout_vip_zfb_img)
            rechargeBt = findViewById(R.id.checkout_rech_tv)
            relayoutOver = findViewById(R.id.checkout_vip_ye_layout)
            checkMoneyBottomTv = findViewById(R.id.checkout_vip_money_bottom)
            priceBt = findViewById(R.id.checkout_vip_renewal_price)
            priceLayout = findViewById(R.id.checkout_vip_renewal_price_layout)
            yePayLayout = findViewById(R.id.checkout_vip_money_check)
            vePayImg = findViewById(R.id.checkout_vip_money_check_img)
            sfTv = findViewById(R.id.checkout_vip_renewal_price_sf_tv)
            yeTv = findViewById(R.id.checkout_vip_renewal_price_sf_ye)
            backImg = findViewById(R.id.checkout_vip_back)
            vipBuyTv = findViewById(R.id.checkout_vip_renewal_fee)
        }
        return view;
    }
}
