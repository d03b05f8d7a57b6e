/*
 * Builds the three view regions of a chapter list screen with the Anko DSL for the playback base
 * component: a title bar, a bottom bar with two equal-width actions, and a full-size list. Each
 * create method stores its child views in the lateinit fields while building them. Reading a field
 * before its create method has run throws UninitializedPropertyAccessException. Only the back
 * arrow gets a listener here, which calls p.onBackFinish. The right-hand text, the two bottom
 * actions and the list get no listeners or adapter, so code reading the fields must attach them.
 */
package com.obviren.university.app.app.tab.my.person_general.chapter_general

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.SlideRecyclerView
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * p is the only collaborator called from this class, and only for back navigation; T and the
 * disposables pass straight to BaseAnkoPlayComponent.
 */
class ChapterEditComponent<T>(var p: ChapterGeneralListView,  disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables){

    /**
     * Set in createTopView to the centred title text, so its label can be changed after the bar is
     * built.
     */
    lateinit var titleName: TextView

    /**
     * Right-aligned text in the title bar; it has no click handling here, so toggling edit mode
     * must be wired through this field.
     */
    lateinit var rightTv:TextView

    /**
     * Assigned in createContentView; the stored instance is a SlideRecyclerView, exposed only as a
     * plain RecyclerView.
     */
    lateinit var recyclerView: RecyclerView

    lateinit var selectAllLayout: LinearLayout

    /**
     * Starts with the unselected icon; changing it to show a selected state is left to whoever
     * handles selectAllLayout clicks.
     */
    lateinit var selectAllImg: ImageView

    lateinit var deleteAllLauout: LinearLayout

    /**
     * The title bar is a RelativeLayout with height activity_title_size, and a 1dp grey divider
     * sits below it in a vertical wrapper.
     */
    override fun createTopView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white
                imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { p.onBackFinish() }
                    setImageResource(R.mipmap.icon_back)
                }.lparams(dimen(R.dimen.activity_title_back), matchParent)
                textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "收藏章节"
                    // Assigning this inside the builder block captures the TextView before lparams
                    // is applied, so the field holds the view that was actually added.
                    titleName = this
                }.lparams {
                    centerHorizontally()
                    centerVertically()
                }
                textView {
                    textSize = 15f
                    textColorResource = R.color.color_theme
                    gravity = Gravity.CENTER_VERTICAL
                    text = "编辑"
                    rightTv = this
                }.lparams(dimen(R.dimen.activity_title_back), matchParent) {
                    alignParentRight()
                }
            }.lparams(matchParent, dimen(R.dimen.activity_title_size))
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(matchParent,  dip(1))
        }
    }

    override fun createBottomLayout(ctx: Context):LinearLayout{
        return ctx.verticalLayout {
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(matchParent,dip(1))
            // Fixed height of the bottom action bar
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(49))
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                // Both action groups use width 0 with weight 1, so each takes half of the row
                // regardless of its label length.
                selectAllLayout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    imageView {
                        setImageResource(R.mipmap.icon_my_baby_file_noselect)
                        selectAllImg = this
                    }.lparams(wrapContent,wrapContent)
                    textView {
                        text = "全选"
                        textColorResource = R.color.color_black
                        textSize = 14f
                    }.lparams(wrapContent, wrapContent){
                        leftMargin = dip(5)
                    }
                }.lparams(0,matchParent){
                    weight = 1f
                }

                // The delete group has no listener here; callers attach one through this field.
                deleteAllLauout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    imageView {
                        setImageResource(R.mipmap.icon_my_baby_file_delete)
                    }.lparams(wrapContent,wrapContent)
                    textView {
                        text = "删除"
                        textColorResource = R.color.color_black
                        textSize = 14f
                    }.lparams(wrapContent, wrapContent){
                        leftMargin = dip(5)
                    }
                }.lparams(0,matchParent){
                    weight = 1f
                }
            }.lparams(matchParent, matchParent)
        }
    }

    override fun createContentView(ctx: Context):LinearLayout{
        return ctx.verticalLayout {
            // Making the container focusable in touch mode lets it hold focus itself, instead of a
            // child.
            setFocusable(true)
            setFocusableInTouchMode(true)
            // Theme id 0 applies no theme override, and the empty init block leaves the list
            // without an adapter or layout manager.
            recyclerView = ankoView({ SlideRecyclerView(it) }, 0) {}.lparams(matchParent, matchParent)
        }
    }

}
