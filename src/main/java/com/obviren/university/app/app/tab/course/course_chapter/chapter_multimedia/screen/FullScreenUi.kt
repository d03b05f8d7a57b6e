/*
 * Builds the full-screen video player layout in code. A FrameLayout stacks four layers: the video
 * view, a cover image over it, a 24dp control bar at the bottom, and a status text at the top. In
 * a FrameLayout later children draw above earlier ones, so the cover hides the video wherever it
 * is shown. The view handles are lateinit fields that exist only after createView has run, so
 * callers must invoke createView before touching them. The type parameter T only fixes the
 * AnkoContext owner type, which lets FullScreenActivity or another owner build the same layout.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.screen

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.pili.pldroid.player.widget.PLVideoTextureView
import com.obviren.university.app.R
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class FullScreenUi<T>: AnkoComponent<T>{
    fun reset() {

    }

    /**
     * Each of these fields is assigned inside createView; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coverViewImg:MyImageView
    lateinit var playImg:ImageView
    lateinit var mCurrentTime:TextView
    lateinit var playSeekBar:SeekBar
    lateinit var mEndTime:TextView
    lateinit var mStatInfoTextView:TextView
    lateinit var mVideoView:PLVideoTextureView
    override fun createView(ui: AnkoContext<out T>): LinearLayout {
        return ui.verticalLayout {
            lparams(matchParent, matchParent)
            frameLayout {
                // A theme of 0 makes ankoView use the parent context unchanged, with no themed
                // wrapper.
                mVideoView = ankoView({ PLVideoTextureView(it) }, theme = 0) {
                }.lparams(matchParent, matchParent) {
                    gravity = Gravity.CENTER
                }
                // Added after the video view, so it draws on top of it at the same full size.
                coverViewImg = ankoView({ MyImageView(it) }, theme = 0) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(matchParent, matchParent) {
                    gravity = Gravity.CENTER
                }
                // 播放
                linearLayout {
                    backgroundResource = R.color.black_new_course
                    orientation = LinearLayout.HORIZONTAL
                    playImg = imageView {
                        setOnClickListener {

                        }
                        imageResource = R.mipmap.icon_playbar_play
                    }.lparams(wrapContent, matchParent)
                    mCurrentTime = textView {
                        text = "00:00"
                        textSize = 11f
                        textColorResource = R.color.white
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, matchParent)
                    // The seek bar comes from an XML layout. Inflating with this row as parent but
                    // attachToRoot false gives it LinearLayout params, and it is then added by
                    // hand so it sits after the current-time label.
                    var mView = context.layoutInflater.inflate(R.layout.activity_seekbar, this, false)
                    playSeekBar = mView.find(R.id.play_seekbar)
                    addView(mView)
                    // A width of 0 with weight 1 gives the seek bar whatever width the two time
                    // labels and two icons leave over.
                    mView.lparams(0, matchParent) {
                        weight = 1f
                    }
                    mEndTime = textView {
                        text = "00:00"
                        textSize = 11f
                        textColorResource = R.color.white
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, matchParent)
                    imageView {
                        imageResource = R.mipmap.icon_course_details_time
                    }.lparams(wrapContent, matchParent)
                }.lparams(matchParent, dip(24)) {
                    gravity = Gravity.BOTTOM
                    setMargins(dip(5), 0, dip(5), 0)
                }
                // Added last, so it draws above every other layer; TOP gravity with no horizontal
                // gravity places it in the top-start corner, 20dp in from the edges.
                mStatInfoTextView = textView {
                    textColorResource = R.color.white
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.TOP
                    setMargins(dip(20), dip(20), dip(20), dip(20))
                }
            }.lparams(matchParent, wrapContent) {
            }
        }
    }
}
