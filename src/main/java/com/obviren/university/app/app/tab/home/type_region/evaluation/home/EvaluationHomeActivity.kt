/*
 * Shows a two-tab evaluation screen, parents first and baby second, as a ViewPager driven by a
 * PagerSlidingTabStrip. onCreate sets the layout and a transparent status bar, with the back
 * button registered as the title bar. It then builds the pager from a new FamilyData whose tag
 * list is filled in setupViewPager, and the adapter takes its page count and titles from those
 * tags. Selecting a tab resizes the card container under the divider line: 400dp tall for position
 * 0 and 186dp for any other position. The margins stay the same in both cases.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.home

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.view.ShadowLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.tab.family.FamilyData
import com.obviren.university.app.app.tab.family.FamilyTag
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.view.tab_layout.PagerSlidingTabStrip
import com.obviren.university.app.view.tab_layout.VPIndicatorBean

class EvaluationHomeActivity : BaseJMActivity<EvaluationHomeContract.EvaluationHomeView, EvaluationHomeContract.EvaluationHomePresenter>(), EvaluationHomeContract.EvaluationHomeView {
    var adapter: EvaluationHomePagerAdapter? = null
    /**
     * The field is created with the base activity's request. mPresenter is backed by this field,
     * so assigning mPresenter replaces the instance this activity exposes.
     */
    private var presenter = EvaluationHomePresenterImpl(request) as EvaluationHomeContract.EvaluationHomePresenter

    override var mPresenter: EvaluationHomeContract.EvaluationHomePresenter
        get() = presenter
        set(value) {
            presenter = value
        }

    private fun setupViewPager(data: FamilyData) {
        val tags = arrayListOf(FamilyTag(0, "父母测评"), FamilyTag(1, "宝宝测评"))
        val stripTabs = listOf(VPIndicatorBean("父母测评", ""), VPIndicatorBean("宝宝测评", ""))
        // The tags have to be on data before the adapter is built, because the adapter's getCount
        // and getPageTitle read framilyTag. With these two tags the pager shows two pages.
        data.framilyTag = tags
        adapter = EvaluationHomePagerAdapter(supportFragmentManager, data)
        findViewById<ViewPager>(R.id.evaHomeViewpage).adapter = adapter
        // A limit of 2 keeps both fragments attached, so switching tabs does not tear down either
        // page.
        findViewById<ViewPager>(R.id.evaHomeViewpage).offscreenPageLimit = 2
        findViewById<PagerSlidingTabStrip>(R.id.evaHomeIndeicator).setViewPager(findViewById<ViewPager>(R.id.evaHomeViewpage))
        findViewById<PagerSlidingTabStrip>(R.id.evaHomeIndeicator).setCurrentPosition(0)
        findViewById<PagerSlidingTabStrip>(R.id.evaHomeIndeicator).setTextColorTypeResource(R.color.color_gray_8d, R.color.color_black)
        // Only onPageSelected does any work here; the two scroll callbacks are left empty on
        // purpose.
        findViewById<PagerSlidingTabStrip>(R.id.evaHomeIndeicator).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        // Heights and margins are written in dp and converted through
                        // ViewExtensions.dpToPx for this activity. Only the height differs between
                        // the two branches.
                        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, with(ViewExtensions) { this@EvaluationHomeActivity.dpToPx(400) })
                        params.setMargins(with(ViewExtensions) { this@EvaluationHomeActivity.dpToPx(14) },
                                with(ViewExtensions) { this@EvaluationHomeActivity.dpToPx(10) },
                                with(ViewExtensions) { this@EvaluationHomeActivity.dpToPx(14) },
                                with(ViewExtensions) { this@EvaluationHomeActivity.dpToPx(0) })
                        // A new LayoutParams object starts with no constraints, so the top anchor
                        // to the divider line must be set again or the card loses its vertical
                        // position.
                        params.topToBottom = R.id.evaHomeEvaluationLine
                        findViewById<ShadowLayout>(R.id.evaHomeBaLayout).setLayoutParams(params)
                    }
                    else -> {
                        // Any position other than 0 gets the shorter 186dp card; with two tags
                        // that is only the baby tab.
                        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, with(ViewExtensions) { this@EvaluationHomeActivity.dpToPx(186) })
                        params.setMargins(with(ViewExtensions) { this@EvaluationHomeActivity.dpToPx(14) },
                                with(ViewExtensions) { this@EvaluationHomeActivity.dpToPx(10) },
                                with(ViewExtensions) { this@EvaluationHomeActivity.dpToPx(14) },
                                with(ViewExtensions) { this@EvaluationHomeActivity.dpToPx(0) })
                        params.topToBottom = R.id.evaHomeEvaluationLine
                        findViewById<ShadowLayout>(R.id.evaHomeBaLayout).setLayoutParams(params)
                    }
                }
            }

        })
    }

    /**
     * Back button handler; it ignores the clicked view and calls the base activity's onBack.
     */
    private fun onBackClick(view: View) {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation_home)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).statusBarColor(R.color.color_gray_f3).init()
        ImmersionBar.setTitleBar(this@EvaluationHomeActivity, findViewById<ImageView>(R.id.evaHomeBack))
        // An empty FamilyData is passed in, and setupViewPager fills its tag list before the
        // adapter is created.
        setupViewPager(FamilyData())
        findViewById<ImageView>(R.id.evaHomeBack).setOnClickListener { onBackClick(it) }
    }
}
