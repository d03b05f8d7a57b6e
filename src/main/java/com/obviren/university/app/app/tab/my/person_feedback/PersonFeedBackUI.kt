/*
 * Builds the feedback screen with Anko in two parts: a title bar and the form. The views that
 * later calls need are kept in lateinit fields. showFeedBackList fills the type row from a server
 * result and keeps that list in types. onUploadPhoto adds thumbnails and collects their addresses
 * in imgUrls. The submit button reads the types, the description and imgUrls, and passes them to
 * view.onFeedBackSubimit as strings. The fields are set only inside createContentView, so
 * showFeedBackList and onUploadPhoto must run after it.
 */
package com.obviren.university.app.app.tab.my.person_feedback

import android.content.Context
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
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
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
 * The feedback form: the feedback types to pick from, the description, the uploaded photos and
 * the submit button. Picking a photo and submitting go to the screen (PersonFeedBackView).
 */
class PersonFeedBackUI<T>(val view: PersonFeedBackView, disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * These four are assigned in createContentView, and reading one before that throws.
     */
    lateinit var typeLayout: LinearLayout
    lateinit var descEt: EditText
    lateinit var photoLayout: LinearLayout
    lateinit var submitTv: TextView

    /** The types as the server listed them; the chosen ones carry isSelect. */
    var types: List<PersonFeedBackData> = listOf()
    /** The addresses of the uploaded photos, in upload order. */
    val imgUrls: MutableList<String> = mutableListOf()

    override fun createTopView(ctx: Context): LinearLayout = ctx.verticalLayout {
        relativeLayout {
            backgroundColorResource = R.color.white
            imageView {
                scaleType = ImageView.ScaleType.CENTER
                setImageResource(R.mipmap.icon_back)
                // Back is left to the screen through view.onBackFinish, not handled here.
                setOnClickListener { view.onBackFinish() }
            }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
            textView {
                textSize = 17f
                textColorResource = R.color.black
                text = "意见反馈"
            }.lparams(wrapContent, wrapContent) {
                centerHorizontally()
                centerVertically()
            }
        }.lparams(matchParent, dimen(R.dimen.activity_title_size))
        // A one-dip grey divider under the title bar.
        view {
            backgroundColorResource = R.color.color_gray_f3
        }.lparams(matchParent, dip(1))
    }

    override fun createContentView(ctx: Context): LinearLayout = ctx.verticalLayout {
        backgroundColorResource = R.color.white
        textView {
            text = "反馈类型"
            textColorResource = R.color.black
        }.lparams(matchParent, wrapContent) { setMargins(dip(15), dip(15), dip(15), dip(10)) }
        // This row is empty until showFeedBackList adds one label per type.
        typeLayout = linearLayout {
            orientation = LinearLayout.HORIZONTAL
        }.lparams(matchParent, wrapContent) { setMargins(dip(15), 0, dip(15), 0) }
        descEt = editText {
            hint = "请描述您遇到的问题或建议"
            gravity = Gravity.TOP
            textSize = 14f
        }.lparams(matchParent, dip(120)) { setMargins(dip(15), dip(15), dip(15), 0) }
        // The row starts with only the add button. onUploadPhoto inserts each photo before the
        // last child, so the button stays at the end.
        photoLayout = linearLayout {
            orientation = LinearLayout.HORIZONTAL
            imageView {
                setImageResource(R.mipmap.icon_default_photo_place)
                setOnClickListener { view.onFeedBackSelectPhoto() }
            }.lparams(dip(70), dip(70))
        }.lparams(matchParent, wrapContent) { setMargins(dip(15), dip(15), dip(15), 0) }
        submitTv = textView {
            text = "提交"
            gravity = Gravity.CENTER
            textColorResource = R.color.white
            backgroundResource = R.color.color_theme
            setOnClickListener {
                // Only selected types are sent, with their ids joined by commas. For example, ids
                // 2, 5 and 7 with 2 and 7 chosen give "2,7". No selection, or no photos, gives an
                // empty string.
                val typeIds = types.filter { it.isSelect }.joinToString(",") { it.id.toString() }
                view.onFeedBackSubimit(typeIds, descEt.text.toString(), imgUrls.joinToString(","))
            }
        }.lparams(matchParent, dip(44)) { setMargins(dip(15), dip(30), dip(15), 0) }
    }

    /** Lays out the feedback types; a tap toggles one. */
    fun showFeedBackList(ctx: Context, result: PersonFeedBackResult) {
        // The new list replaces the old one, so the submit reads selections from this result only.
        types = result.data
        // Old labels are cleared first, so a second call does not leave duplicate labels in the
        // row.
        typeLayout.removeAllViews()
        for (type in types) {
            val tv = TextView(ctx)
            tv.text = type.name
            tv.gravity = Gravity.CENTER
            tv.setPadding(ctx.dip(10), ctx.dip(5), ctx.dip(10), ctx.dip(5))
            markType(tv, type.isSelect)
            tv.setOnClickListener {
                // The toggle changes the flag on the PersonFeedBackData object held in types,
                // which is what submit filters on. markType only mirrors that flag.
                type.isSelect = !type.isSelect
                markType(tv, type.isSelect)
            }
            typeLayout.addView(tv, LinearLayout.LayoutParams(wrapContent, wrapContent).apply { rightMargin = ctx.dip(10) })
        }
    }

    /**
     * Selection is shown by both colours: theme background with white text, or grey background
     * with black text.
     */
    private fun markType(tv: TextView, selected: Boolean) {
        tv.setBackgroundResource(if (selected) R.color.color_theme else R.color.color_gray_f3)
        tv.setTextColor(tv.resources.getColor(if (selected) R.color.white else R.color.black))
    }

    /** Shows an uploaded photo before the add button and keeps its address for the submit. */
    fun onUploadPhoto(path: String, imgUrl: String) {
        // The address is added before the view, so imgUrls and the thumbnails stay in the same
        // order.
        imgUrls.add(imgUrl)
        val image = MyImageView(photoLayout.context)
        image.setImageURI(path)
        // Index childCount - 1 is the add button's slot. For example, with two photos and the
        // button (3 children), the new photo goes in at index 2 and the button moves to 3.
        photoLayout.addView(image, photoLayout.childCount - 1,
                LinearLayout.LayoutParams(photoLayout.context.dip(70), photoLayout.context.dip(70)).apply { rightMargin = photoLayout.context.dip(10) })
    }
}
