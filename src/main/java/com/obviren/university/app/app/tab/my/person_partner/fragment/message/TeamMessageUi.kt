/*
 * Builds the views of the team message screen with Anko and keeps references to them in public
 * fields for other code to use. createContentView inflates activity_team_message and takes the
 * refresh layout, message list, input box and send button from it. createHeaderView builds a white
 * title bar with a back icon on the left, a bold centred title and a grey divider below it. Every
 * field is lateinit and is assigned only inside these two methods, so reading one before its
 * method has run throws UninitializedPropertyAccessException.
 */
package com.obviren.university.app.app.tab.my.person_partner.fragment.message

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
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

/**
 * T is only passed on to StateLayout; nothing in this class uses it.
 */
class TeamMessageUi<T> : StateLayout<T>() {
    /**
     * Only its image and size are set here; no click listener is attached in this class.
     */
    lateinit var backImg: ImageView//返回键
    lateinit var titleTv: TextView//头部标题
    lateinit var smartRefreshLayout: SmartRefreshLayout//刷新加载
    lateinit var recyclerView: RecyclerView//recyclerView
    lateinit var messageEd: EditText//输入文本
    lateinit var sendBt: Button//发送按钮

    /**
     * The include lambda runs on the inflated layout, so each findViewById searches that layout
     * only.
     */
    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            include<View>(R.layout.activity_team_message) {
                smartRefreshLayout = findViewById(R.id.activity_team_message_smart)//刷新加载
                recyclerView = findViewById(R.id.activity_team_message_recyclerview)//recyclerView
                messageEd = findViewById(R.id.activity_team_message_edittext)//输入文本
                sendBt = findViewById(R.id.activity_team_message_send_bt)//发送按钮
            }
        }
    }

    override fun createHeaderView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            relativeLayout {
                //背景
                backgroundResource = R.color.white
                //左边返回键
                backImg = imageView {
                    // CENTER draws the icon at its own size, centred in a box as wide as
                    // activity_title_back and as tall as the bar.
                    scaleType = ImageView.ScaleType.CENTER
                    imageResource = R.mipmap.icon_back
                }.lparams {
                    width = dimen(R.dimen.activity_title_back)
                    height = matchParent
                }
                //标题
                titleTv = textView { // 标题
                    textSize = 17f
                    textColorResource = R.color.black
                    // This bolds the text by drawing a synthetic stroke, without changing the
                    // typeface.
                    paint.isFakeBoldText = true//字体加粗
                    // This is a fixed default; titleTv is public, so callers can replace the text.
                    text = "合伙人"//标题
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    // With both rules the title is centred in the whole bar, whatever the width of
                    // the back icon.
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }.lparams {
                width = matchParent
                height = dimen(R.dimen.activity_title_size)
            }
            // 划线
            view { backgroundColorResource = R.color.color_gray_f3 }.lparams {
                width = matchParent
                // dip(1) turns 1dp into pixels for the screen density, so the line is one
                // density-independent pixel tall.
                height = dip(1)
            }
        }
    }
}
