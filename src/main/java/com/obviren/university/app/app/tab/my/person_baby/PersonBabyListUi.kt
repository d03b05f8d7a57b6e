/*
 * Lays out the baby-list screen on top of BaseAnkoPlayComponent. createTopView builds a white
 * title bar with a back button and a centered title, above a 1dp gray divider. createContentView
 * holds a full-size RecyclerView with a vertical LinearLayoutManager. The recyclerView field is
 * set only inside createContentView, and PersonBabyListActivity reads it to attach its adapter, so
 * it must not be accessed before the content view is created. Back clicks are passed to the
 * PersonBabyView's onBackFinish.
 */
package com.obviren.university.app.app.tab.my.person_baby

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * T and disposables are only passed through to BaseAnkoPlayComponent.
 */
class PersonBabyListUi<T>(var view: PersonBabyView,disposables:CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {

    lateinit var recyclerView: RecyclerView

    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                recyclerView = recyclerView {
                    backgroundColorResource = R.color.white
                    layoutManager = LinearLayoutManager(ctx)
                    // Turns off the overscroll effect at the list edges.
                    overScrollMode = View.OVER_SCROLL_NEVER
                }.lparams(matchParent, matchParent)
            }
        }
    }

    override fun createTopView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                relativeLayout {
                    backgroundResource = R.color.white

                    imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        setOnClickListener {
                            goBack(it)
                        }
                        setImageResource(R.mipmap.icon_back)
                    }.lparams(dimen(R.dimen.activity_title_back), matchParent)
                    // 标题
                    textView {
                        textSize = 17f
                        textColorResource = R.color.black
                        text = "我的宝宝"
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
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

    /**
     * The parameter named view shadows the constructor's PersonBabyView, so this.view is needed to
     * reach the callback.
     */
    private fun goBack(view: View) {
        // 返回
        this.view.onBackFinish()
    }
}
