/*
 * Builds the nickname screen with Anko. The top bar holds cancel, a centred title and done. The
 * content area is one white row with an icon, a single-line field and a clear icon, over a gray
 * background. Each view is stored in a lateinit field as it is built, so the fields can be used
 * only after createContentView and createTopView have run. The activity reads nameEt and sets the
 * listener on closeFontImg, while the cancel and done clicks go straight to the callback.
 */
package com.obviren.university.app.app.tab.my.person_setting.personal_info.modify_name

import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 描述：修改昵称
 */
class ModifyNameUi<T>(var callback: ModifyNameCallback,disposables: CompositeDisposable) :
    BaseAnkoPlayComponent<T>(disposables) {
    /**
     * 取消
     */
    lateinit var cancelBt: TextView

    /**
     * 完成
     */
    lateinit var carryoutBT: TextView

    /**
     * 标题
     */
    lateinit var titleText: TextView

    /**
     * 输入框
     */
    lateinit var nameEt: EditText


    /**
     * Clear icon at the right end of the row; its click listener is set by the activity.
     */
    lateinit var closeFontImg: ImageView


    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx){
            verticalLayout {
                lparams(matchParent, matchParent)
                backgroundColorResource = R.color.color_gray_f3

                // The 12dp top margin below leaves a gray strip above the white row.
                relativeLayout {
                    backgroundColorResource = R.color.white
                    imageView {
                        setImageResource(R.mipmap.icon_my_info_name)
                    }.lparams(wrapContent, matchParent)
                    // The field fills the whole row, so it sits under both icons; its padding
                    // keeps the text clear of them.
                    nameEt = editText(theme = R.style.MyEditText) {
                        hint = "昵称"
                        textSize = 14f
                        textColorResource = R.color.color_black
                        // LengthFilter caps the input at 9 characters, so pasting 12 characters
                        // keeps only the first 9.
                        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(9))
                        singleLine = true
                        setPadding(dip(28), 0, dip(22), 0)
                        // Clearing the background drops the default EditText underline.
                        background = null
                    }.lparams(matchParent, matchParent)
                    closeFontImg = imageView {
                        setImageResource(R.mipmap.icon_my_info_name_close)
                    }.lparams(wrapContent, matchParent) {
                        // Pinned to the right edge so that it sits over the field's right padding.
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    setPadding(dip(22), 0, dip(22), 0)
                }.lparams(matchParent, dip(48)) {
                    topMargin = dip(12)
                }
            }
        }
    }
    override fun createTopView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {

                relativeLayout {
                    backgroundResource = R.color.white
                    // Width comes from the activity_title_back dimension, with a 15dp margin from
                    // the left edge.
                    cancelBt = textView {
                        text = "取消"
                        textSize = 15f
                        textColorResource = R.color.color_theme
                        setOnClickListener {
                            callback.onCancel()
                        }
                        gravity = Gravity.CENTER
                    }.lparams(dimen(R.dimen.activity_title_back), matchParent) {
                        dip(15).let {
                            leftMargin = it
                        }
                    }
                    // Centred both ways in the bar, so it stays centred whatever the button widths
                    // are.
                    titleText = textView {
                        textSize = 17f
                        textColorResource = R.color.black
                        text = "修改昵称"
                    }.lparams(wrapContent, wrapContent){
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                    carryoutBT = textView {
                        text = "完成"
                        textSize = 15f
                        textColorResource = R.color.color_theme
                        gravity = Gravity.CENTER
                        setOnClickListener {
                            callback.onCarryOut()
                        }
                    }.lparams(dimen(R.dimen.activity_title_back), matchParent) {
                        // Mirrors cancel on the right side: same width, with a 15dp right margin.
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        dip(15).let {
                            rightMargin = it
                        }
                    }
                }.lparams(matchParent,dimen(R.dimen.activity_title_size))

            }
        }
    }

}
