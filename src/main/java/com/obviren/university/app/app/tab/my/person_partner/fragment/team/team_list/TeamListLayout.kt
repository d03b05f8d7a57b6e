/*
 * Builds the team list screen as a state layout. The content is an XML-inflated list with
 * pull-to-refresh, and the header is built in code with a title bar and a search row. Header taps
 * on back, the filter icon and the cancel text go to the TeamListView held in presenter. The
 * lateinit view fields are set while the header and content are created. So showTitle may run only
 * after createHeaderView, and reading any field earlier throws.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_list

import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.recyclerview.SpeedRecyclerView
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedEditText
import org.jetbrains.anko.wrapContent

class TeamListLayout<in T>(var presenter: TeamListContract.TeamListView) : StateLayout<@UnsafeVariance T>() {
    /**
     * Assigned from the included layout in createContentView, like smartRefreshLayout.
     */
    lateinit var recyclerview: SpeedRecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var titleTv: TextView
    lateinit var closeEdText: TextView
    lateinit var filterTv: ImageView
    /**
     * Holds the header's root linear layout, assigned as the first step of createHeaderView.
     */
    lateinit var layout: LinearLayout
    lateinit var serchEd: EditText
    override fun createContentView(ctx: Context): LinearLayout =
            ctx.linearLayout {
                // Only the two ids below are looked up in the inflated layout, and a missing id
                // fails at find time.
                include<View>(R.layout.activity_partner_team_list) {
                    recyclerview = find(R.id.activity_partner_team_list_recyclerview)
                    smartRefreshLayout = find(R.id.activity_partner_team_list_smart)
                }
            }

    /**
     * Sets the title for list index 0 to 3 and falls back to the index-0 text for any other value.
     * Only index 3 makes the filter icon visible, and no branch hides it again, so it stays
     * visible once shown. Each call also replaces the search field's focus listener.
     */
    fun showTitle(index: Int) {
        when(index) {
            0 -> titleTv.text = "团队"
            1 -> titleTv.text = "合伙人"
            2 -> titleTv.text = "经理"
            3 -> {
                titleTv.text = "全部会员"
                filterTv.visibility = View.VISIBLE
            }
            else-> titleTv.text = "团队"
        }
        // The cancel text is visible only while the search field has focus: tapping the field
        // shows it, and moving focus elsewhere hides it.
        serchEd.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                closeEdText.visibility = View.VISIBLE
            }else{
                closeEdText.visibility = View.GONE
            }
        }
    }



    /**
     * The title bar height comes from activity_title_size, and the back icon fills that height at
     * the activity_title_back width.
     */
    override fun createHeaderView(ctx: Context): LinearLayout =
            ctx.linearLayout {
                layout = this
                relativeLayout {
                    backgroundResource = R.color.color_theme
                    imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        setOnClickListener {
                            presenter.onBackFinish()
                        }
                        imageResource = R.mipmap.icon_back_whilt
                    }.lparams(dimen(R.dimen.activity_title_back), matchParent) {

                    }
                    // Shows the index-0 title text until showTitle changes it.
                    titleTv = textView {
                        textSize = 17f
                        textColorResource = R.color.white
                        text = "团队"
                    }.lparams(wrapContent, wrapContent) {
                        centerHorizontally()
                        centerVertically()
                    }
                    // Stays hidden until showTitle is called with index 3, and tapping it asks the
                    // view to open its filter dialog.
                    filterTv = imageView {
                        visibility = View.GONE
                        setOnClickListener { presenter.onDialogFilter() }
                        imageResource = R.mipmap.icon_partner_team_filter
                    }.lparams(wrapContent, matchParent) {
                        alignParentRight()
                        rightMargin = dip(15)
                        centerVertically()
                    }
                }.lparams(matchParent, dimen(R.dimen.activity_title_size))
                linearLayout {
                    relativeLayout {
                        backgroundResource = R.drawable.bg_home_search
                        serchEd = themedEditText(R.style.MyEditText) {
                            hint = "请输入姓名"
                            textSize = 14f
                            textColorResource = R.color.color_black
                            // A one-element filter array caps input at 20 characters, and
                            // assigning filters replaces any filters the field had before.
                            var min = arrayOfNulls<InputFilter>(1)
                            min[0] = InputFilter.LengthFilter(20)
                            filters = min
                            singleLine = true
                            // The 35dp left padding leaves room for the search icon placed 5dp
                            // from the left edge, and the right padding keeps text 50dp from the
                            // right edge.
                            setPadding(dip(35), 0, dip(50), 0)
                            background = null
                            // The value 3 is EditorInfo.IME_ACTION_SEARCH, so the keyboard shows a
                            // search action key.
                            imeOptions = 3
                        }.lparams(matchParent, matchParent) {
                        }
                        imageView {
                            imageResource = R.mipmap.icon_home_search
                        }.lparams(wrapContent, wrapContent) {
                            leftMargin = dip(5)
                            alignParentLeft()
                            centerVertically()
                        }
                    }.lparams(0,dip(30)) {
                        weight = 1f
                        leftMargin = dip(18)
                        rightMargin = dip(18)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    // Hidden by default and toggled by the focus listener set in showTitle, and a
                    // tap goes to onSearchClose.
                    closeEdText = textView {
                        visibility = View.GONE
                        setOnClickListener { presenter.onSearchClose() }
                        text = "取消"
                        textSize = 15f
                        textColorResource = R.color.color_theme
                    }.lparams(dip(50), wrapContent) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(matchParent, dip(50))
            }
}
