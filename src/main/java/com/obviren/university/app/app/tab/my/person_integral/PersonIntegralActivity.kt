/*
 * Shows the user's points home screen: a grid list built from one points response, under a toolbar
 * that fades from clear to white as the list scrolls. onCreate builds the layout and wires the
 * adapter and listeners in onInitData. It then shows the loading state and asks the presenter to
 * load. The presenter later calls onResponseIntegralHome, which refills the shared items list and
 * refreshes the adapter. The same items list backs both the MultiTypeAdapter and the span lookup,
 * so each row's width follows its item type; a top-right popup opens the exchange record, points
 * detail and rule screens.
 */
package com.obviren.university.app.app.tab.my.person_integral

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zd.university.library.ScreenUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.BaseJMActivity
import com.obviren.university.app.app.main.MainActivity
import com.obviren.university.app.app.tab.course.course_fragment.bean.CourseID
import com.obviren.university.app.app.tab.my.person_daily.DailyData
import com.obviren.university.app.app.tab.my.person_daily.DailyIntegralDataResult
import com.obviren.university.app.app.tab.my.person_daily.DailyIntegralStartCourse
import com.obviren.university.app.app.tab.my.person_daily.DailyRecommendCourse
import com.obviren.university.app.app.tab.my.person_daily.DailyResult
import com.obviren.university.app.app.tab.my.person_daily.DailyTitleResult
import com.obviren.university.app.app.tab.my.person_daily.adapter.DailyIntegralAdapter
import com.obviren.university.app.app.tab.my.person_daily.adapter.DailyRecommendDelegate
import com.obviren.university.app.app.tab.my.person_daily.adapter.DailyTitleDelegate
import com.obviren.university.app.app.tab.my.person_integral.activity_rule.ActivityRuleActivity
import com.obviren.university.app.app.tab.my.person_integral.adapter.DailyIntegralTitleBinder
import com.obviren.university.app.app.tab.my.person_integral.exch_record.IntegralExchRecordActivity
import com.obviren.university.app.app.tab.my.person_integral.points_details.IntegralPointsDetailsActivity
import com.obviren.university.app.app.tab.my.person_partner.popu_dialog.PartnerPopup
import com.obviren.university.app.view.recyclerview.MyGridLayoutMananger
import kotlinx.android.synthetic.main.activity_person_integral.*
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.dimen
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class PersonIntegralActivity : BaseJMActivity<PersonIntegralContract.PersonIntegralContractView, PersonIntegralContract.PersonIntegralPresenter>(), PersonIntegralContract.PersonIntegralContractView {

    /**
     * Created when the activity is constructed, before onCreate, with the request manager from
     * request.
     */
    override var mPresenter: PersonIntegralContract.PersonIntegralPresenter = PersonIntegralPresenterImpl(request)

    /**
     * Assigned at the start of onCreate; any use before that throws.
     */
    lateinit var ui: PersonIntegralLayout<PersonIntegralActivity>
    /**
     * Single list instance shared by the adapter and the span lookup; onResponseIntegralHome
     * clears and refills it rather than replacing it, so both keep seeing current rows.
     */
    var items: MutableList<Any> = mutableListOf()
    var adapter: MultiTypeAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = PersonIntegralLayout()
        ui.setContentView(this)
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .navigationBarColor(R.color.color_gray_f3)
                .statusBarDarkFont(false)
                .init()
        // setTitleBar is applied only from Lollipop up; older devices keep the toolbar at its
        // laid-out position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar.setTitleBar(this, PersonIntegralToolbar)
        }
        // The adapter must be attached before the request starts, because the response writes into
        // items and notifies adapter.
        onInitData()
        ui.showLoadView()
        mPresenter.loadIntegralHome()

        // When a course-start event arrives, this screen finishes first and then posts tab
        // changes: courseTypeId 0 selects the FRAMILY tab and posts CourseID "0", any other id
        // selects HOME.
        RxUtil.subscribe(DailyIntegralStartCourse::class.java, disposables, {
            finish()
            if (it.courseTypeId == 0) {
                RxUtil.post(MainActivity.TabType.FRAMILY)
                RxUtil.post(CourseID(it.courseTypeId.toString()))
            } else {
                RxUtil.post(MainActivity.TabType.HOME)
            }
        })
    }

    /**
     * Registers one binder per item class, so every object put into items must be one of these
     * four types or the adapter cannot bind it.
     */
    fun onInitData() {
        adapter = MultiTypeAdapter(items)
        adapter?.register(DailyData::class.java, DailyIntegralTitleBinder())
        adapter?.register(DailyIntegralDataResult::class.java, DailyIntegralAdapter())
        adapter?.register(DailyRecommendCourse::class.java, DailyRecommendDelegate())
        adapter?.register(DailyTitleResult::class.java, DailyTitleDelegate())

        val mLayoutManager: RecyclerView.LayoutManager = run {
            val manager = MyGridLayoutMananger(this, 2)
            // Recommended courses take one column, everything else the full row
            val mSpanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    try {
                        // Any exception here, such as a position past the end of items, falls
                        // through to the full-row width of 2.
                        if (items[position] is DailyRecommendCourse) {
                            return 1
                        }
                    } catch (e: java.lang.Exception) {
                    }
                    return 2
                }
            }
            manager.spanSizeLookup = mSpanSizeLookup
            manager
        }
        IntegralRecyclerView.layoutManager = mLayoutManager
        IntegralRecyclerView.adapter = adapter
        IntegralSmart.setEnableAutoLoadMore(false)
        IntegralSmart.setEnableOverScrollDrag(true)
        IntegralSmart.setEnablePureScrollMode(true)
        IntegralSmart.setEnableOverScrollBounce(true)
        IntegralSmart.setEnableNestedScroll(true)
        IntegralSmart.setEnableScrollContentWhenLoaded(true)
        IntegralSmart.setEnableLoadMore(false)
        IntegralSmart.setEnableRefresh(false)
        IntegralRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running sum of vertical deltas, so it tracks the list offset only if the list starts
            // at the top; scrolling back up subtracts.
            private var scrolled = 0

            // Fades the toolbar in over the first 180px of scrolling
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolled += dy
                // For example, scrolled 90 gives alpha 0.5 and a half-opaque white toolbar. Icons
                // and status bar font switch back to light only when the offset returns to exactly
                // 0.
                if (scrolled <= 180) {
                    val alpha: Float = scrolled.toFloat() / 180
                    PersonIntegralToolbar.setBackgroundColor(ColorUtils.blendARGB(
                            0, ContextCompat.getColor(this@PersonIntegralActivity, R.color.white), alpha))
                    if (alpha == 0f) {
                        ImmersionBar.with(this@PersonIntegralActivity)
                                .statusBarColor(R.color.transparent)
                                .navigationBarColor(R.color.color_gray_f3)
                                .statusBarDarkFont(false)
                                .init()
                        PersonIntegralBack.setImageResource(R.mipmap.icon_back_whilt)
                        PersonIntegralMore.setImageResource(R.mipmap.icon_daily_integral_right)
                    }
                } else {
                    // Past 180 the toolbar is fully white, so dark status bar text and dark icons
                    // are applied; this runs again on every scroll event beyond that point.
                    ImmersionBar.with(this@PersonIntegralActivity)
                            .statusBarColor(R.color.transparent)
                            .navigationBarColor(R.color.color_gray_f3)
                            .statusBarDarkFont(true)
                            .init()
                    PersonIntegralBack.setImageResource(R.mipmap.icon_back)
                    PersonIntegralMore.setImageResource(R.mipmap.icon_daily_integral_right_black)
                    PersonIntegralToolbar.setBackgroundColor(ColorUtils.blendARGB(
                            0, ContextCompat.getColor(this@PersonIntegralActivity, R.color.white), 1f))
                }
            }
        })

        PersonIntegralBack.setOnClickListener {
            onBack()

        }
        PersonIntegralMore.setOnClickListener {
            showRightMenu(this)
        }

    }

    /**
     * Content is shown only when code is 1 and data is present; an empty DailyResult from a failed
     * request lands in the default view unless its defaults satisfy that check.
     */
    override fun onResponseIntegralHome(result: DailyResult) {
        if (result.code == 1 && result.data != null) {
            ui.showContentView()
            // Clearing first makes a repeated load replace rows instead of appending duplicates.
            items.clear()
            items.add(result.data!!)
            items.add(DailyIntegralDataResult(result.data!!.courseList))
            // The title text depends on the stored personalised-recommendation flag.
            if (createDialogBuilder(this).getBoolean(StorageKeys.getPersonaliseRecommend())) {
                items.add(DailyTitleResult(2, "为你推荐"))
            } else {
                items.add(DailyTitleResult(2, "热门课程"))
            }
            // Each recommended course gets its 0-based position in the recommendation list, not
            // its index in items, which is offset by the three rows above.
            for ((index, item) in result.data!!.recommendCourses.withIndex()) {
                item.pos = index
                items.add(item)
            }
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        } else {
            ui.showDefaultView(R.mipmap.icon_default_my_opinion, "暂无获取到积分数据~")
        }
    }

    /**
     * Builds a new popup on each tap and anchors it to the more button.
     */
    private fun showRightMenu(activity: Activity) {
        val testPopu: PartnerPopup = PartnerPopup.create().setContext(activity).setContentView(R.layout.dialog_person_integral_right).setAnimationStyle(R.style.RightTop2PopAnim).setFocusAndOutsideEnable(true).apply()
        // Horizontal offset is 20dp minus half the button width; vertical offset centres the
        // button within the toolbar height and then subtracts dp_20.
        testPopu.showAtAnchorView(PersonIntegralMore, 2, 4, (ScreenUtil.dpToPx(20.toFloat()) - PersonIntegralMore.width / 2),
                ((PersonIntegralToolbar.height - PersonIntegralMore.height) / 2) - activity.dimen(R.dimen.dp_20))

        testPopu.getContentView()!!.findViewById<LinearLayout>(R.id.dialogPersonIntegralExchangeRecord).setOnClickListener({
            // 兑换记录
            startActivity<IntegralExchRecordActivity>()
            testPopu.dismiss()
        })
        testPopu.getContentView()!!.findViewById<LinearLayout>(R.id.dialogPersonIntegralDetail).setOnClickListener({
            // 积分明细
            startActivity<IntegralPointsDetailsActivity>()
            testPopu.dismiss()
        })
        testPopu.getContentView()!!.findViewById<LinearLayout>(R.id.dialogPersonIntegralRule).setOnClickListener({
            // 积分规则
            startActivity<ActivityRuleActivity>()
            testPopu.dismiss()
        })
    }

    override fun onStart() {
        super.onStart()
        // Reports the name "PersonDailyActivity" on every start, not this class's name.
        setActivityName("PersonDailyActivity")
    }
}
