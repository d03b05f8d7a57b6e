/*
 * Builds the message-center screen with Anko in two parts. The top view is a title bar, with a
 * back icon, a centred title and a right-hand text action, above a one-dip divider. The content
 * view is inflated from an XML layout that holds the view pager, its indicator and a banner. Both
 * builders assign the lateinit fields as they create or find the views, so reading a field before
 * its builder has run throws UninitializedPropertyAccessException. The disposables are passed
 * straight to the base component.
 */
package com.obviren.university.app.app.tab.my.person_notification

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class PersonNotificationUi<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    override fun createTopView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            // 头
            relayoutTitle = relativeLayout {
                backgroundResource = R.color.white
                /*返回*/
                backImg = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    imageResource = R.mipmap.icon_back
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                // Centred both ways in the bar, so the title stays in the middle whatever the
                // width of the back icon.
                textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "消息中心"
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerHorizontally()
                    centerVertically()
                }
                // Spans the full bar height so that gravity can centre its text vertically, and
                // sits against the right edge with a 15-dip margin.
                rightTv = textView {
                    visibility = View.VISIBLE
                    gravity = Gravity.CENTER_VERTICAL
                    textSize = 15f
                    textColorResource = R.color.color_theme
                    text = "全部已读"
                }.lparams(width = wrapContent, height = matchParent) {
                    alignParentRight()
                    rightMargin = dip(15)
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            // A grey divider, one dip high, under the title bar.
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height =dip(1))
        }
    }

    override fun createContentView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            // include inflates R.layout.item_not_content_ui into this layout, and the block runs
            // on the inflated root, so each findViewById searches only that included tree.
            include<View>(R.layout.item_not_content_ui) {
                // If an id is absent from the layout, the null result fails Kotlin's non-null
                // check on this assignment.
                viewpage = this.findViewById<ViewPager>(R.id.item_not_content_ui_vp)
                vplayout = this.findViewById<MyDetailsViewPagerIndicator>(R.id.item_not_content_ui_indicator)
                closeLayout = this.findViewById<ImageView>(R.id.item_not_content_ui_new_close)
                settingTv = this.findViewById<TextView>(R.id.item_not_content_ui_new_setting)
                messageLayout = this.findViewById<ConstraintLayout>(R.id.item_not_content_ui_not_new_layout)
            }
        }
    }

    /**返回*/
    lateinit var backImg: ImageView
    /**
     * The right-hand text action of the title bar, set in createTopView.
     */
    lateinit var rightTv: TextView
    /**标题*/
    lateinit var relayoutTitle: RelativeLayout
    /**
     * Set in createContentView together with the fields below it, so none of them exist until that
     * method has run.
     */
    lateinit var viewpage: ViewPager
    /**Indicator*/
    lateinit var vplayout: MyDetailsViewPagerIndicator
    /**横幅关闭*/
    lateinit var closeLayout: ImageView
    /**横幅设置*/
    lateinit var settingTv: TextView
    /**消息布局*/
    lateinit var messageLayout: ConstraintLayout
}
