/*
 * Builds a screen in code with Anko on top of BaseAnkoPlayComponent, which takes the
 * CompositeDisposable. createContentView inflates a shared refresh-and-list layout and stores its
 * SmartRefreshLayout and RecyclerView in fields. createTopView builds a white title bar with a
 * back icon and a centred fixed title, then a 1dp grey divider. The lateinit fields are set only
 * inside these two methods, so those methods must run before anything reads the fields.
 */
package com.obviren.university.app.app.tab.my.person_purchased

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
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

class PersonPurchasedUi<T> (disposables: CompositeDisposable): BaseAnkoPlayComponent<T>(disposables) {

    /**
     * Assigned only inside createContentView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var smartLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView

    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                // include inflates the layout and runs the block on its root, so both findViewById
                // calls search only inside that inflated view.
                include<View>(R.layout.activity_boutique_course) {
                    smartLayout = this.findViewById(R.id.activity_boutique_course_smartrefreshlayout)
                    smartLayout.setBackgroundResource(R.color.color_gray_f3)
                    recyclerView = this.findViewById(R.id.activity_boutique_course_recyclerview)
                }
            }
        }
    }

    /**
     * No click listener is set in this class; the field exposes the back icon so whoever holds the
     * component can attach one.
     */
    lateinit var backImg: ImageView

    override fun createTopView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                relativeLayout {
                    backgroundResource = R.color.white
                    // The back icon is as wide as the activity_title_back dimension and as tall as
                    // the bar; CENTER scaling draws it unscaled in the middle of that area.
                    backImg = imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        imageResource = R.mipmap.icon_back
                    }.lparams(dimen(R.dimen.activity_title_back), matchParent)

                    textView("已购课程") {
                        textSize = 17f
                        textColorResource = R.color.color_black
                    }.lparams(wrapContent, wrapContent){
                        centerHorizontally()
                        centerVertically()
                    }
                }.lparams(matchParent, dimen(R.dimen.activity_title_size))
                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(matchParent, dip(1))
            }
        }
    }

}
