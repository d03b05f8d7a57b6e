/*
 * Builds and drives one row of the offline downloading list. createView lays out the widgets and
 * stores them in the lateinit fields. bind then fills them from a DownInfo and attaches a download
 * callback that repaints speed, progress and remaining time as events arrive. The play button
 * pauses or resumes the download through DownloadManager according to playState, which the
 * callback, the click handler and bind's state switch all write. Two bus subscriptions made at
 * construction switch the row between select mode and play mode and drop the database and manager
 * references on a destroy event; createView must run before any select-mode event, and bind before
 * a destroy event, because both handlers read lateinit fields.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloading

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.zd.university.library.AppLogger
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_general.bean.PersonHotBean
import com.obviren.university.app.rxdownload.db.DbDownUtil
import com.obviren.university.app.rxdownload.download.DownInfo
import com.obviren.university.app.rxdownload.download.DownState
import com.obviren.university.app.rxdownload.download.DownloadManager
import com.obviren.university.app.rxdownload.listener.DownloadCallback
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.formatFileSize
import com.obviren.university.app.util.secToTime

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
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
 * Anko row for one downloading item. Its bus subscriptions are added to the given disposable, which
 * the owning screen disposes when it is destroyed.
 */
class DownloadingItemUI<T>(var disposable: CompositeDisposable) : AnkoComponent<T> {
    /**
     * Set by bind; the select-mode handler uses it to convert 20dp into pixels for the padding.
     */
    lateinit var ctx: Context
    /**
     * The right-hand part of the row (play button, texts and divider), padded on the left only
     * while the selection image is hidden.
     */
    lateinit var onLayout: LinearLayout
    lateinit var dbUtil: DbDownUtil
    lateinit var selectImg: ImageView
    lateinit var playImg: ImageView
    lateinit var titleTv: TextView
    lateinit var progressBar: ProgressBar
    lateinit var sizeTv: TextView
    lateinit var speedDownloadTv: TextView
    lateinit var timeTv: TextView
    lateinit var progressTv: TextView
    /**
     * Null until bind and again after a destroy event, so the click handler's calls do nothing in
     * those periods.
     */
    var downTask: DownloadManager? = null
    /**
     * Row state read by the play button: 1 means downloading, 2 paused or stopped, 3 failed. It
     * starts at 1, so a click before any callback or state switch pauses.
     */
    var playState = 1

    /**
     * Each row object registers its own subscriptions in the shared disposable, so every live row
     * reacts to the same broadcast.
     */
    init {
        // When isSelectVisiGone is true, the selection image replaces the play button and the
        // padding is removed, because the selection image's own 20dp left margin already indents
        // the row. Otherwise the play button returns with 20dp of padding in its place.
        RxUtil.rxSubscribe<PersonHotBean>(PersonHotBean::class.java, disposable, {
            if (it.isSelectVisiGone) {
                selectImg.visibility = View.VISIBLE
                playImg.visibility = View.GONE
                onLayout.setPadding(0,0,0,0)
            } else {
                selectImg.visibility = View.GONE
                playImg.visibility = View.VISIBLE
                onLayout.setPadding(ctx.dip(20), 0, 0, 0)
            }
        })

        // Every String posted on the bus reaches here, but only the text of the destroy id
        // matches; it releases the database helper and detaches the manager. The refresh string
        // this row posts on completion does not match and is ignored.
        RxUtil.rxSubscribe<String>(String::class.java, disposable, {
            if (it == R.id.course_details_list_download_destroy.toString()) {
                dbUtil.release()
                downTask = null
            }
        })
    }

    /**
     * Fills the row from downInfo and wires its behaviour, so the views must already exist from
     * createView. Binding a recycled row to another item attaches a fresh callback and click
     * handler for that item.
     */
    @SuppressLint("SetTextI18n")
    fun bind(downInfo: DownInfo, ctx: Context) {
        this.ctx = ctx
        dbUtil = DbDownUtil.getInstance()
        downTask = DownloadManager.getInstance()
        titleTv.text = downInfo.title.toString()
        sizeTv.text = formatFileSize(downInfo.totalLength)
        if (downInfo.isSelect) {
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_select)
        } else {
            selectImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
        }

        // Callback events update the shared playState, so the next click on playImg matches what
        // the download is doing.
        downInfo.setListener(object : DownloadCallback<DownInfo>() {
            override fun onStart() {
                playImg.setImageResource(R.mipmap.icon_course_details_play_paus)
                playState = 1
                AppLogger.log("提示OFFLINE:开始下载")
            }

            // Zeroes the speed and remaining-time texts and shows the play icon; state 2 makes the
            // next click resume.
            override fun onPause() {
                playState = 2
                AppLogger.log("提示OFFLINE：暂停")
                speedDownloadTv.text = "0KB/S"
                timeTv.text = "剩余0分0秒"
                playImg.setImageResource(R.mipmap.icon_course_details_play)
            }

            override fun onStop() {
                super.onStop()

            }

            // State 3 falls into the click handler's else branch, so a click after a failure
            // starts the download again.
            override fun onError(throwable: Throwable?) {
                playState = 3
                playImg.setImageResource(R.mipmap.icon_course_details_play_dow_error)
                speedDownloadTv.text = "0KB/S"
                timeTv.text = "下载错误"
                AppLogger.log("提示OFFLINE：失败$throwable")
            }

            override fun onComplete() {
                speedDownloadTv.text = "0KB/S"
                timeTv.text = "下载完成"
                AppLogger.log("提示OFFLINE：下载结束")
                playImg.setImageResource(R.mipmap.icon_course_details_play)
                // Posts the refresh id as a string on the bus so that listeners can reload the
                // list.
                RxUtil.rxPost(R.id.course_details_list_download_refresh.toString())
            }

            override fun onNext(info: DownInfo) {
                AppLogger.log("提示OFFLINE：下载完成/文件地址->" + info.savePath)
            }

            // The percentage is progress over total times 100, truncated. For example, progress
            // 512 and total 2048 give 0.25 × 100 = 25, shown as 25%. The bar uses the same two
            // values as its max and position.
            override fun updateProgress(progress: Long, total: Long, speed: Double, remainSeconds: Double) {
                playState = 1
                progressBar.max = total.toInt()
                progressBar.progress = progress.toInt()
                speedDownloadTv.text = speed.toString() + "KB/S"
                progressTv.text = ((progress.toFloat() / total * 100).toInt()).toString() + "%"
                AppLogger.log("提示OFFLINE:------" + remainSeconds.toInt())
                // remainSeconds is truncated to whole seconds before secToTime formats it behind
                // the remaining-time prefix.
                timeTv.text = "剩余${remainSeconds.toInt().secToTime(true)}"
            }
        })
        // Dispatches on playState: downloading pauses, paused or stopped resumes, and failure (3)
        // also starts again.
        playImg.setOnClickListener {
            when (playState) {
                1 -> {
                    downTask?.pause(downInfo)
                }
                2 -> {
                    downTask?.startDown(downInfo)
                }
                else -> {
                    downTask?.startDown(downInfo)
                }
            }
        }
        // Restores the row from the stored state at bind time. START and DOWN start the download
        // and mark the row running, PAUSE and STOP show the play icon with state 2, and ERROR
        // shows the error icon with state 3.
        when (downInfo.state) {
            DownState.START -> {
                AppLogger.log("提示OFFLINE：起始状态")
                downTask?.startDown(downInfo)
                playState = 1
                playImg.setImageResource(R.mipmap.icon_course_details_play_paus)
            }
            DownState.PAUSE -> {
                AppLogger.log("提示OFFLINE：暂停中")
                playState = 2
                playImg.setImageResource(R.mipmap.icon_course_details_play)
            }
            // Restarts through startDown without setting an icon, so the row keeps the icon it
            // already shows.
            DownState.DOWN -> {
                AppLogger.log("提示OFFLINE：继续下载")
                AppLogger.log("提示OFFLINE:冷冰冰数据库：其实这会还在后台下载")
                downTask?.startDown(downInfo)
                playState = 1
            }
            // playState is set to 2 here, so a click starts the download again.
            DownState.STOP -> {
                AppLogger.log("提示OFFLINE：下载停止")
                playState = 2
                playImg.setImageResource(R.mipmap.icon_course_details_play)
            }
            DownState.ERROR -> {
                AppLogger.log("提示OFFLINE：下載錯誤")
                playState = 3
                playImg.setImageResource(R.mipmap.icon_course_details_play_dow_error)
            }
            // Only logs; playState and the icon stay as they were.
            DownState.FINISH -> {
                AppLogger.log("提示OFFLINE：下载完成")
                AppLogger.log("提示OFFLINE:冷冰冰数据库：FINISH")
            }
            else -> {
                // Any other state stores the item's audio URL in PlayNotification's play
                // parameters and leaves the download alone.
                AppLogger.log("提示OFFLINE:冷冰冰数据库：else")
                PlayNotification.playParams.url = downInfo.audioUrl
            }
        }

    }

    /**
     * Builds the row: an optional selection image, then a column that holds an 82dp block and a
     * 1dp divider below it. The block has the play button beside the title, the progress row and
     * the info line.
     */
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return ui.verticalLayout {
            lparams(width = matchParent, height = wrapContent)
            linearLayout {
                orientation = LinearLayout.HORIZONTAL

                //这里是选择
                selectImg = imageView(R.mipmap.icon_my_baby_file_noselect) {
                    // Hidden until a select-mode event shows it.
                    visibility = View.GONE
                }.lparams(width = dip(16), height = dip(82)) {
                    gravity = Gravity.CENTER_VERTICAL
                    leftMargin = dip(20)
                    rightMargin = dip(15)
                }
                //这里是右边不包含选择
                onLayout = verticalLayout {
                    // Puts the play button and the text column side by side.
                    linearLayout {
                        playImg = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            setImageResource(R.mipmap.icon_course_details_play_paus)
                        }.lparams(width = dip(29), height = dip(29)) {
                            leftMargin = dip(20)
                            gravity = Gravity.CENTER

                        }
                        orientation = LinearLayout.HORIZONTAL
                        linearLayout {
                            orientation = LinearLayout.VERTICAL
                            // The title and the info line each have weight 1, so they split evenly
                            // the height of the 82dp column left over by the 20dp progress row.
                            titleTv = textView {
                                textColorResource = R.color.black
                                textSize = 14f
                                gravity = Gravity.BOTTOM

                            }.lparams(width = matchParent, height = 0) {
                                weight = 1f
                            }
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                // The progress bar comes from an XML layout inflated with
                                // attachToRoot false. It is then added by hand, so it sits before
                                // the label.
                                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val view = inflater.inflate(R.layout.activity_progressbar, this, false)
                                progressBar = view.findViewById(R.id.activity_progress_bar)
                                addView(view)
                                // Width 0 with weight 1 lets the bar take all the width the label
                                // beside it does not use.
                                view.layoutParams = LinearLayout.LayoutParams(0, dip(2)).apply {
                                    gravity = Gravity.CENTER_VERTICAL
                                    weight = 1f

                                }
                                textView {
                                    text = "已完成"
                                    textSize = 11f
                                    textColorResource = R.color.gray_666
                                    gravity = Gravity.CENTER
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    leftMargin = dip(10)
                                }
                            }.lparams(width = matchParent, height = dip(20))
                            // Size, speed and time texts sit on the left, while ALIGN_PARENT_RIGHT
                            // pins the percentage to the right edge.
                            relativeLayout {
                                gravity = Gravity.TOP
                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL
                                    sizeTv = textView {
                                        textColorResource = R.color.gray_666
                                        textSize = 11f
                                        text = "0M"
                                    }.lparams(width = wrapContent, height = wrapContent)
                                    speedDownloadTv = textView {
                                        textColorResource = R.color.gray_666
                                        textSize = 11f
                                        text = "0KB/s"
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        leftMargin = dip(7)
                                    }
                                    timeTv = textView {
                                        textColorResource = R.color.gray_666
                                        textSize = 11f
                                        text = "剩余0分0秒"
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        leftMargin = dip(7)
                                    }

                                }.lparams(width = wrapContent, height = matchParent)
                                progressTv = textView {
                                    textColorResource = R.color.app_theme_color
                                    textSize = 11f
                                    text = "0%"
                                }.lparams(width = wrapContent, height = matchParent) {
                                    rightMargin = dip(3)
                                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                                }


                            }.lparams(width = matchParent, height = 0) {
                                weight = 1f
                            }

                        }.lparams(width = matchParent, height = dip(82)) {
                            setMargins(dip(20), 0, dip(28), 0)
                        }
                    }.lparams(width = matchParent, height = wrapContent)
                    // A 1dp divider, inset 20dp on the left.
                    view {
                        backgroundColorResource = R.color.gray_d8
                    }.lparams(width = matchParent, height = dip(1)) {
                        leftMargin = dip(20)
                    }

                }.lparams(width = matchParent, height = wrapContent)
            }.lparams(width = matchParent, height = wrapContent)
        }
    }

}
