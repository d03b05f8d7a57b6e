/*
 * Builds a course screen in code with Anko: a header row and a content area that the StateLayout
 * base class requests through its two create methods. The header is a 50dp toolbar with an icon
 * cell, a search box that takes the leftover width, and a right icon. The content is a 43dp tab
 * strip stacked above a ViewPager. Each lateinit field is set only while its create method runs,
 * so reading it earlier throws. No listeners are set here; the fields expose the views so other
 * code can wire the adapter, clicks and the overlay.
 */
package com.obviren.university.app.app.tab.course.course_fragment

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.tab_layout.MyViewPagerIndicator

import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CourseHeaderUi<T> : StateLayout<T>() {
    lateinit var toolbar:LinearLayout
    lateinit var searchHintTv: TextView
    lateinit var searchLayout:RelativeLayout
    lateinit var rightIcon:ImageView
    lateinit var popuTypeLayout:RelativeLayout
    lateinit var popuLayout:RelativeLayout
    lateinit var popuView:View
    lateinit var upImg:ImageView
    lateinit var babyImg:MyImageView
    lateinit var vp:ViewPager
    lateinit var goneLayout:RelativeLayout
    lateinit var vplayout:MyViewPagerIndicator
    override fun createContentView(ctx: Context): LinearLayout = ctx.linearLayout {
        orientation = LinearLayout.VERTICAL
        goneLayout = relativeLayout {
            verticalLayout {
                relativeLayout {
                    // 滑动的指示器
                    vplayout = ankoView({ MyViewPagerIndicator(it) }, 0) {
                        // View.elevation exists only from API 21, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            elevation = 0F//设置阴影高度为0即可
                        }
                        // Keeps tab titles out of the rightmost 58dp, which the expand button
                        // covers.
                        rightPadding = dip(58)
                    }.lparams(matchParent, dip(43))
                    // Children of the 43dp RelativeLayout stack in order, so this layer is drawn
                    // over the indicator; only its white children hide what lies beneath.
                    popuLayout = relativeLayout {
                        popuView = view{
                            backgroundColorResource = R.color.white
                            // Starts hidden. When shown, it blanks the strip left of the button,
                            // because its 58dp right margin matches the button width.
                            visibility = View.GONE
                        }.lparams(matchParent, matchParent) {
                            rightMargin = dip(58)
                        }
                        // 可展示的课程类型的按钮
                        popuTypeLayout = relativeLayout {
                            // A white background stops tabs behind the 58dp button from showing
                            // through.
                            backgroundColorResource = R.color.white
                            upImg = imageView {
                                imageResource = R.mipmap.icon_course_expand
                            }.lparams(wrapContent, wrapContent) { centerInParent() }
                        }.lparams(dip(58), matchParent) { alignParentRight() }
                    }.lparams(matchParent, dip(43))
                }.lparams(matchParent, dip(43))

                // viewpager
                vp = viewPager {
                    // FragmentPagerAdapter tags the fragments it keeps by the container's view id,
                    // so the pager needs a fixed id for those fragments to be found again.
                    id = R.id.fragment_vp
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)
        }
    }


    override fun createHeaderView(ctx: Context): LinearLayout = ctx.linearLayout {
        orientation = LinearLayout.VERTICAL
        toolbar = linearLayout {
            relativeLayout {
                // The 30dp icon is centered in a 50dp cell that fills the toolbar height.
                babyImg = ankoView({ MyImageView(it) }, 0) {
                    imageResource = R.mipmap.icon_course_add_baby
                }.lparams(dip(30), dip(30)){
                    centerInParent()
                }
            }.lparams(dip(50), matchParent)
            // A width of 0 with weight 1 gives the box whatever the two 50dp side cells leave: on
            // a 360dp-wide screen, 360 - 50 - 50 = 260dp.
            searchLayout = relativeLayout {
                backgroundResource = R.drawable.bg_home_search

                imageView {
                    imageResource = R.mipmap.icon_home_search
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(3)
                    alignParentLeft()
                    centerVertically()
                }
                // This view fills the box and centers its text, so the hint sits mid-box while the
                // search icon stays pinned 3dp from the left edge.
                searchHintTv = textView {
                    text = "搜索课程"
                    textSize = 14f
                    textColorResource = R.color.color_gray_c0
                    gravity = Gravity.CENTER
                }.lparams(matchParent, matchParent){
                    centerInParent()
                }
            }.lparams(0, dip(30)) {
                gravity = Gravity.CENTER_VERTICAL
                weight = 1F
            }
            // Its 50dp width matches the left cell, which keeps the search box centered in the
            // toolbar.
            rightIcon=imageView{
                imageResource=R.mipmap.icon_course_dowload
            }.lparams(dip(50), wrapContent) {
                gravity=Gravity.CENTER
            }
        }.lparams(matchParent, dip(50))
    }


}
