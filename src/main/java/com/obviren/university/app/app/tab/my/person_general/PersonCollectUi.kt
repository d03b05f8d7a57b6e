/*
 * Builds, in code with Anko, the three view areas of a list screen for collected or purchased
 * courses: a top bar, a full-height RecyclerView and a bottom bar with select-all and delete
 * controls. The base component calls the three create methods. Each method fills in the lateinit
 * fields that outside code later uses to change titles, show the edit text, toggle selection or
 * fill the list. Only the back arrow gets a click listener here; it routes through the
 * PersonCollectContract callback. Other clicks, selection state and adapter binding are left to
 * code that holds these fields.
 */
package com.obviren.university.app.app.tab.my.person_general

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * T is passed straight to BaseAnkoPlayComponent. The callback is a var, so the receiver of back
 * presses can be swapped after construction.
 */
class PersonCollectUi<T>(var callback: PersonCollectContract, disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * Each lateinit field is set only when its create method runs. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleName: TextView
    lateinit var rightTv: TextView
    lateinit var selectAllLayout: LinearLayout
    lateinit var selectAllImg: ImageView
    lateinit var deleteAllLauout: LinearLayout
    lateinit var recyclerView: RecyclerView


    override fun createContentView(ctx: Context): LinearLayout = ctx.verticalLayout {
        // Making the root focusable, also in touch mode, lets the container itself take focus.
        isFocusable = true
        isFocusableInTouchMode = true
        // The list fills the whole content area. No adapter or layout manager is set here, so the
        // caller must attach both before items appear.
        recyclerView = recyclerView {

        }.lparams(matchParent, matchParent) {
        }
    }

    /**
     * Builds a white title row of activity_title_size height with a 1dp gray divider under it.
     */
    override fun createTopView(ctx: Context): LinearLayout = ctx.verticalLayout {
        relativeLayout {
            backgroundColorResource = R.color.white
            imageView {
                scaleType = ImageView.ScaleType.CENTER
                // Tapping the back arrow only delegates to callback.onBackFinish(), so the
                // implementer decides how the screen closes.
                setOnClickListener { callback.onBackFinish() }
                setImageResource(R.mipmap.icon_back)
            }.lparams(dimen(R.dimen.activity_title_back), matchParent) {
            }
            titleName = textView {
                textSize = 17f
                textColorResource = R.color.black
                // This is the default title; callers reuse the screen for other lists by changing
                // titleName.text.
                text = "已购课程"
            }.lparams(wrapContent, wrapContent) {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
            rightTv = textView {
                textSize = 15f
                // rightTv starts GONE and takes no space. It stays hidden until outside code makes
                // it visible.
                visibility = View.GONE
                textColorResource = R.color.color_theme
                gravity = Gravity.CENTER_VERTICAL
                text = "编辑"
            }.lparams(dimen(R.dimen.activity_title_back), matchParent) {
                alignParentRight()
            }
        }.lparams(matchParent, dimen(R.dimen.activity_title_size)) {
        }
        view {
            backgroundColorResource = R.color.color_gray_f3
        }.lparams(matchParent, dip(1)) {
        }
    }

    override fun createBottomLayout(ctx: Context): LinearLayout = ctx.verticalLayout {
        view {
            backgroundColorResource = R.color.color_gray_f3
        }.lparams(matchParent, dip(1)) {
        }
        // The outer layout is fixed at 49dp, which already includes the 1dp divider. This leaves
        // 48dp for the button row.
        layoutParams = LinearLayout.LayoutParams(matchParent, dip(49))
        linearLayout {
            orientation = LinearLayout.HORIZONTAL
            selectAllLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                selectAllImg = imageView {
                    // The image starts as the unselected icon. Code holding selectAllImg must swap
                    // it when the selection changes.
                    setImageResource(R.mipmap.icon_my_baby_file_noselect)
                }.lparams(wrapContent, wrapContent) {
                }
                textView {
                    text = "全选"
                    textColorResource = R.color.color_black
                    textSize = 14f
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(5)
                }
            }.lparams(0, matchParent) {
                weight = 1f
            }
            // No click listener is set on this row here, so deleting needs one attached through
            // deleteAllLauout.
            deleteAllLauout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                imageView {
                    setImageResource(R.mipmap.icon_my_baby_file_delete)
                }.lparams(wrapContent, wrapContent) {
                }
                textView {
                    text = "删除"
                    textColorResource = R.color.color_black
                    textSize = 14f
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(5)
                }
            }.lparams(0, matchParent) {
                weight = 1f
            }
        }.lparams(matchParent, matchParent) {

        }
    }
}
