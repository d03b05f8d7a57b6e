/*
 * Builds a team member list screen with the Anko DSL: a themed title bar with back and filter
 * icons, a search row, and a content area inflated from an XML layout that holds a refreshable
 * recycler. The two overridden builders assign the lateinit view fields, and updateTitle later
 * reads them, so it must run only after the header exists. Clicks on back, filter and cancel go to
 * the TeamVipListContract.View2 listener. Focus on the search field shows or hides the cancel
 * text, but only once updateTitle has installed that focus listener.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.team.team_vip_list

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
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
import org.jetbrains.anko.editText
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
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * T is passed through to StateLayout unchanged, and listener receives every click callback wired
 * up in the header.
 */
class TeamVipListUi<T> (var listener: TeamVipListContract.View2) : StateLayout<T>(){

    /**
     * These fields are assigned only inside the two builders, so reading any of them before those
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var titleTv: TextView
    lateinit var filterTv: ImageView
    lateinit var closeEdText: TextView
    lateinit var serchEd: EditText
    lateinit var layout: LinearLayout
    lateinit var recyclerview: SpeedRecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout


    // Title bar (back, title, filter) followed by the search row
    override fun createHeaderView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            // Keeps a reference to the outer vertical container of the header.
            layout = this
            relativeLayout {
                backgroundResource = R.color.color_theme
                imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { listener.onFinsh() }
                    imageResource = R.mipmap.icon_back_whilt
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                titleTv = textView {
                    textSize = 17f
                    textColorResource = R.color.white
                    text = "已用VIP会员卡"
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerVertically()
                    centerHorizontally()
                }
                filterTv = imageView {
                   // The filter icon starts visible; case 3 of updateTitle sets it visible again,
                   // and the other cases leave it untouched.
                   visibility = View.VISIBLE
                    setOnClickListener { listener.onDialogFilter() }
                    setImageResource(R.mipmap.icon_partner_team_filter)
                }.lparams(width = wrapContent, height = matchParent){
                    centerVertically()
                    alignParentRight()
                    rightMargin = dip(15)
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            linearLayout{
                relativeLayout {
                    backgroundResource = R.drawable.bg_home_search
                    serchEd = editText(R.style.MyEditText) {
                        hint = "请输入姓名"
                        imeOptions = EditorInfo.IME_ACTION_SEARCH
                        singleLine = true
                        // 35dp of left padding keeps typed text clear of the search icon placed
                        // 5dp from the left edge; 50dp stays free on the right.
                        setPadding(dip(35), 0, dip(50), 0)
                        // setFilters replaces any existing filters, so input is capped at 20
                        // characters.
                        setFilters(arrayOf(InputFilter.LengthFilter(20)))
                        textSize = 14f
                        textColorResource = R.color.color_black
                        // Removing the EditText's own background leaves only the parent's
                        // bg_home_search drawable visible.
                        background = null
                    }.lparams(width = matchParent, height = matchParent)
                    imageView {
                        imageResource = R.mipmap.icon_home_search
                    }.lparams(width = wrapContent, height = wrapContent) {
                        alignParentLeft()
                        centerVertically()
                        leftMargin = dip(5)
                    }
                }.lparams(width = 0, height = dip(30)) {
                    weight = 1f
                    leftMargin = dip(18)
                    rightMargin = dip(18)
                    gravity = Gravity.CENTER_VERTICAL
                }
                // The cancel text starts GONE and appears only through onSearchFocusChange.
                closeEdText = textView {
                    visibility = View.GONE
                    text = "取消"
                    textSize = 15f
                    textColorResource = R.color.color_theme
                    setOnClickListener { listener.onSearchClose() }
                }.lparams(width = dip(50), height = wrapContent) {
                    gravity = Gravity.CENTER
                }
            }.lparams(width = matchParent, height = dip(50))
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout{
            // Both ids must exist in activity_partner_team_list, otherwise find fails when the
            // content is built.
            include<View>(R.layout.activity_partner_team_list) {
                recyclerview = find(R.id.activity_partner_team_list_recyclerview)
                smartRefreshLayout = find(R.id.activity_partner_team_list_smart)
            }
        }
    }

    /**
     * Shows cancel while the search field has focus and hides it when focus leaves.
     */
    private fun onSearchFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            closeEdText.visibility = View.VISIBLE
        } else {
            closeEdText.visibility = View.GONE
        }
    }

    /**
     * Sets the title from the role code: 1 gives "合伙人", 2 gives "经理", 3 gives "全部会员" and shows the
     * filter icon, and any other value gives "团队" (for example, 0 or 5).
     */
    fun updateTitle(act: Activity, team_role_code: Int) {
        when (team_role_code) {
            1 -> { //合伙人
                titleTv.text = "合伙人"
            }
            2 -> { //经理
                titleTv.text = "经理"
            }
            3 -> {
                titleTv.text = "全部会员"
                filterTv.visibility = View.VISIBLE
            }
            else -> { //团队
                titleTv.text = "团队"
            }
        }
        // The focus listener is attached here rather than at build time, so cancel toggling starts
        // only after this call; calling again replaces the earlier listener.
        serchEd.setOnFocusChangeListener { v, hasFocus -> onSearchFocusChange(v, hasFocus) }
    }

}
