/*
 * Builds the two parts of a screen in Anko code: a content area inflated from an XML layout that
 * holds a pull-to-refresh container and a list, and a top bar with a back icon, a centred title
 * and a thin divider. Each builder stores the views it creates in public lateinit fields. Callers
 * can reach those fields only after the matching builder has run, because reading one earlier
 * throws.
 */
package com.obviren.university.app.app.tab.home.type_region.region

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import org.jetbrains.anko.find
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class HomeRegionComponent<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {

    lateinit var backImg: ImageView // 返回键图片
    lateinit var smartRefreshLayout: SmartRefreshLayout // 下拉刷新布局
    lateinit var recyclerView: RecyclerView // 列表控件
    lateinit var titleTv: TextView // 标题控件

    override fun createContentView(ctx: Context): LinearLayout = ctx.verticalLayout {
        include<View>(R.layout.activity_home_type_item_refresh)
        // These lookups must come after include, because the refresh layout and list ids exist
        // only once the XML has been inflated into this vertical layout.
        smartRefreshLayout = find(R.id.activity_home_type_item_refresh_smart)
        recyclerView = find(R.id.activity_home_type_item_refresh_recyclerview)
    }

    override fun createTopView(ctx: Context): LinearLayout = ctx.verticalLayout {
        relativeLayout {
            backgroundResource = R.color.white

            backImg = imageView {
                // CENTER keeps the icon at its own size in the middle of the fixed-width,
                // full-height slot instead of scaling it.
                scaleType = ImageView.ScaleType.CENTER
                setImageResource(R.mipmap.icon_back)
            }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)

            titleTv = textView {
                textSize = 17f
                textColorResource = R.color.black
                // This is only the initial title: titleTv is public, so the text can be changed
                // after the bar is built.
                text = "新课"
            }.lparams(width = wrapContent, height = wrapContent) {
                centerHorizontally()
                centerVertically()
            }
        }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))

        view {
            backgroundColorResource = R.color.color_gray_f3
        }.lparams(width = matchParent, height = dip(1))
    }
}
