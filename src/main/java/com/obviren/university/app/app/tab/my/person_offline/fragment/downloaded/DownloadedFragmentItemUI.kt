/*
 * Builds one row of the downloaded-courses list in the Anko DSL, binds a DownInfoResult to it, and
 * toggles a selection icon in response to PersonHotBean events. createView assembles the view tree
 * and stores each child it needs in a lateinit field. bindData then fills those fields and wires
 * the row's click to open DownloadedChapterActivity. The PersonHotBean handler registered in init
 * reads the same fields and ctx, so it relies on createView and bindData having run before any
 * event reaches it.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded

import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_general.bean.PersonHotBean
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.downloaded_chapter.DownloadedChapterActivity
import com.obviren.university.app.rxdownload.download.DownInfoResult.DownInfoResult
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.ZDActivity

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * T is the owner type required by AnkoComponent. The disposable passed in is handed to
 * RxUtil.register, so the row's PersonHotBean handler is held by that CompositeDisposable.
 */
class DownloadedFragmentItemUI<T>(var disposable: CompositeDisposable) :
    AnkoComponent<T> {
    /**
     * Select icon to the left of the content; createView starts it as GONE, and only the
     * PersonHotBean handler makes it visible.
     */
    lateinit var selectImg: ImageView
    lateinit var tPhotoImg: MyImageView
    lateinit var titleTv: TextView
    lateinit var subTitleTv: TextView
    lateinit var tnameTv: TextView
    lateinit var tView: LinearLayout
    lateinit var tZwTv: TextView
    /**
     * Content column beside the select icon; it is both the click target and the block whose left
     * padding moves with edit mode.
     */
    lateinit var onLayout: LinearLayout
    /**
     * This runs at construction, before createView. If an event arrives before the views or ctx
     * are assigned, the lateinit access throws UninitializedPropertyAccessException.
     */
    init {
        // Shows or hides the select icon when edit mode is toggled
        RxUtil.register(PersonHotBean::class.java, disposable) {
            if(it.isSelectVisiGone){
                selectImg.visibility= View.VISIBLE
                // With the icon visible, padding drops to zero so the icon's 46dp (16dp wide plus
                // 15dp margins each side) takes the space. This also clears the 30dp top, right
                // and bottom padding set in createView.
                onLayout.setPadding(0,0,0,0)
            }else{
                selectImg.visibility= View.GONE
                // Hidden icon: 30dp left padding only, converted with the context saved by
                // bindData, e.g. 90px at 3x density.
                onLayout.setPadding(ctx.dip(30),0,0,0)
            }
        }

    }
    lateinit var ctx: Context
    /**
     * Sets ctx first because both the click listener and the later padding handler use it.
     */
    fun bindData(con: DownInfoResult, ctx: Context, isEdit:Boolean) {
        this.ctx = ctx
        titleTv.text = con.title
        subTitleTv.text = con.subTitle
        // The dot separator appears only when t_name is non-empty and t_zw is non-null. The two
        // texts below are assigned either way.
        if(con.t_name.isNotEmpty()&&con.t_zw!=null){
            tView.visibility=View.VISIBLE
        }else{
            tView.visibility=View.GONE
        }
        tnameTv.text = con.t_name
        tZwTv.text = con.t_zw
        // When isEdit is true, setImageURI is skipped and tPhotoImg keeps whatever image it
        // already shows.
        if(!isEdit){
            tPhotoImg.setImageURI(con.image, false, true)
        }
        // Each bind replaces the previous listener. The id is converted to Int and sent with title
        // and image under the ZDActivity keys.
        onLayout.setOnClickListener {
            ctx.startActivity<DownloadedChapterActivity>(
                ZDActivity.idKey() to con.id.toInt(),
                ZDActivity.titleKey() to con.title,
                ZDActivity.imageKey() to con.image
            )
        }
        // The icon is chosen from con.isSelect on every bind. Visibility is left to the
        // PersonHotBean handler.
        val isSelect = con.isSelect
        if (isSelect){
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
        }else{
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
        }
    }

    /**
     * Total row height is 101dp: the 100dp content row plus the 1dp divider at the bottom.
     */
    override fun createView(ui: AnkoContext<T>) = with(ui) {
        verticalLayout {
            lparams(matchParent, dip(101))
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                imageView {
                    visibility = View.GONE
                    setImageResource(R.mipmap.icon_my_baby_file_noselect)
                }.lparams(dip(16), dip(75)) {
                    gravity = Gravity.CENTER_VERTICAL
                    leftMargin = dip(15)
                    rightMargin = dip(15)
                }.also {
                    selectImg = it
                }
                verticalLayout {
                    // This initial 30dp padding on all sides lasts only until the first
                    // PersonHotBean event replaces it.
                    padding = dip(30)
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        verticalLayout {
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                orientation = LinearLayout.HORIZONTAL

                                // MyImageView is built through ankoView so it can sit in the DSL.
                                // It shows icon_my_bg until bindData loads con.image, and is
                                // cropped to 100x75dp.
                                ankoView({ MyImageView(it) }, theme = 0) {
                                    setImageResource(R.mipmap.icon_my_bg)
                                    scaleType=ImageView.ScaleType.CENTER_CROP
                                }.lparams(dip(100), dip(75)) {
                                    gravity= Gravity.CENTER_VERTICAL
                                }.also {
                                    tPhotoImg=it
                                }
                                relativeLayout {
                                    verticalLayout {
                                        linearLayout {
                                            orientation = LinearLayout.HORIZONTAL
                                            textView {
                                                paint.isFakeBoldText = true
                                                textSize = 15f
                                                textColorResource = R.color.black_333
                                                maxLines = 1
                                                singleLine = true
                                                // TextView applies input filters on setText too, so
                                                // a 30-character title is stored as its first 22
                                                // characters.
                                                val maxLength = 22
                                                filters = Array<InputFilter>(1) { InputFilter.LengthFilter(maxLength) }
                                            }.also { titleTv = it }
                                        }.lparams(matchParent, wrapContent)
                                        // Subtitle in a single line, 2dp below the title.
                                        textView {
                                            textSize = 12f
                                            textColorResource = R.color.black
                                            maxLines = 1
                                            singleLine = true
                                        }.lparams(matchParent, wrapContent) {
                                            topMargin = dip(2)
                                        }.also {
                                            subTitleTv = it
                                        }
                                        linearLayout {
                                            orientation = LinearLayout.HORIZONTAL
                                            // Name text. It stays in the layout even when tView is
                                            // hidden.
                                            textView {
                                                textSize = 11f
                                                textColorResource = R.color.gray_666

                                            }.also {
                                                tnameTv = it
                                            }
                                            // A 5dp-wide column that centres a 2x2dp rounded dot
                                            // between the name and the t_zw text.
                                            verticalLayout {
                                                view {
                                                    backgroundResource = R.drawable.bg_gray_teacher_round
                                                }.lparams(dip(2), dip(2))
                                                gravity = Gravity.CENTER
                                            }.also { tView = it }
                                                .lparams(dip(5), matchParent)
                                            textView {
                                                textSize = 11f
                                                textColorResource = R.color.gray_666

                                            }.also { tZwTv = it }
                                        }.lparams(matchParent, wrapContent) {
                                            topMargin = dip(5)
                                        }
                                    }.lparams(matchParent, matchParent) {
                                        // Pins the text block to the top of the 75dp area, beside
                                        // the thumbnail.
                                        alignParentTop()
                                    }
                                }.lparams(matchParent, dip(75)) {
                                    leftMargin = dip(15)
                                }
                            }.lparams(matchParent, dip(75))
                        }.lparams(matchParent, dip(75)) {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }.lparams(matchParent, dip(100)) {
                        rightMargin = dip(15)
                    }
                    // 1dp gray divider closing the content column.
                    view {
                        backgroundColorResource = R.color.gray_E1
                    }.lparams(matchParent, dip(1))
                }.also {
                    // Kept so bindData can attach the click listener and the PersonHotBean handler
                    // can change its padding.
                    onLayout = it
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)
        }
    }
}
