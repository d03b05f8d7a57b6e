/*
 * Builds the change-phone screen in code with Anko and turns its clicks into ModifyPhoneView calls
 * on the listener, which is the activity. createTopView gives a white title bar whose back icon
 * calls onBackFinish. createContentView gives a framed box with a number-only phone field and a
 * code field with a tap-to-fetch label. Below it come the submit button and a note that the new
 * number is used for later logins. The two field references are set while the content view is
 * built, and requestSmsCode and submitModify read them, so both work only after that view exists.
 * Input that fails their checks is not passed on.
 */
package com.obviren.university.app.app.tab.my.person_setting.modify_phone

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.zd.university.library.ToastHelper
import com.obviren.university.app.R
import com.obviren.university.app.util.isValidPhone
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.*

class ModifyPhoneUi<T>(var listener: ModifyPhoneView,disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    // Assigned inside createContentView and read by both click handlers below.
    lateinit var edittextPhone : EditText
    lateinit var edittextCode : EditText
    override fun createTopView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                relativeLayout {
                    backgroundResource = R.color.white
                    imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        setOnClickListener {
                            listener.onBackFinish()
                        }
                        setImageResource(R.mipmap.icon_back)
                    }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                    textView {
                        textSize = 17f
                        textColorResource = R.color.black
                        text = "修改手机号"
                    }.lparams(width = wrapContent, height = wrapContent) {
                        centerHorizontally()
                        centerVertically()
                    }
                }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            }
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                setPadding(dip(15), 0, dip(15), 0)
                verticalLayout {
                    backgroundResource = R.drawable.bg_bt_modify_phone_frame
                    //编辑手机号
                    edittextPhone = editText(theme = R.style.MyEditText) {
                        hint = "请输入新的手机号码"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        // Caps the typed length at 11 characters. Shorter numbers are left for
                        // isValidPhone to catch when fetching or submitting.
                        filters = arrayOf(InputFilter.LengthFilter(11))
                        leftPadding = dip(14)
                        // Drops the field's own background, so only the frame drawable and the 1dp
                        // divider outline the fields.
                        background = null
                    }.lparams(width = matchParent, height = dip(48))

                    view {
                        backgroundColorResource = R.color.color_gray_c0
                    }.lparams(width = matchParent, height = dip(1))

                    relativeLayout {
                        //输入验证码
                        edittextCode = editText(theme = R.style.MyEditText) {
                            hint = "请输入验证码"
                            inputType = InputType.TYPE_CLASS_NUMBER
                            // Codes are capped at 8 characters. Together with the > 4 check in
                            // submitModify, only codes of 5 to 8 characters are submitted.
                            filters = arrayOf(InputFilter.LengthFilter(8))
                            leftPadding = dip(14)
                            background = null
                        }.lparams(width = matchParent, height = dip(48))

                        //获取验证码
                        textView {
                            textColorResource = R.color.color_theme
                            text = "获取"
                            textSize = 14f
                            gravity = Gravity.CENTER

                            setOnClickListener {
                                requestSmsCode()
                            }
                        }.lparams(width = wrapContent, height = matchParent) {
                            rightMargin = dip(16)
                            alignParentRight()
                        }

                    }.lparams(width = matchParent, height = dip(48))

                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(95)
                }

                verticalLayout {
                    button {
                        backgroundResource = R.drawable.bt_general_blue
                        text = "提交"
                        textSize = 18f
                        textColorResource = R.color.white
                        setOnClickListener {
                            submitModify()
                        }
                    }.lparams(width = matchParent, height = dip(48))
                    textView {
                        text = "温馨提示："
                        textColorResource = R.color.color_black
                        textSize = 14f
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = dip(96)
                    }
                    textView {
                        text = "手机号码修改成功后，需要使用新手机号码进行登录"
                        textColorResource = R.color.color_gray_8d
                        textSize = 12f
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = dip(8)
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    setMargins(dip(10), dip(38), dip(10), 0)
                }
            }
        }
    }

    fun requestSmsCode() {
        val phone = edittextPhone.text.toString()
        // An invalid number returns silently with no toast, unlike a short code in submitModify.
        if (!phone.isValidPhone()) {
            return
        }else {
            listener.onRequestSMS(edittextPhone.text.toString())
        }
    }

    fun submitModify() {
        val phone = edittextPhone.text.toString()
        if (!phone.isValidPhone()) {
            return
        }
        val code = edittextCode.text.toString()
        // The code needs more than 4 characters: "1234" shows the error toast, while "12345" is
        // sent. The fields are read again here and give the same text as phone and code.
        if (code.length > 4) {
            listener.onRequestModifPhone(edittextPhone.text.toString(),edittextCode.text.toString())
        }else {
            ToastHelper.showText("验证码有误")
        }
    }
}
