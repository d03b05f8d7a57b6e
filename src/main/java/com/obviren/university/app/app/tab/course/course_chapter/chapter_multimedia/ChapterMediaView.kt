/*
 * Builds the chapter media screen in code. The header holds back, title and share controls. The
 * content area holds a chapter list, an overlaid opinion layout, a floating button and a hidden
 * previous/contents/next bar, with the full-screen player layout included below. The two builder
 * overrides create every view and store it in a lateinit field, so callers may touch those fields
 * only after both have run; otherwise Kotlin throws UninitializedPropertyAccessException. Views
 * from the included full-screen layout are looked up by id rather than built, and some are hidden
 * or given gray icons at once. Back and share taps go to the PlaybackCallback given at
 * construction, and other views get no real listeners here, so the owner wires them through the
 * exposed fields.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.view.seekbar.MySeekBar

import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * Generic only so T can be passed on to StateLayout; T is not used by this class's own code.
 */
class ChapterMediaView<T>(p: PlaybackCallback) : StateLayout<T>() {

    lateinit var centerImg: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var relativeLayout: RelativeLayout
    lateinit var bottomLayout: LinearLayout
    /**
     * leftBackOf, centerLayout and rightGoTo are the three icon-and-label columns of the bottom
     * chapter bar, each with its own id.
     */
    lateinit var leftBackOf: LinearLayout
    lateinit var centerLayout: LinearLayout
    lateinit var rightGoTo: LinearLayout

    //竖着的view
    //标题
    lateinit var titleText: TextView

    //暂停播放按钮
    lateinit var imageBtstop_play: ImageView

    //更多按钮
    lateinit var imageBTmore_image_btn: ImageButton

    //返回按钮
    lateinit var imageBTback_image_btn: ImageButton

    //截屏按钮
    lateinit var imageBTscreen_short_image: ImageButton
    lateinit var imageBTzoom_out_btn: ImageButton

    lateinit var titleBar: RelativeLayout

    //横着的view
    lateinit var mLandscapeMC: MyMediaController
    /**
     * Every field from here to the callback is bound by id from the included full-screen layout,
     * not built in code.
     */
    lateinit var mFullScreenGroup: FrameLayout
    lateinit var stopPlayImage: ImageView

    /**
     * mFullTvStartLayout and mFullTv are found by the same id, so both refer to one ImageView and
     * a change made through either shows on both.
     */
    lateinit var mFullTvStartLayout: ImageView
    lateinit var mFullTv: ImageView

    lateinit var fullExitScreen: FrameLayout

    lateinit var fullExitScreenBack: ImageView

    //标题
    lateinit var fullExitScreenTv: TextView

    lateinit var fullexitScreenleft: LinearLayout

    lateinit var fullexitScreenLeftImg: ImageButton

    lateinit var fullExitScreenSeekBar: MySeekBar

    lateinit var fullexitScreenRight: LinearLayout

    lateinit var fullexitScreenRightImg: ImageButton

    lateinit var mFullCollection: ImageView
    lateinit var mFullDownload: ImageView
    lateinit var mFullShare: ImageView
    lateinit var mRightMaue: LinearLayout
    lateinit var mdirectory: TextView
    lateinit var mRightRecyclerView: RecyclerView
    lateinit var mRightShareRecyclerview: RecyclerView
    lateinit var upSongImg: ImageView
    lateinit var nextSongImg: ImageView

    /**
     * Assigned once in init from the constructor argument, before either builder can attach the
     * click lambdas that read it.
     */
    var callback: PlaybackCallback
    lateinit var shareImg: ImageView

    init {
        callback = p
    }

    /**
     * The inner RelativeLayout draws its children in declaration order, so the opinion layout,
     * floating button and chapter bar all draw over the list declared first.
     */
    override fun createContentView(ctx: Context): LinearLayout = ctx.verticalLayout {
        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
        relativeLayout = relativeLayout {
            recyclerView = recyclerView {
                backgroundColorResource = R.color.white
            }.lparams(
                    matchParent,
                    matchParent
            )
            // This is anchored above the chapter bar (to the bottom while the bar is gone) and
            // drawn over the list. Without it, the included opinion layout would sit at the top.
            verticalLayout {
                include<View>(R.layout.activity_opinion)
            }.lparams(matchParent, wrapContent) {
                addRule(RelativeLayout.ABOVE, R.id.chapter_bottom_layout)
                alignWithParent = true
            }
            // Added before the chapter bar, so the bar would draw over this button wherever the
            // two overlap.
            centerImg = imageView {
                imageResource = R.mipmap.icon_chapter_bottom_float
                scaleType = ImageView.ScaleType.CENTER
            }.lparams(
                    wrapContent,
                    wrapContent
            ) {
                alignParentBottom()
                alignParentRight()
                // A bottom margin of 80dp against the bar's 60dp height leaves the button 20dp
                // clear of the bar when the bar is shown; the 20dp right margin keeps it off the
                // edge.
                rightMargin = dimen(R.dimen.dp_20)
                bottomMargin = dimen(R.dimen.dp_80)
            }
            // Starts GONE and is never shown in this class. Its id is the anchor named by the
            // opinion layout's ABOVE rule, so renaming it breaks that placement.
            bottomLayout = linearLayout {
                id = R.id.chapter_bottom_layout
                visibility = android.view.View.GONE
                backgroundColorResource = R.color.color_gray_f3
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_HORIZONTAL
                // The back column has a 26dp icon above an 11sp label for the previous section and
                // 60dp of space on its right. The next column mirrors it on the left, so with
                // CENTER_HORIZONTAL the three columns sit centered with 60dp gaps.
                leftBackOf = verticalLayout {
                    id = R.id.chapter_back_of
                    this.imageView {
                        imageResource = R.mipmap.icon_chapter_bottom_backof
                    }.lparams(
                            dip(
                                    26
                            ), dip(26)
                    ) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    this.textView {
                        text = "上一节"
                        textSize = 11F
                        textColorResource = R.color.black
                    }.lparams(
                            wrapContent,
                            wrapContent
                    ) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(wrapContent, wrapContent) {
                    rightMargin = dip(60)
                }
                centerLayout = verticalLayout {
                    id = R.id.chapter_center
                    imageView {
                        imageResource = R.mipmap.icon_chapter_bottom_center
                    }.lparams(
                            dip(
                                    26
                            ), dip(26)
                    ) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    textView {
                        text = "目录"
                        textSize = 11F
                        textColorResource = R.color.black
                    }.lparams {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(wrapContent, wrapContent)
                rightGoTo = verticalLayout {
                    id = R.id.chapter_go_to
                    imageView {
                        imageResource = R.mipmap.icon_chapter_bottom_goto
                    }.lparams(
                            dip(
                                    26
                            ), dip(26)
                    ) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    textView {
                        text = "下一节"
                        textSize = 11F
                        textColorResource = R.color.black
                    }.lparams {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(60)
                }
                // 7dp of padding on every side inside the 60dp-high bar leaves 46dp of height for
                // the 26dp icon and its label.
                padding = dip(7)
            }.lparams(matchParent, dip(60)) {
                alignParentBottom()
            }
        }.lparams(matchParent, matchParent)
        // Inside this block, find searches the included full-screen view. If any id below is
        // absent from that layout, the cast to a non-null view fails while the content view is
        // being built.
        include<View>(R.layout.activity_media_fullscreen) {
            mLandscapeMC = find(R.id.media_controller)
            mFullScreenGroup = find(R.id.include_controller_screen_full)
            imageBTzoom_out_btn = find(R.id.controller_full_screen_left_zoom_out_imagebutton)
            imageBTmore_image_btn = find(R.id.more_image_btn)
            imageBTback_image_btn = find(R.id.back_image_btn)
            imageBTscreen_short_image = find(R.id.screen_short_image)
            stopPlayImage = find(R.id.cover_stop_play)
            mFullTvStartLayout = find(R.id.activity_chapter_video_controller_tv_img)
            imageBtstop_play = find(R.id.controller_stop_play)
            fullExitScreen = find(R.id.activity_media_video_exit_screen)
            fullExitScreenTv = find(R.id.activity_media_video_exit_screen_tv)
            fullExitScreenBack = find(R.id.activity_media_video_exit_screen_back)
            fullexitScreenleft = find(R.id.activity_media_video_exit_screen_left)
            fullexitScreenLeftImg = find(R.id.activity_media_video_exit_screen_left_imagebutton)
            fullExitScreenSeekBar = find(R.id.activity_media_video_exit_screen_seekbar)
            fullexitScreenRight = find(R.id.activity_media_video_exit_screen_right)
            fullexitScreenRightImg = find(R.id.activity_media_video_exit_screen_right_img)
            mFullCollection = find(R.id.activity_chapter_video_controller_collecation_img)
            // The collect, download and share buttons of the full-screen controller are hidden as
            // soon as they are found.
            mFullCollection.visibility = View.GONE
            mFullDownload = find(R.id.activity_chapter_video_controller_down_img)
            mFullDownload.visibility = View.GONE
            mFullTv = find(R.id.activity_chapter_video_controller_tv_img)
            mFullShare = find(R.id.activity_chapter_video_controller_share_img)
            mFullShare.visibility = View.GONE
            mRightMaue = find(R.id.controller_full_screen_right)
            // empty listener so clicks on the side menu are consumed here
            mRightMaue.setOnClickListener {

            }
            mdirectory = find(R.id.controller_full_screen_list)
            // The full-screen contents label starts hidden, while both side recycler views keep
            // whatever visibility the layout gives them.
            mdirectory.visibility = View.GONE
            mRightRecyclerView =
                    find(R.id.controller_full_screen_right_recyclerview)
            mRightShareRecyclerview =
                    find(R.id.controller_full_screen_right_share_recyclerview)
            nextSongImg = find(R.id.controller_next_song)
            // Next and previous icons are given gray images here, and nothing in this class swaps
            // them later.
            nextSongImg.setImageResource(R.mipmap.icon_video_chapter_next_slog_gray)
            upSongImg = find(R.id.controller_up_song)
            upSongImg.setImageResource(R.mipmap.icon_video_chapter_up_slog_gray)
        }.lparams(matchParent, matchParent)
    }

    /**
     * The header is a title bar of height activity_title_size followed by a 1dp divider.
     */
    override fun createHeaderView(ctx: Context): LinearLayout = ctx.verticalLayout {
        titleBar = relativeLayout {
            backgroundResource = R.color.white
            //返回按钮
            imageView {
                scaleType = ImageView.ScaleType.CENTER
                // The back icon spans the full bar height at width activity_title_back, and a tap
                // calls onBackFinish on the callback.
                setOnClickListener {
                    callback.onBackFinish()
                }
                imageResource = R.mipmap.icon_back
            }.lparams(
                    dimen(R.dimen.activity_title_back),
                    matchParent
            )
            titleText = textView {
                textSize = 17F
                textColorResource = R.color.black
                lines = 1
                singleLine = true
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                // The length filter also applies to text passed to setText, so a 20-character
                // title is cut to its first 13 characters. Ellipsize only matters if those 13
                // still don't fit the width left between the margins.
                filters = Array<InputFilter>(1) {
                    InputFilter.LengthFilter(13)
                }
            }.lparams(
                    wrapContent,
                    wrapContent
            ) {
                // Centered in the bar, with 50dp reserved on each side where the back icon (left)
                // and share icon (right) sit.
                centerHorizontally()
                centerVertically()
                leftMargin = dip(50)
                rightMargin = dip(50)
            }
            //分享功能
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                shareImg = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener {
                        callback.onShare()
                    }
                    imageResource = R.mipmap.icon_play_audio_activity_share
                }.lparams(
                        dimen(R.dimen.activity_title_back),
                        matchParent
                )
            }.lparams(wrapContent, matchParent) {
                alignParentRight()
            }
        }.lparams(matchParent, dimen(R.dimen.activity_title_size))
        // The divider uses the same gray resource as the chapter bar.
        view {
            backgroundColorResource = R.color.color_gray_f3
        }.lparams(matchParent, dip(1))
    }


}
