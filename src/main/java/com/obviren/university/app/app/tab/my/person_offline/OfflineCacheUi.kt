/*
 * Builds the offline center screen from three parts: a title bar with a back arrow and a hidden
 * edit label, a content area with two equal-width tab labels above a ViewPager, and a bottom bar
 * split into select-all and delete halves. Each create method returns a freshly built LinearLayout
 * and stores the views other code needs in lateinit fields. Only the back arrow gets a click
 * listener here, which forwards to the presenter. The tabs, pager, edit label and bottom-bar
 * halves are exposed unwired, so they must be hooked up after the matching create method has run.
 */
package com.obviren.university.app.app.tab.my.person_offline

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.viewPager

/**
 * Offline center screen: title bar, cached / caching tabs with a pager,
 * and a select-all / delete bottom bar.
 */
class OfflineCacheUi<T>(var presenter: OfflineBackHandler, disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * Assigned only inside createContentView; reading it before that method runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewpage: ViewPager
    /**
     * Left tab label, filled background; pairs with exchangeTv, whose outlined background and
     * theme-colored text mark the other tab.
     */
    lateinit var rechargeTv: TextView
    lateinit var exchangeTv: TextView

    /**
     * Assigned in createTopView; starts GONE, so the edit label stays invisible until other code
     * shows it.
     */
    lateinit var rightTv: TextView
    lateinit var selectAllLayout: LinearLayout
    /**
     * Starts with the not-selected icon; the image must be swapped elsewhere to reflect select-all
     * state.
     */
    lateinit var selectAllImg: ImageView
    lateinit var deleteAllLauout: LinearLayout

    /**
     * Returns a vertical stack of the tab row, a divider, and the pager, which takes all remaining
     * height.
     */
    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    rechargeTv = textView {
                        backgroundResource = R.drawable.bg_account_recharge_solid_bg
                        text = "已缓存"
                        textSize = 15f
                        gravity = Gravity.CENTER
                        textColorResource = R.color.white
                    }.lparams(width = 0, height = dip(30)) { weight = 1f }
                    exchangeTv = textView {
                        backgroundResource = R.drawable.bg_account_exchange_bg
                        textSize = 15f
                        text = "缓存中"
                        gravity = Gravity.CENTER
                        textColorResource = R.color.color_theme
                    }.lparams(width = 0, height = dip(30)) { weight = 1f }
                }.lparams(width = matchParent, height = dip(69)) {
                    setMargins(dip(24), 0, dip(24), 0)
                }
                // A 1dp gray line separating the tab row from the pager; the same divider pattern
                // appears in all three sections.
                view { backgroundColorResource = R.color.color_gray_f3 }
                        .lparams(width = matchParent, height = dip(1))
                viewpage = viewPager {
                    // A fixed view id on the pager is what Android uses to save and restore the
                    // pager's state.
                    id = R.id.offline_vp
                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }

    /**
     * Builds a 49dp bar topped by a 1dp divider, with two equal clickable-looking halves and no
     * listeners attached here.
     */
    override fun createBottomLayout(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                view { backgroundColorResource = R.color.color_gray_f3 }
                        .lparams(width = matchParent, height = dip(1))
                // Called without a receiver, this applies the params to the vertical layout
                // itself, fixing the whole bottom bar at full width and 49dp tall.
                lparams(width = matchParent, height = dip(49))
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    selectAllLayout = linearLayout {
                        gravity = Gravity.CENTER
                        orientation = LinearLayout.HORIZONTAL
                        imageView {
                            imageResource = R.mipmap.icon_my_baby_file_noselect
                        }.lparams(width = wrapContent, height = wrapContent) {

                        }.also { selectAllImg = it }
                        textView {
                            text = "全选"
                            textColorResource = R.color.color_black
                            textSize = 14f
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(5)
                        }
                    }.also {
                        // Weight 1 with width 0 on both halves gives select-all and delete exactly
                        // half the bar each.
                        it.lparams(width = 0, height = matchParent) { weight = 1f }
                    }
                    deleteAllLauout = linearLayout {
                        gravity = Gravity.CENTER
                        orientation = LinearLayout.HORIZONTAL
                        imageView {
                            imageResource = R.mipmap.icon_my_baby_file_delete
                        }.lparams(width = wrapContent, height = wrapContent)
                        textView {
                            text = "删除"
                            textColorResource = R.color.color_black
                            textSize = 14f
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(5)
                        }
                    }.also {
                        it.lparams(width = 0, height = matchParent) { weight = 1f }
                    }
                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }

    /**
     * Returns the title bar and a divider under it; the bar height comes from the
     * activity_title_size dimension.
     */
    override fun createTopView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                relativeLayout {
                    backgroundResource = R.color.white
                    imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        // The only listener set in this class: tapping the back arrow calls
                        // presenter.onBackFinish().
                        setOnClickListener { presenter.onBackFinish() }
                        imageResource = R.mipmap.icon_back
                    }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                    textView {
                        textSize = 17f
                        text = "离线中心"
                        textColorResource = R.color.black
                    }.lparams {
                        // Centered in the RelativeLayout itself, so the title stays centered
                        // regardless of the back and edit views' widths.
                        centerHorizontally()
                        centerVertically()
                    }
                    rightTv = textView {
                        textSize = 15f
                        visibility = View.GONE
                        gravity = Gravity.CENTER_VERTICAL
                        text = "编辑"
                        textColorResource = R.color.color_theme
                    }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent) {
                        alignParentRight()
                    }
                }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
                view { backgroundColorResource = R.color.color_gray_f3 }
                        .lparams(width = matchParent, height = dip(1))
            }
        }
    }
}
