/*
 * Builds one course card with the Anko layout DSL and fills it from a HomeCourseBean. createView
 * creates the view tree and stores its inner views in the lateinit fields; bind then writes the
 * bean's values into those fields, so createView must run first, or bind throws
 * UninitializedPropertyAccessException. The card has a 107dp image area, with a tag badge at the
 * top right and a study-count strip along its bottom, and a 93dp text area with the title, the
 * teacher line and the chapter and collection counts. Tapping the card opens CourseDetailsActivity
 * for the bound course.
 */
package com.obviren.university.app.app.tab.home.home_fragment.bean

import android.content.Context
import android.graphics.PorterDuff
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.lines
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * T is only the owner type handed to AnkoContext; no member of this class reads it.
 */
class HomeCourseCardUi<T> : AnkoComponent<T> {
    /**
     * bind replaces this card's click listener on each call.
     */
    lateinit  var cardView: CardView
    /**
     * The outer vertical layout returned by createView; bind sets its padding from the item
     * position.
     */
    lateinit  var onLayout: LinearLayout
    lateinit  var img: MyImageView
    lateinit  var titleTv: TextView
    lateinit  var studyNumberTv: TextView
    lateinit  var tTeacherView: View
    lateinit  var tNameTv: TextView
    lateinit  var tQufTv: TextView
    /**
     * bind writes the chapter total here, followed by "节".
     */
    lateinit  var numberpricePTv: TextView
    lateinit  var collectionTv: TextView
    /**
     * Starts out GONE; bind shows it only when the bean's tagName is non-empty.
     */
    lateinit  var courseChosesLayout: LinearLayout
    lateinit  var courseChosesText: TextView
    /**
     * The icon in the bottom strip of the image area; bind picks its image from courseType.
     */
    lateinit  var courseTypeImg: ImageView

    /**
     * `with(ui)` returns the result of the outer verticalLayout call, so that layout is the view
     * this method returns. Every lateinit field is assigned somewhere inside this block.
     */
    override fun createView(ui: AnkoContext<T>) = with(ui){
        verticalLayout {
            onLayout = this
            layoutParams = LinearLayout.LayoutParams(matchParent,wrapContent)
            // The card has a fixed height of 200dp, and the 107dp image area plus the 93dp text
            // area add up to that height.
            cardView = cardView {
                radius = 22f
                useCompatPadding = true
                cardElevation = 7f
                // SRC_ATOP tints the card background with the white colour resource.
                background.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                verticalLayout{
                    relativeLayout{
                        // Because the image is the first child of the RelativeLayout and fills it,
                        // the badge and the study strip declared after it are drawn on top of it.
                        img = ankoView({ MyImageView(it) }, 0) {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }.lparams(matchParent,matchParent)
                     // "付费" is only the starting text; bind replaces it with tagName whenever the
                     // badge is shown.
                     courseChosesLayout = linearLayout {
                         visibility = View.GONE
                         backgroundResource = R.drawable.bg_home_course_biao
                         orientation = LinearLayout.HORIZONTAL
                         gravity = Gravity.CENTER_VERTICAL
                        courseChosesText = textView {
                                text = "付费"
                            textSize = 11f
                            textColorResource = R.color.white
                            }.lparams(wrapContent,wrapContent){
                             leftMargin = dip(3)
                                rightMargin = dip(3)
                            }
                        }.lparams(wrapContent, wrapContent){
                         addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                         addRule(RelativeLayout.ALIGN_PARENT_TOP)
                         rightMargin = dip(10)
                     }

                            // An 18dp strip pinned to the bottom of the image area, holding the
                            // course-type icon and the study count right-aligned on a dark
                            // background.
                            relativeLayout{
                                linearLayout {
                                    backgroundResource = R.drawable.bg_course_join_black
                                    imageView {
                                        courseTypeImg = this
                                        imageResource = R.mipmap.icon_course_join_play
                                    }.lparams(wrapContent,matchParent)
                                    studyNumberTv = textView {
                                        textSize = 11f
                                        textColorResource = R.color.white
                                        gravity = Gravity.CENTER_VERTICAL
                                        minLines = 1
                                        maxLines = 1
                                        lines = 1
                                        ellipsize = TextUtils.TruncateAt.END
                                    }.lparams(wrapContent,matchParent){
                                        rightMargin = dip(7)
                                        leftMargin = dip(3)
                                    }
                                }.lparams(wrapContent, matchParent){
                                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                                }
                        }.lparams(matchParent, dip(18)){
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        }
                    }.lparams(matchParent,dip(107))
                        relativeLayout{
                            verticalLayout {
                                // TextView applies its InputFilters inside setText, so a
                                // 14-character title from bind is cut to its first 10 characters.
                                // Ellipsizing then applies only if those 10 characters still do
                                // not fit the width.
                                titleTv = textView() {
                                    textSize = 14f
                                    textColorResource = R.color.black
                                    paint.isFakeBoldText = true
                                    singleLine = true
                                    lines = 1
                                    maxLines = 1
                                    ellipsize = TextUtils.TruncateAt.END
                                    filters = arrayOf(InputFilter.LengthFilter(10))
                                }.lparams(matchParent, wrapContent){
                                    topMargin = dip(5)
                                    leftMargin = dip(6)
                                }
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                tNameTv = textView {
                                    textSize = 11f
                                    textColorResource = R.color.color_gray_8d
                                }
                                // A 5dp-wide column whose content is centred, holding a 2dp dot
                                // that separates the teacher name from the teacher title.
                                verticalLayout {
                                 tTeacherView =
                                     view{
                                     backgroundResource = R.drawable.bg_gray_d8_teacher_round
                                 }.lparams(width = dip(2), height = dip(2))
                                    gravity = Gravity.CENTER
                                }.lparams(width = dip(5), height = matchParent)
                                tQufTv = textView {
                                    textSize = 11f
                                    lines = 1
                                    maxLines = 1
                                    textColorResource = R.color.color_gray_8d
                                }
                            }.lparams(width = matchParent, height = wrapContent){
                                topMargin = dip(5)
                                leftMargin = dip(6)
                            }
                        }.lparams(matchParent, wrapContent){
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        }

                            // The counts row sits at the bottom of the text area with an 18dp
                            // bottom margin, while the title block sits at the top.
                            verticalLayout {
                                linearLayout() {
                                    orientation = LinearLayout.HORIZONTAL
                                    imageView{
                                        imageResource = R.mipmap.icon_course_knot
                                    }.lparams(wrapContent,wrapContent){
                                        leftMargin = dip(6)
                                    }
                                    numberpricePTv = textView { textSize = 11f
                                        textColorResource = R.color.color_gray_c0
                                    }.lparams(wrapContent,wrapContent){
                                        leftMargin = dip(5)
                                    }

                                // The collection icon is placed 10dp after the chapter count, on
                                // the same row.
                                imageView{
                                    imageResource = R.mipmap.icon_course_collection
                                }.lparams(wrapContent,wrapContent){
                                    leftMargin = dip(10)
                                }
                                    collectionTv =  textView {
                                        textSize = 11f
                                        textColorResource = R.color.color_gray_c0
                                    }.lparams(wrapContent,wrapContent){
                                        leftMargin = dip(5)
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(matchParent, wrapContent){
                                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                bottomMargin = dip(18)
                            }
                        }.lparams(matchParent, dip(93)){
                            leftMargin = dip(7)
                            rightMargin = dip(7)
                        }
                }.lparams(matchParent,wrapContent)
            }.lparams(matchParent,dip(200))
        }
    }
    // bind 方法用来绑定数据
    fun bind(bean: HomeCourseBean,ctx: Context,position: Int){
        // Mirrors the side padding by parity. Position 3 gives 3%2=1, so the card gets 4dp on the
        // left and 15dp on the right; position 2 gives 15dp on the left and 4dp on the right. A
        // negative odd position gives -1, which also takes the first branch.
        if (position%2!=0) {
            onLayout.setPadding(ctx.dip(4),0,ctx.dip(15),ctx.dip(10))
        }else{
            onLayout.setPadding(ctx.dip(15),0,ctx.dip(4),ctx.dip(10))
        }

        // Only courseType 1 picks the listen icon; every other value, 0 included, picks the video
        // icon.
        if(bean.courseType==1){
            courseTypeImg.imageResource = R.mipmap.icon_home_x_chose_lisnter
        }else{
            courseTypeImg.imageResource = R.mipmap.icon_course_join_video
        }


        // The last argument is the mipmap resource passed as the placeholder for the course image.
        img.setImageURI(bean.masterImgUrl, false, false, R.mipmap.icon_default_hor_item_place)
        titleTv.text = bean.title
        // For example, studyTotal 120 shows "120人加入学习".
        studyNumberTv.text = "${bean.studyTotal}人加入学习"
        // The dot shows only when name and title are both non-empty. With no teacherInfo the dot
        // is hidden and the name and title texts are cleared.
        bean.teacherInfo?.let {
            if (it.name.isNotEmpty()){
                if (it.title.isNotEmpty()){
                    tTeacherView.visibility = View.VISIBLE
                }else{
                    tTeacherView.visibility = View.GONE
                }
            }else{
                tTeacherView.visibility = View.GONE
            }
            tNameTv.text = it.name
            tQufTv.text = it.title
        }?:let {
            tTeacherView.visibility = View.GONE
            tNameTv.text = ""
            tQufTv.text = ""
        }
        // For example, chapterTotal 12 shows "12节", and collectionTotal 5 on the next line shows
        // "5收藏".
        numberpricePTv.text = "${bean.chapterTotal}节"
        collectionTv.text = "${bean.collectionTotal}收藏"

        //标签
        if (bean.tagName.isNotEmpty()){
            // The comparison is exact and case-sensitive, so "vip" gets the default styling. Both
            // branches set the text colour and the background, so styling from an earlier bind
            // call never carries over.
            if(bean.tagName=="VIP"){
                // `with(ViewExtensions)` brings that object's setTextColorRes extension into scope
                // for this call.
                with(ViewExtensions) { courseChosesText.setTextColorRes(R.color.color_brown_76) }
                courseChosesText.backgroundResource = R.drawable.bg_home_course_vip_biao
            }else{
                with(ViewExtensions) { courseChosesText.setTextColorRes(R.color.color_white) }
                courseChosesText.backgroundResource = R.drawable.bg_home_course_biao
            }
            // The text and styling go on the inner TextView, while visibility is set on its parent
            // layout, which also carries a badge background.
            courseChosesText.text = bean.tagName
            courseChosesLayout.visibility = View.VISIBLE
        }else{
            courseChosesLayout.visibility = View.GONE
        }

        //设置点击事件
        cardView.setOnClickListener {
            openCourseDetails(ctx,bean,it)
        }
    }

    /**
     * Anko's startActivity builds an Intent for CourseDetailsActivity from ctx, puts the pair in
     * as an extra and starts the activity from ctx.
     */
    private fun openCourseDetails(ctx: Context,bean: HomeCourseBean,view: View){
        // Only courseId is passed to CourseDetailsActivity, under ZDActivity.key1.
        ctx.startActivity<CourseDetailsActivity>(ZDActivity.key1 to bean.courseId)
    }
}
