/*
 * Builds a partner screen: a header with a back button, a 账户/团队 toggle and a plus icon, above an
 * inflated content area that holds a pull-to-refresh layout and a two-page ViewPager. The
 * StateLayout base calls createHeaderView and createContentView, which fill the lateinit views.
 * bind reads viewpage, accTv and teamTv, so it must run after both. bind installs or refreshes the
 * pager adapter and keeps the toggle and currentPage in step with the pager. updateTabs restyles
 * both tabs, and back and plus clicks go to p.
 */
package com.obviren.university.app.app.tab.my.person_partner

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import app.partner.pager.PartnerTeamPagerAdapter

class PartnerTeamUi<T>(var p: PartnerView ):StateLayout<T>() {

    lateinit var teamTv: TextView
    lateinit var accTv: TextView
    lateinit var showDialogImg: ImageView
    lateinit var layout: LinearLayout
    lateinit var viewpage: ViewPager
    lateinit var smartRefreshLayout: SmartRefreshLayout
    /**
     * Stays null until the first bind; later binds reuse it.
     */
    var pagerAdapter: PartnerTeamPagerAdapter? = null
    /**
     * Pager index of the shown tab: 0 is 账户 and 1 is 团队, matching the title list built in bind.
     * bind restores it with setCurrentItem.
     */
    var currentPage: Int = 0

    /**
     * Styles the team tab as selected, then moves the pager to page 1. If bind's listener is
     * registered and the page really changes, onPageSelected repeats these same updates, so the
     * end state is the same.
     */
    private fun onTeamSelected(ctx: Context, view: View) {
        // 更新Tab
        updateTabs(false, ctx)
        viewpage.currentItem=1
        currentPage = 1
    }

    private fun onAccountSelected(ctx: Context, view: View) {
        // 更新Tab
        updateTabs(true, ctx)
        viewpage.currentItem=0
        currentPage = 0
    }

    private fun onBackClicked(view: View) {
        p.onBackFinish()
    }

    private fun onShowDialogClicked(view: View) {
        p.onShowDialog()
    }
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            val contentView =
                ctx.layoutInflater.inflate(R.layout.activity_partner_team, this, false)
            smartRefreshLayout = contentView.findViewById(R.id.partner_acc_team_smart)
            viewpage = contentView.findViewById(R.id.partner_acc_team_vp)
            addView(contentView)
            contentView.lparams(width = matchParent, height = matchParent)
        }
    }

    override fun createHeaderView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            // Kept so the header row can be reached after creation.
            layout = this
            lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            backgroundResource = R.color.white
            // The row is switched to horizontal so the back icon, toggle and plus icon sit side by
            // side.
            orientation = LinearLayout.HORIZONTAL
            // 返回
            imageView {
                scaleType = ImageView.ScaleType.CENTER
                setOnClickListener {
                    onBackClicked(it)
                }
                imageResource = R.mipmap.icon_back
            }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent) {
                gravity = Gravity.LEFT
            }
            // 账户/团队切换
            verticalLayout {
                // The two tabs overlap inside this 140dp frame: 102dp plus 72dp is 174dp, so they
                // share 34dp. accTv is pinned right and teamTv left. The starting styles match
                // updateTabs(true).
                frameLayout {
                    textView {
                        textColorResource = R.color.color_theme
                        text = "账户"
                        gravity = Gravity.CENTER
                        textSize = 17f
                        backgroundResource = R.drawable.bg_partner_bg
                        leftPadding = dip(32)
                        // Stored so updateTabs and bind can restyle it and attach its click
                        // listener.
                        accTv = this@textView
                    }.lparams(width = dip(102), height = dip(28)) {
                        gravity = Gravity.RIGHT
                    }
                    textView {
                        textColorResource = R.color.white
                        text = "团队"
                        gravity = Gravity.CENTER
                        textSize = 17f
                        backgroundResource = R.drawable.bg_partner_solid_bg
                        teamTv = this@textView
                    }.lparams(width = dip(72), height = dip(28)) {
                        gravity = Gravity.LEFT
                    }
                }.lparams { width = dip(140); height = dip(28); gravity = Gravity.CENTER_HORIZONTAL }
            }.lparams(width = 0, height = wrapContent) {
                weight = 1f
                gravity = Gravity.CENTER_VERTICAL
            }
            imageView {
                rightPadding = dip(17)
                setOnClickListener {
                    onShowDialogClicked(it)

                }
                imageResource = R.mipmap.icon_my_partner_plus
                showDialogImg = this@imageView
            }.lparams(width = wrapContent, height = matchParent) {
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }
        }
    }
    fun bind(fragmentManager: FragmentManager, c: Context, result: PartnerTeamResult) {
        // Page titles in pager order, matching the 0 and 1 indices used for currentPage.
        var list = ArrayList<String>()
        list.add("账户")
        list.add("团队")
        var y = pagerAdapter
        // The adapter is built only on the first bind. Later calls pass the new result through
        // updateResult, and the existing pages stay.
        if (y == null) {
            pagerAdapter = PartnerTeamPagerAdapter(fragmentManager, list, result)
            viewpage.setAdapter(pagerAdapter)

        } else {
            y.updateResult(result)
        }

        viewpage.offscreenPageLimit=1
        viewpage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(arg0: Int) {

            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }

            // Maps a swipe back onto the toggle. Index 0 selects 账户, and any other index selects
            // 团队.
            override fun onPageSelected(arg0: Int) {
                if (arg0 == 0) {
                    updateTabs(true, c)
                    currentPage = 0
                } else {
                    updateTabs(false, c)
                    currentPage = 1
                }
            }
        })

        // Restores the page that was shown before this bind.
        viewpage.setCurrentItem( currentPage)
        accTv.setOnClickListener {
            onTeamSelected(c, it)
        }

        teamTv.setOnClickListener {
            onAccountSelected(c, it)
        }
    }

    /**
     * 更新页面Tab
     *
     * @param accountSelected
     * @param ctx
     */
    fun updateTabs(accountSelected: Boolean, ctx: Context) {
        // The selected tab gets the outlined background, theme-colored text and the wider 102dp
        // width. The other tab gets the solid background, white text and 72dp.
        if(accountSelected) {
            accTv.backgroundResource = R.drawable.bg_partner_bg
            accTv.textColorResource = R.color.color_theme
            teamTv.backgroundResource = R.drawable.bg_partner_solid_bg
            teamTv.textColorResource = R.color.white
            // Assigning layoutParams back, instead of only changing the width in place, makes the
            // view request a new layout so the width takes effect.
            accTv.layoutParams = accTv.layoutParams.apply { width = ctx.dip(102) }
            accTv.leftPadding=ctx.dip(30)
            teamTv.layoutParams = teamTv.layoutParams.apply { width = ctx.dip(72) }
            teamTv.rightPadding=0
            // Elevation exists only from API 21. The unselected solid tab is raised to 2f, so it
            // is drawn above the selected tab where the two overlap.
            if (Build.VERSION.SDK_INT >= 21) {
                teamTv.elevation = 2f;
                accTv.elevation = 0f;
            }
        } else {
            teamTv.backgroundResource = R.drawable.bg_partner_bg
            teamTv.textColorResource = R.color.color_theme

            accTv.backgroundResource = R.drawable.bg_partner_solid_bg
            accTv.textColorResource = R.color.white

            accTv.layoutParams = accTv.layoutParams.apply { width = ctx.dip(72) }
            accTv.leftPadding=0
            teamTv.layoutParams = teamTv.layoutParams.apply { width = ctx.dip(102) }
            // The padding moves to the right side here because teamTv is pinned left and widens
            // toward the right.
            teamTv.rightPadding=ctx.dip(30)
            if (Build.VERSION.SDK_INT >= 21) {
                accTv.elevation = 2f;
                teamTv.elevation = 0f;
            }
        }
    }
}
