/*
 * Builds, with the Anko layout DSL, a screen for editing a user's profile. It has a title bar with
 * a back button, an avatar block, and three tappable rows for nickname, sex and birthday. Every
 * tap is passed straight to the PersonInfoView held in p; this class only builds views. The
 * created views are kept in lateinit fields so outside code can later fill in the real values.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

/**
 * The type parameter T and the disposables are only passed on to BaseAnkoPlayComponent. p is the
 * single target for every click callback wired below.
 */
class PersonalInfoComponent<T>(var p: PersonInfoView, disposables: CompositeDisposable) :
    BaseAnkoPlayComponent<T>(disposables) {
    /**
     * titleText is assigned in createTopView and the other lateinit fields in createContentView.
     * Reading any of them before its create method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleText:TextView
    lateinit var modifyNameLayout: RelativeLayout
    lateinit var nameTv:TextView
    lateinit var sexTv:TextView
    lateinit var brityTv:TextView
    lateinit var dtNameTv:TextView
    lateinit var photoImg:MyImageView
    /**
     * Returns a vertical layout holding one title bar row, with height activity_title_size. The
     * back icon takes a fixed-width strip on the left (activity_title_back) at full bar height,
     * and tapping it calls p.onBackFinsh().
     */
    override fun createTopView(ctx: Context): LinearLayout = with(ctx){
        verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white
                imageView {
                    // CENTER scale type draws the icon at its own size, centered in the tap area,
                    // so the clickable region can be larger than the image.
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { p.onBackFinsh() }
                    setImageResource(R.mipmap.icon_back)
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                // centerHorizontally and centerVertically inside the RelativeLayout place the
                // title in the middle of the whole bar, whatever the width of the back button.
                titleText = textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "个人信息"
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    centerHorizontally()
                    centerVertically()
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
        }
    }

    /**
     * The outer column has a gray_f3 background and holds one white column. From top to bottom
     * that column has a 184dp avatar block, then three 50dp rows. Each row is followed by a 1dp
     * gray divider.
     */
    override fun createContentView(ctx: Context): LinearLayout = with(ctx){
        verticalLayout {
            // Called inside the block, lparams sets this root layout's own params, so it fills its
            // parent.
            lparams(width = matchParent, height = matchParent)
            backgroundColorResource = R.color.color_gray_f3
            verticalLayout {
                backgroundColorResource = R.color.white
                /**个人信息**/
                relativeLayout {
                    verticalLayout {
                        // ankoView puts the custom MyImageView into the DSL tree through the given
                        // factory; theme = 0 means no extra theme is applied. Tapping the 80x80dp
                        // avatar calls p.onSelectPhoto().
                        photoImg = ankoView({ MyImageView(it) }, theme = 0) {
                            setOnClickListener { p.onSelectPhoto() }
                        }.lparams {
                            width = dip(80)
                            height = dip(80)
                            gravity = Gravity.CENTER
                        }
                        textView {
                            text = "点击修改头像"
                            textSize = 15f
                            textColorResource = R.color.color_black
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            // The 10dp top margin separates the hint text from the avatar above
                            // it.
                            topMargin = dip(10)
                        }
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        // centerInParent keeps the wrap-content avatar-and-hint column centered in
                        // the fixed 184dp block, whatever the avatar's content.
                        centerInParent()
                    }
                }.lparams {
                    width = matchParent
                    height = dip(184)
                }
                // 昵称
                modifyNameLayout = relativeLayout {
                    backgroundColorResource = R.color.white
                    dtNameTv = textView {
                        text = "昵称"
                        textSize = 15f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER
                    }.lparams {
                        width = wrapContent
                        height = matchParent
                        alignParentLeft()
                        leftMargin = dip(30)
                    }
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        nameTv = textView {
                            text = "昵称"
                            textSize = 14f
                            textColorResource = R.color.color_gray_8d
                            gravity = Gravity.CENTER
                        }.lparams(width = wrapContent, height = matchParent) {
                            // The 10dp right margin is the gap between the value text and the
                            // arrow icon that follows it.
                            rightMargin = dip(10)
                        }
                        imageView(R.mipmap.icon_my_goback).lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams {
                        width = wrapContent
                        height = matchParent
                        alignParentRight()
                        rightMargin = dip(30)
                    }
                    setOnClickListener { p.onModifyName() }
                }.lparams {
                    width = matchParent
                    height = dip(50)
                }
                // The divider's 30dp left margin matches the labels' left inset, so each line
                // starts under the label text while reaching the right edge.
                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(width = matchParent, height = dip(1)) {
                    leftMargin = dip(30)
                }
                //性别
                relativeLayout {
                    backgroundColorResource = R.color.white
                    textView {
                        text = "性别"
                        textSize = 15f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER
                    }.lparams {
                        width = wrapContent
                        height = matchParent
                        alignParentLeft()
                        leftMargin = dip(30)
                    }
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        sexTv = textView {
                            text = "输入性别"
                            textSize = 14f
                            textColorResource = R.color.color_gray_8d
                            gravity = Gravity.CENTER
                        }.lparams(width = wrapContent, height = matchParent) {
                            rightMargin = dip(10)
                        }
                        imageView(R.mipmap.icon_my_goback).lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams {
                        width = wrapContent
                        height = matchParent
                        alignParentRight()
                        rightMargin = dip(30)
                    }
                    setOnClickListener { p.onModifySexBt() }
                }.lparams {
                    width = matchParent
                    height = dip(50)
                }
                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(width = matchParent, height = dip(1)) {
                    leftMargin = dip(30)
                }
                //生日
                relativeLayout {
                    backgroundColorResource = R.color.white
                    textView {
                        text = "生日"
                        textSize = 15f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER
                    }.lparams {
                        width = wrapContent
                        height = matchParent
                        alignParentLeft()
                        leftMargin = dip(30)
                    }
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        brityTv = textView {
                            text = "输入生日"
                            textSize = 14f
                            textColorResource = R.color.color_gray_8d
                            gravity = Gravity.CENTER
                        }.lparams(width = wrapContent, height = matchParent) {
                            rightMargin = dip(10)
                        }
                        imageView(R.mipmap.icon_my_goback).lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams {
                        width = wrapContent
                        height = matchParent
                        alignParentRight()
                        rightMargin = dip(30)
                    }
                    setOnClickListener { p.onModifyBrityBt() }
                }.lparams {
                    width = matchParent
                    height = dip(50)
                }
                view {
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(width = matchParent, height = dip(1)) {
                    leftMargin = dip(30)
                }
            }.lparams(width = matchParent, height = matchParent) {
                topMargin = dip(2)
            }
        }
    }


}
