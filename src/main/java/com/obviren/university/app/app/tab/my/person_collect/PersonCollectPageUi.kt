/*
 * Builds an Anko screen in three pieces by overriding its base component's builder hooks. The
 * first is a title bar with a back icon, a centred title and a right-hand text. The second is a
 * bottom action bar split into two equal areas. The third is a content area inflated from an XML
 * layout that holds a pager indicator and a ViewPager. Each builder stores the views it creates in
 * lateinit fields so callers can attach listeners and adapters afterwards. Reading any field
 * before its builder has run throws UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.my.person_collect

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import com.obviren.university.app.view.tab_layout.MyDetailsViewPagerIndicator

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The type parameter and the disposables are only passed through to the base component.
 */
class PersonCollectPageUi<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * Set by createTopView, which also sets rightTv.
     */
    lateinit var backImg: ImageView
    /**
     * Set by createContentView from the included layout, together with vplayout.
     */
    lateinit var viewpage: ViewPager
    lateinit var vplayout: MyDetailsViewPagerIndicator

    /**
     * The left weighted half of the bottom bar, holding selectAllImg and the 全选 label.
     */
    lateinit var selectAllLayout: LinearLayout
    lateinit var selectAllImg: ImageView

    /**
     * The right weighted half of the bottom bar, labelled 取消收藏.
     */
    lateinit var deleteAllLauout: LinearLayout

    /**
     * Right-aligned title-bar text, initially 编辑 and visible.
     */
    lateinit var rightTv: TextView

    override fun createTopView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white
                // Width comes from the back-button dimension and height matches the bar, which the
                // relativeLayout's own lparams size by activity_title_size.
                backImg = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setImageResource(R.mipmap.icon_back)
                }.lparams(dimen(R.dimen.activity_title_back), matchParent)
                textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "我的收藏"
                }.lparams(wrapContent, wrapContent) {
                    centerHorizontally()
                    centerVertically()
                }
                rightTv = textView {
                    textSize = 15f
                    visibility = View.VISIBLE
                    textColorResource = R.color.color_theme
                    // Centres only vertically, so within its fixed back-button width the text sits
                    // at the start edge.
                    gravity = Gravity.CENTER_VERTICAL
                    text = "编辑"
                }.lparams(dimen(R.dimen.activity_title_back), matchParent) {
                    alignParentRight()
                }
            }.lparams(matchParent, dimen(R.dimen.activity_title_size))
            // A 1dp grey divider between the title bar and the content.
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(matchParent, dip(1))
        }
    }


    override fun createBottomLayout(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(matchParent, dip(1))
            // Sets this bar root's own layout params to full width by 49dp, a height shared by the
            // 1dp divider and the row below.
            lparams(matchParent, dip(49))
            // Both halves get width 0 and weight 1, so they split the row equally; on a 360dp-wide
            // row each half is 180dp.
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    selectAllImg = imageView {
                        setImageResource(R.mipmap.icon_my_baby_file_noselect)
                    }.lparams(wrapContent, wrapContent)
                    textView {
                        text = "全选"
                        textColorResource = R.color.color_black
                        textSize = 14f
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(5)
                    }
                }.lparams(0, matchParent) {
                    weight = 1f
                }.apply {
                    selectAllLayout = this
                }
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    imageView {
                        // The delete icon is built but hidden with GONE, so it takes no space and
                        // the label is centred alone in its half.
                        visibility = View.GONE
                        setImageResource(R.mipmap.icon_my_baby_file_delete)
                    }.lparams(wrapContent, wrapContent)
                    textView {
                        text = "取消收藏"
                        textColorResource = R.color.color_black
                        textSize = 14f
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(5)
                    }
                }.lparams(0, matchParent) {
                    weight = 1f
                }.apply {
                    deleteAllLauout = this
                }
            }.lparams(matchParent, matchParent)
        }
    }


    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            // include inflates activity_person_collect into this layout and runs the lambda on the
            // inflated view, so find searches only inside it; an id missing there throws at the
            // cast to a non-null view.
            include<View>(R.layout.activity_person_collect) {
                vplayout = find(R.id.personCollectIndicator)
                viewpage = find(R.id.personCollectVP)
            }
        }
    }
}
