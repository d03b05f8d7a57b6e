/*
 * Builds the settings screen's views in code with Anko, as a white title bar plus a scrolling-free
 * content column of toggle and action rows on a gray background. Each view that other code must
 * reach is kept in a lateinit field, filled while createTopView and createContentView run, so
 * those fields can only be read after both methods have built their views. Every option row
 * repeats one pattern: a 50dp RelativeLayout with a left label and a right control, both inset
 * 30dp.
 */
package com.obviren.university.app.app.tab.my.setting

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.switch
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The CompositeDisposable is only handed to the base component here; no subscription is added in
 * this class.
 */
class SettingComponent<T>(disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {

    /**
     * Reading any of these lateinit fields before the builder method that assigns it has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var titleText: TextView
    lateinit var backImg: ImageView
    lateinit var cacheLayout: RelativeLayout
    lateinit var cacheTv: TextView
    lateinit var personaliseSw: Switch
    /**
     * Goes by placement, not name: wifiDownSw is the switch in the non-Wi-Fi cache prompt row, and
     * wifiNewSw is in the non-Wi-Fi network prompt row.
     */
    lateinit var wifiDownSw: Switch
    lateinit var wifiNewSw: Switch
    lateinit var notificationSw: Switch
    /**
     * A TextView styled as a button by its drawable background, not a Button widget.
     */
    lateinit var buttonExit: TextView


    /**
     * The title bar is a vertical layout holding one RelativeLayout whose height comes from
     * R.dimen.activity_title_size; it assigns backImg and titleText.
     */
    override fun createTopView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            relativeLayout {
                //设置背景
                backgroundResource = R.color.white
                //返回按钮
                backImg = imageView {
                    // CENTER draws the icon at its own size, centered in the back area, so the bar
                    // height does not stretch it.
                    scaleType = ImageView.ScaleType.CENTER
                    setImageResource(R.mipmap.icon_back)
                }.lparams(dimen(R.dimen.activity_title_back), matchParent)
                //标题
                titleText = textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "设置"
                }.lparams(wrapContent, wrapContent) {
                    centerHorizontally()
                    centerVertically()
                }
            }.lparams(matchParent, dimen(R.dimen.activity_title_size))
        }
    }

    /**
     * Builds, top to bottom, the personalise row card, a grouped card of three rows with dividers,
     * and the log-out button; it assigns the switch, cache and exit fields.
     */
    override fun createContentView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            lparams(matchParent, matchParent)
            // This gray shows through the 16dp gaps above each white card, so the gaps read as
            // separators.
            backgroundColorResource = R.color.color_gray_f3
            //个性化推荐
            relativeLayout {
                backgroundColorResource = R.color.white
                textView {
                    text = "个性化推荐"
                    textSize = 15f
                    textColorResource = R.color.color_black
                    gravity = Gravity.CENTER
                }.lparams(wrapContent, matchParent) {
                    // dip turns dp into pixels by screen density, so at density 2.0 this 30dp
                    // margin is 60px.
                    alignParentLeft()
                    leftMargin = dip(30)
                }
                // All four switches share this setup; a style change must be copied to each of
                // them.
                personaliseSw = switch {
                    textColorResource = R.color.color_gray_8d
                    gravity = Gravity.CENTER
                    setThumbResource(R.drawable.sw_selected_thumb)
                    setTrackResource(R.drawable.sw_selected)
                    // Empty on and off texts keep any label from being drawn on the thumb, so only
                    // the drawables show.
                    textOff = ""
                    textOn = ""
                    switchMinWidth = dip(39)
                    thumbTextPadding = dip(15)
                }.lparams(wrapContent, matchParent) {
                    alignParentRight()
                    rightMargin = dip(30)
                }
            }.lparams(matchParent, dip(50)) {
                topMargin = dip(16)
            }
            //设置
            verticalLayout {
                backgroundColorResource = R.color.white
                //清除缓存
                cacheLayout = relativeLayout {
                    backgroundColorResource = R.color.white
                    textView {
                        text = "清除缓存"
                        textSize = 15f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, matchParent) {
                        alignParentLeft()
                        leftMargin = dip(30)
                    }
                    // Starts with 0.0M as its text; nothing in this file changes it afterwards.
                    cacheTv = textView {
                        text = "0.0M"
                        textSize = 13f
                        textColorResource = R.color.color_gray_8d
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, matchParent) {
                        alignParentRight()
                        rightMargin = dip(30)
                    }
                }.lparams(matchParent, dip(50))
                // A 1dp divider whose 30dp left margin lines it up with the labels while it runs
                // to the right edge.
                view{
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dip(30)
                }
                //消息推送
                relativeLayout {
                    backgroundColorResource = R.color.white
                    textView {
                        text = "消息推送"
                        textSize = 15f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, matchParent) {
                        alignParentLeft()
                        leftMargin = dip(30)
                    }
                    // The message push switch.
                    notificationSw = switch {
                        textColorResource = R.color.color_gray_8d
                        gravity = Gravity.CENTER
                        setThumbResource(R.drawable.sw_selected_thumb)
                        setTrackResource(R.drawable.sw_selected)
                        textOff = ""
                        textOn = ""
                        switchMinWidth = dip(39)
                        thumbTextPadding = dip(15)
                    }.lparams(wrapContent, matchParent) {
                        alignParentRight()
                        rightMargin = dip(30)
                    }
                }.lparams(matchParent, dip(50))
                view{
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dip(30)
                }
                //非WI-FI环境网络提示
                relativeLayout {
                    backgroundColorResource = R.color.white
                    textView {
                        text = "非WI-FI环境网络提示"
                        textSize = 15f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, matchParent) {
                        alignParentLeft()
                        leftMargin = dip(30)
                    }
                    // The switch in the non-Wi-Fi network prompt row.
                    wifiNewSw = switch {
                        textColorResource = R.color.color_gray_8d
                        gravity = Gravity.CENTER
                        setThumbResource(R.drawable.sw_selected_thumb)
                        setTrackResource(R.drawable.sw_selected)
                        textOff = ""
                        textOn = ""
                        switchMinWidth = dip(39)
                        thumbTextPadding = dip(15)
                    }.lparams(wrapContent, matchParent) {
                        alignParentRight()
                        rightMargin = dip(30)
                    }
                }.lparams(matchParent, dip(50))
                view{
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dip(30)
                }
                //非WI-FI环境缓存提示
                relativeLayout {
                    backgroundColorResource = R.color.white
                    textView {
                        text = "非WI-FI环境缓存提示"
                        textSize = 15f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, matchParent) {
                        alignParentLeft()
                        leftMargin = dip(30)
                    }
                    // The switch in the non-Wi-Fi cache prompt row.
                    wifiDownSw = switch {
                        textColorResource = R.color.color_gray_8d
                        gravity = Gravity.CENTER
                        setThumbResource(R.drawable.sw_selected_thumb)
                        setTrackResource(R.drawable.sw_selected)
                        textOff = ""
                        textOn = ""
                        switchMinWidth = dip(39)
                        thumbTextPadding = dip(15)
                    }.lparams(wrapContent, matchParent) {
                        alignParentRight()
                        rightMargin = dip(30)
                    }
                }.lparams(matchParent, dip(50))
                // The last divider sits under the final row, so the group ends in a gray line
                // before the card edge.
                view{
                    backgroundColorResource = R.color.color_gray_f3
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dip(30)
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(16)
            }
            // Log-out control, full width less side margins, 50dp tall.
            buttonExit = textView{
                text = "退出登录"
                textSize = 18f
                gravity = Gravity.CENTER
                backgroundResource = R.drawable.bt_close_login
                textColorResource = R.color.white
            }.lparams(matchParent, dip(50)) {
                // Margins run left, top, right, bottom: 25dp sides, 67dp above to push it well
                // below the card, and none below.
                setMargins(dip(25), dip(67), dip(25), 0)
            }
        }

    }

}
