/*
 * Builds a 50 dp toolbar row holding a left image, a search box that takes the remaining width,
 * and a right image. The layout is created in init, and its views are kept in lateinit fields.
 * setIcon, setLeftBaby and setbackgroundColor work on those views once construction has finished.
 */
package com.obviren.university.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toolbar

import com.obviren.university.app.R

import org.jetbrains.anko.alignParentLeft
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
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 类描述：标题栏
 */
@SuppressLint("NewApi")
class MyToolBar constructor(context: Context) : Toolbar(context)
{
    lateinit var  leftIcon: MyImageView
    lateinit var rightIcon: ImageView
    lateinit var linearLayout: LinearLayout
    lateinit var searchHintTv: TextView
    lateinit var searchLayout: RelativeLayout

    init
    {
        addView(createLayout(context))
        // Sets the toolbar's start and end content insets to zero so the added row is not indented
        // from the edges.
        setContentInsetsRelative(0, 0)
    }

    private fun createLayout(context: Context): View
    {
        return context.verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(50))

            linearLayout = linearLayout {
                relativeLayout {
                    // ankoView builds a MyImageView with theme 0 and places it, centred, inside a
                    // 50 dp wide relative layout slot.
                    leftIcon = ankoView({ MyImageView(it) }, 0) {
                        imageResource = R.mipmap.icon_course_add_baby
                    }.lparams(dip(30), dip(30)) {
                        centerInParent()
                    }
                }.lparams(dip(50), matchParent)

                searchLayout = relativeLayout {
                    backgroundResource = R.drawable.bg_home_search
                    imageView {
                        imageResource = R.mipmap.icon_home_search
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(3)
                        alignParentLeft()
                        centerVertically()
                    }

                    searchHintTv = textView {
                        text = "搜索课程，共100门课"
                        textSize = 14f
                        textColorResource = R.color.gray_B5
                        gravity = Gravity.CENTER

                    }.lparams(matchParent, matchParent) {
                        centerInParent()
                    }
                }.lparams(0, dip(30)) {
                    // A zero width with weight 1 lets the search box take whatever space the two
                    // 50 dp icon slots leave.
                    weight = 1f
                    gravity = Gravity.CENTER_VERTICAL
                }

                rightIcon = imageView {
                    imageResource = R.mipmap.icon_course_dowload
                }.lparams(dip(50), wrapContent) {
                    gravity = Gravity.CENTER
                }

            }.lparams(matchParent, matchParent)

        }
    }

    fun setIcon(left: Int, right: Int)
    {
        // Both arguments are drawable resource ids set straight onto the two icon views.
        leftIcon.imageResource = left
        rightIcon.imageResource = right
    }

    fun setLeftBaby(left: String)
    {
        // Passes the string, two flags and a default photo resource to MyImageView's own
        // setImageURI overload.
        leftIcon.setImageURI(left, true, false, R.mipmap.icon_default_photo_place)
    }

    fun setbackgroundColor(background: Int)
    {
        // Takes a resource id, not a color value, and applies it to the inner row rather than the
        // toolbar itself.
        linearLayout.setBackgroundResource(background)
    }
}
