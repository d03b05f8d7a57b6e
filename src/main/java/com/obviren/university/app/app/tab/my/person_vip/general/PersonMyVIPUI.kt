/*
 * Builds the VIP profile screen by inflating one XML layout, caching its views, filling them from
 * a MyVipResult, and tinting the toolbar and status bar as the collapsing app bar scrolls.
 * createContentView must run first, because showVipInfo and the scroll handlers use the lateinit
 * view fields it assigns. showVipInfo attaches the app bar offset listener, which sends every
 * offset to updateAppBarState. That method stores the last settled State and calls applyStatusBar
 * only when the state changes; offsets in between set a translucent toolbar colour instead.
 */
package com.obviren.university.app.app.tab.my.person_vip.general

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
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
import com.zd.university.library.view.BaseAnkoUI
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_account.account_detaill.AccountOrderActivity
import com.obviren.university.app.app.tab.my.person_vip.bean.MyVipResult
import com.obviren.university.app.app.tab.my.person_vip.vip_model.VipView
import com.obviren.university.app.util.kotlin.ActivityIntents
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

@Suppress("DEPRECATION")
class PersonMyVIPUI<T>(p: VipView): BaseAnkoUI<T>() {
	/**
	 * Receives the back and checkout clicks wired in showVipInfo.
	 */
	var presenter: VipView = p
	/**
	 * Last settled scroll state, so applyStatusBar runs once per change rather than on every
	 * offset event; it starts as IDLE, so the first EXPANDED or COLLAPSED offset always applies
	 * its colours.
	 */
	private var state: State = State.IDLE
	lateinit var toolbar: Toolbar
	lateinit var backImg: ImageView
	lateinit var detailTv: ImageView
	lateinit var titleTv: TextView
	lateinit var recyclerView: RecyclerView
	lateinit var appBarLayout: AppBarLayout
	lateinit var bottomLayout: RelativeLayout
	lateinit var photoImg: MyImageView
	lateinit var catImg: MyImageView
	lateinit var nameTv: TextView
	lateinit var timeTv: TextView
	lateinit var expImg: ImageView
	lateinit var renewalFeeTv: TextView
	lateinit var goneLayout: ImageView//无网络

	override fun createContentView(ctx: Context):LinearLayout = ctx.verticalLayout {
		backgroundColorResource = R.color.white
		layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
		// The layout is inflated with attachToRoot false and added by hand at the end, so the
		// vertical layout holds exactly one child.
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val view = inflater.inflate(R.layout.activity_vip_ui, this,false)
		toolbar = view.findViewById(R.id.vip_toolbar) as Toolbar
        titleTv = view.findViewById(R.id.vip_title) as TextView
        detailTv = view.findViewById(R.id.vip_detail) as ImageView
        backImg = view.findViewById(R.id.vip_back) as ImageView
		recyclerView = view.findViewById(R.id.vip_recyclerview) as RecyclerView
		appBarLayout = view.findViewById(R.id.vip_appbar) as AppBarLayout
		bottomLayout = view.findViewById(R.id.vip_bottom) as RelativeLayout
		photoImg = view.findViewById(R.id.vip_photo) as MyImageView
		catImg = view.findViewById(R.id.vip_bg_cat) as MyImageView
		nameTv = view.findViewById(R.id.vip_name) as TextView
		timeTv = view.findViewById(R.id.vip_expired_time) as TextView
		expImg = view.findViewById(R.id.vip_bg_expired) as ImageView
		renewalFeeTv = view.findViewById(R.id.vi_go_renewal_fee) as TextView
		goneLayout = view.findViewById(R.id.gone_nowifi) as ImageView
		addView(view)
	}

	/**
	 * Keeps the source colour's alpha scaled by alpha but always uses RGB 76,76,76; for a fully
	 * opaque baseColor and alpha 0.5, 255 × 0.5 = 127.5 truncates to 127.
	 */
	fun colorWithAlpha(baseColor:Int,alpha:Float):Int {
		val a = Color.alpha(baseColor) * alpha
		val r = 76
		val g = 76
		val b = 76
		return Color.argb(a.toInt(), r, g, b)
	}

	@SuppressLint("SetTextI18n")
	fun showVipInfo(ctx: Context, act: Activity, result: MyVipResult, title: String, bottomVisible: Boolean = true,flag:Int) {
		// Each call adds another listener to the same AppBarLayout.
		appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
			if(appBarLayout != null)
				updateAppBarState(appBarLayout,offset,act,ctx)
		})
		// bottomVisible defaults to true, so the checkout bar shows unless a caller passes false.
		if (bottomVisible) bottomLayout.visibility = View.VISIBLE else bottomLayout.visibility = View.GONE
		bottomLayout.setOnClickListener { presenter.onOnClkickCheckout() }
		if (title.isNotEmpty()) titleTv.text = title
		detailTv.setOnClickListener {
			// Opens the order screen with key1 set to false.
			ActivityIntents.internalStartActivity(ctx, AccountOrderActivity::class.java, arrayOf(ZDActivity.key1 to false))
		}
		backImg.setOnClickListener { presenter.onBackFinish() }
		catImg.setImageURIRoundConrners(R.mipmap.icon_my_vip_cat,R.mipmap.icon_my_vip_cat)
		// With no data or no userInfo, the photo falls back to the placeholder and both texts are
		// cleared, while expImg and renewalFeeTv keep their earlier visibility.
		if (result.data != null) {
			val userInfo = result.data?.userInfo
			if(userInfo != null) {
				photoImg.setImageURI(userInfo.avatar, true, false, R.mipmap.icon_default_photo_place)//头像
				nameTv.text = userInfo.name//名字
				timeTv.text = userInfo.vipDesc
				// 0 and 1 hide the expired badge; any other value, including negatives, shows it.
				when (userInfo.vipStatus) {
					0 -> {//未开通
						expImg.visibility = View.GONE
						renewalFeeTv.visibility = View.GONE
					}
					1 -> {//已开通
						expImg.visibility = View.GONE
						if(flag == 1) {
							renewalFeeTv.visibility = View.GONE
						}else{
							renewalFeeTv.visibility = View.GONE
						}
					}
					else -> {//已过期
						expImg.visibility = View.VISIBLE
						renewalFeeTv.visibility = View.GONE
					}
				}
			}else{
				photoImg.setImageResource(R.mipmap.icon_default_photo_place)//头像
				nameTv.text = ""//名字
				timeTv.text = ""//时间
			}
		}else{
			photoImg.setImageResource(R.mipmap.icon_default_photo_place)//头像
			nameTv.text = ""//名字
			timeTv.text = ""//时间
		}

		renewalFeeTv.setOnClickListener { }
	}

	/**
	 * IDLE is only the starting value; updateAppBarState stores only EXPANDED or COLLAPSED.
	 */
	enum class State {
		EXPANDED,
		COLLAPSED,
		IDLE
	}
	//设置AppBarLayout滑动监听
	fun updateAppBarState(mAppBarLayout: AppBarLayout, verticalOffset: Int,act: Activity,ctx: Context) {
		// A zero offset means the bar is fully open; when scrolling up, offsets are zero or
		// negative, so abs is taken.
		if (verticalOffset == 0) {
			if (state != State.EXPANDED)
				applyStatusBar(State.EXPANDED,act,verticalOffset)
			state = State.EXPANDED
		} else if (Math.abs(verticalOffset) >= mAppBarLayout.totalScrollRange/2) {
			if (state != State.COLLAPSED)
				applyStatusBar(State.COLLAPSED,act,verticalOffset)
			state = State.COLLAPSED
		} else {
			LogUtil.logChunked("冷冰冰课程数据TITLE---中态"+verticalOffset)
			val color = ctx.resources.getColor(R.color.color_black)
			// Fraction of the way to the collapse threshold, e.g. range 300 gives threshold 150,
			// so offset -60 gives 60/150 = 0.4 of the colour's alpha.
			val color2 = Math.abs(verticalOffset*1.0f)/(mAppBarLayout.totalScrollRange/2)
			toolbar.setBackgroundColor(colorWithAlpha(color,color2))
		}
	}

	/**
	 * verticalOffset is used only for logging in the fallback branch.
	 */
	fun applyStatusBar(state: State,act: Activity,verticalOffset:Int) {
		when (state) {
			State.EXPANDED -> {
				//修改状态颜色
				ImmersionBar.with(act)
						.statusBarColor(R.color.transparent)
						.statusBarDarkFont(false)
						.init()
				toolbar.setBackgroundResource(R.color.transparent)
			}
			State.COLLAPSED -> {
				//修改状态颜色
				ImmersionBar.with(act)
						.statusBarColor(R.color.color_black)
						.statusBarDarkFont(false)
						.init()
				// The toolbar background switches together with the status bar colour, so both
				// stay the same colour.
				toolbar.setBackgroundResource(R.color.color_black)
			}
			else ->{
				//中间状态
				LogUtil.logChunked("冷冰冰课程数据TITLE---中间状态"+verticalOffset)
			}
		}
	}
}
