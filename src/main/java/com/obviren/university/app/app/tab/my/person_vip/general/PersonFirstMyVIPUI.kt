/*
 * Builds the VIP page for the current user from an inflated layout, then wires its header, buttons
 * and collapsing toolbar. createContentView must run first, because it fills the lateinit view
 * fields that bindData and the scroll handlers read. bindData fills in the user's name, stored
 * mobile number and avatar, and sets the title. It sends clicks to the VipView presenter or to
 * other activities. As the app bar scrolls, onOffsetScrolled sorts each offset into expanded,
 * collapsed or in-between, and uses the shared state field so that applyBarState runs only when a
 * bar state is first entered.
 */
package com.obviren.university.app.app.tab.my.person_vip.general

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.view.BaseStateView
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_account.account_detaill.AccountOrderActivity
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.CheckoutVipActivity
import com.obviren.university.app.app.tab.my.person_vip.vip_model.VipView
import com.obviren.university.app.util.formatMobile
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.verticalLayout

/**
 * T is only passed on to BaseStateView, and p receives the checkout and back clicks.
 */
class PersonFirstMyVIPUI<T> (p :VipView):BaseStateView<T>(){
    lateinit var recyclerView: RecyclerView
    lateinit var toolbar: Toolbar
    lateinit var appBarLayout: AppBarLayout
    lateinit var bottomLayout: RelativeLayout
    lateinit var nameTv: TextView
    lateinit var timeTv: TextView
    lateinit var backImg: ImageView
    lateinit var titleTv: TextView
    lateinit var photoImg: MyImageView
    lateinit var detailTv: ImageView
    lateinit var bannerImg: ImageView
    lateinit var goneLayout: ImageView
    var presenter=p

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            backgroundResource = R.color.white
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

            // The find calls below look up ids inside this included layout, so it has to be added
            // before them.
            include<View>(R.layout.activity_first_vip_ui)

            recyclerView = find(R.id.vip_first_recyclerview)
            toolbar = find(R.id.vip_first_toolbar)
            appBarLayout = find(R.id.vip_first_appbar)
            bottomLayout = find(R.id.vip_first_bottom)
            nameTv = find(R.id.vip_first_name)
            timeTv = find(R.id.vip_first_expired_time)
            photoImg = find(R.id.vip_first_photo)
            titleTv = find(R.id.vip_first_title)
            backImg = find(R.id.vip_first_back)
            detailTv = find(R.id.vip_first_detail)
            bannerImg = find(R.id.vip_first_banner_img)
            goneLayout = find(R.id.gone_nowifi)
        }
    }

    /**
     * Holds the last bar state that was applied. It starts as IDLE, so the first offset of 0, or
     * one past halfway, always applies a state.
     */
    private var state: State = State.IDLE
    fun bindData(ctx: Context, act: Activity, result: MyVipResult, title: String, isPrompt: Boolean = true) {
        appBarLayout.addOnOffsetChangedListener { appBarLayout, offset ->
            appBarLayout?.let {
                onOffsetScrolled(appBarLayout,offset,act,ctx)
            }
        }
        if (isPrompt) {
            bottomLayout.visibility = View.VISIBLE
        } else {
            bottomLayout.visibility = View.VISIBLE
        }
        if (null!=result.data){
            if (result.data?.userInfo!=null){
                nameTv.text=result.data!!.userInfo?.name
                // The name comes from the result, but timeTv shows the mobile number saved in
                // local storage, formatted. If no number is stored, timeTv keeps its earlier text.
                val createDialogBuilder=ctx.createDialogBuilder()
                val phoneStr=createDialogBuilder.getString(StorageKeys.mobile)
                if (phoneStr.isNotEmpty()){
                    timeTv.text=phoneStr.formatMobile()
                }
                photoImg.setImageURI(result.data!!.userInfo?.avatar,true,false,R.mipmap.icon_default_photo_place)
            }
        }
        // An empty title leaves the title text that the layout already has.
        if (title.isNotEmpty()){
            titleTv.text=title
        }
        // Checkout and back go to the presenter, while the detail icon opens the order list with
        // key1 set to false.
        bottomLayout.setOnClickListener {
            presenter.onOnClkickCheckout()
        }
        detailTv.setOnClickListener {
            ctx.startActivity<AccountOrderActivity>(ZDActivity.key1 to false)
        }
        backImg.setOnClickListener {
            presenter.onBackFinish()
        }
        // The banner is hidden here, so its click route to CheckoutVipActivity with key1 "1" only
        // works if the banner is made visible later.
        bannerImg.visibility= View.GONE
        bannerImg.setOnClickListener {
            ctx.startActivity<CheckoutVipActivity>(ZDActivity.key1 to "1")
        }
    }

    fun onOffsetScrolled(appBarLayout: AppBarLayout, offset: Int, act: Activity, ctx: Context) {
        if (offset == 0) {
            if (state != State.EXPANDED) {
                applyBarState(State.EXPANDED,act,offset)

            }
            // state is set on every callback, but applyBarState above runs only on a change, so
            // ImmersionBar is not set up again for each scroll event.
            state = State.EXPANDED // 更改状态
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange() / 2) {
            if (state != State.COLLAPSED) {
                applyBarState(State.COLLAPSED,act,offset)

            }
            state = State.COLLAPSED // 更改状态
        } else {
            // 中间状态
            LogUtil.logChunked("冷冰冰课程数据TITLE---中态$offset")
            val bottomSheetColor = ctx.resources.getColor(R.color.color_black)
            // 根据滑动距离的百分比改变透明度 范围为（0-1） 透明度百分比
            val factor: Float = Math.abs(offset * 1.0f) / (appBarLayout.getTotalScrollRange() / 2)
            toolbar!!.setBackgroundColor(alphaColor(bottomSheetColor, factor))
        }
    }

    /**
     * The state parameter shadows the field. This method only applies the colours and leaves
     * updating the field to the caller.
     */
    fun applyBarState(state: State, act: Activity, offset: Int ) {
        when (state) {
            State.EXPANDED-> {
                ImmersionBar.with(act).statusBarColor(R.color.transparent)
                    .statusBarDarkFont(false)
                    .init()
                toolbar!!.setBackgroundResource(R.color.transparent)
            }
            State.COLLAPSED -> {
                ImmersionBar.with(act).statusBarColor(R.color.color_black)
                    .statusBarDarkFont(false)
                    .init()
                toolbar!!.setBackgroundResource(R.color.color_black)
            }
            // IDLE only logs the offset, and onOffsetScrolled never passes it in.
            State.IDLE ->{
                LogUtil.logChunked("冷冰冰课程数据TITLE---中间状态$offset")
            }
        }
    }

    // 计算透明度
    fun alphaColor(color: Int, factor: Float): Int {
        // Scales the source colour's alpha by factor, so an opaque colour at 0.5 gives 127. The
        // RGB is always a fixed grey of 76,76,76, whatever the source colour's RGB is.
        val alpha = (Color.alpha(color) * factor).toInt()
        return Color.argb(alpha, 76, 76, 76)
    }

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
