/*
 * Builds the poster dialog's view by wrapping the included poster XML in a vertical layout, and
 * keeps references to its child views in public fields. PosterDialog calls createView in onCreate
 * and then reads and fills these fields, so each field is unset until that call has run.
 */
package com.obviren.university.app.app.tab.course.course_fragment.poster

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.verticalLayout

/**
 * Typed to PosterDialog so that the AnkoContext owner is the dialog that shows this view.
 */
class PosterLayout : AnkoComponent<PosterDialog> {

    /**
     * All fields are lateinit; reading one before createView has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reLayout: ConstraintLayout
    lateinit var closeImg: ImageView
    lateinit var saveTv: TextView
    lateinit var weixinLayout: LinearLayout
    lateinit var weixinFrind: LinearLayout
    lateinit var titleTv: TextView
    lateinit var tNameTv: TextView
    lateinit var tPosView: View
    lateinit var tZwTv: TextView
    lateinit var myNameTv: TextView
    lateinit var erwImg: ImageView
    lateinit var bgPICImg: MyImageView
    lateinit var layout: LinearLayout
    lateinit var clickLayout: LinearLayout
    lateinit var topLayout: LinearLayout

    /**
     * Returns the outer vertical layout, not the included view, so setContentView receives the
     * wrapper.
     */
    override fun createView(ui: AnkoContext<PosterDialog> ): LinearLayout {
        return with(ui) {
            verticalLayout {
                //加载海报布局文件并取出各控件
                include<View>(R.layout.activity_poster_full) {
                    // Each find looks up an id inside the included view and casts the result to
                    // the field's type; a missing id or a different widget type fails here during
                    // onCreate rather than at first use.
                    reLayout = find<ConstraintLayout>(R.id.activity_poster_relayout_new)
                    topLayout = find<LinearLayout>(R.id.activity_poster_title_layout)
                    closeImg = find<ImageView>(R.id.activity_poster_close_new)
                    saveTv = find<TextView>(R.id.activity_poster_save_pic_new)
                    weixinLayout = find<LinearLayout>(R.id.activity_poster_weixin_new)
                    weixinFrind = find<LinearLayout>(R.id.activity_poster_weixin_frind_new)
                    titleTv = find<TextView>(R.id.activity_poster_title_new)
                    tNameTv = find<TextView>(R.id.activity_poster_t_name_new)
                    tPosView = find<View>(R.id.activity_poster_t_pos_new)
                    tZwTv = find<TextView>(R.id.activity_poster_t_zw_new)
                    myNameTv = find<TextView>(R.id.activity_poster_myname_new)
                    erwImg = find<ImageView>(R.id.activity_poster_erw_new)
                    // Typed as MyImageView, so the XML must declare that class for this id.
                    bgPICImg = find<MyImageView>(R.id.activity_poster_bg_img_new)
                    layout = find<LinearLayout>(R.id.activity_poster_layout_new)
                    clickLayout = find<LinearLayout>(R.id.activity_poster_layout_onClick_new)
                }
            }
        }
    }

}
