/*
 * Builds with Anko the add-baby screen as two vertical stacks: a title bar with a back arrow and a
 * form holding a photo picker, a nickname field, a birthday row and a submit button. The views
 * handle no data themselves; each click forwards to a callback on the BabyAddView listener. The
 * photo view, nickname field and birthday text are kept in lateinit fields so callers can read or
 * update them, and they exist only after createContentView has run.
 */
package com.obviren.university.app.app.tab.my.person_baby.baby_add

import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedEditText
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The type parameter T and the disposables are only passed on to BaseAnkoPlayComponent; nothing
 * here subscribes to anything.
 */
class BabyAddUi<T>(p: BabyAddView, disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * Every click lambda reads this property when the click happens, so assigning a new listener
     * later redirects all future clicks.
     */
    var listener: BabyAddView = p
    /**
     * Set inside createContentView; reading this or the next two fields before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var babyPhotoImg: MyImageView
    lateinit var nameEt: EditText
    lateinit var birtyBt: TextView

    /**
     * A RelativeLayout overlays the back arrow on the left and the title (meaning "Add baby"),
     * with a 1dp gray divider underneath.
     */
    override fun createTopView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white
                imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { listener.onBackFinish() }
                    imageResource = R.mipmap.icon_back
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "添加宝宝"
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Centering inside the RelativeLayout keeps the title on the full width, no
                    // matter how wide the back button is.
                    centerHorizontally()
                    centerVertically()
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            relativeLayout {
                backgroundColorResource = R.color.white
                verticalLayout {
                    // With theme 0, Anko adds no themed context wrapper. The avatar is a fixed
                    // 94dp square, and tapping it only asks the listener to pick a photo.
                    babyPhotoImg = ankoView({ MyImageView(it) }, theme = 0) {
                        setOnClickListener { listener.onSelectPhoto() }
                    }.lparams(width = dip(94), height = dip(94))
                    textView {
                        text = "点击添加头像"
                        textSize = 15f
                        textColorResource = R.color.color_black
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = dip(7)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerInParent()
                }
            }.lparams(width = matchParent, height = dip(184))
            verticalLayout {
                backgroundResource = R.drawable.bg_bt_modify_phone_frame
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    textView {
                        text = "小名"
                        textSize = 15f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(width = wrapContent, height = matchParent) {
                        leftMargin = dip(20)
                    }
                    nameEt = themedEditText(R.style.MyEditText) {
                        hint = "请输入宝宝小名"
                        textSize = 15f
                        hintTextColor = resources.getColor(R.color.color_gray_8d)
                        // LengthFilter caps the nickname at 10 characters; longer typed or pasted
                        // text is cut off at 10.
                        filters = arrayOf(InputFilter.LengthFilter(10))
                        leftPadding = dip(20)
                        // Removing the EditText's own background drops its underline, so only the
                        // framed drawable of the enclosing block shows.
                        background = null
                    }.lparams(width = matchParent, height = dip(48))
                }.lparams(width = matchParent, height = dip(48))
                view {
                    backgroundColorResource = R.color.color_gray_c0
                }.lparams(width = matchParent, height = dip(1))
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    textView {
                        text = "生日"
                        textSize = 15f
                        textColorResource = R.color.color_black
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(width = wrapContent, height = matchParent) {
                        leftMargin = dip(20)
                    }
                    // A plain TextView rather than an input: the user cannot type here. It opens
                    // with gray placeholder text, and tapping it only calls onBabyBrity.
                    birtyBt = textView {
                        text = "请选择宝宝生日"
                        textSize = 15f
                        textColorResource = R.color.color_gray_8d
                        // TextView also runs filters on setText, so any birthday text set later is
                        // cut to 20 characters.
                        filters = arrayOf(InputFilter.LengthFilter(20))
                        setOnClickListener { listener.onBabyBrity() }
                    }.lparams(width = matchParent, height = dip(48)) {
                        leftMargin = dip(20)
                    }
                }.lparams(width = matchParent, height = dip(48))
            }.lparams(width = matchParent, height = wrapContent) {
                // The form block gets 15dp side margins, while the submit button below uses 25dp
                // sides and a 38dp top gap.
                setMargins(dip(15), 0, dip(15), 0)
            }
            button {
                backgroundResource = R.drawable.bt_general_blue
                text = "提交"
                textSize = 18f
                textColorResource = R.color.white
                // Submit only notifies the listener; reading nameEt and birtyBt and checking them
                // is left to the listener.
                setOnClickListener { listener.onSubmitBaby() }
            }.lparams(width = matchParent, height = dip(48)) {
                setMargins(dip(25), dip(38), dip(25), 0)
            }
        }
    }
}
