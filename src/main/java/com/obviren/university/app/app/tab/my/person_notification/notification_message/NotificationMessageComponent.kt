/*
 * Builds the notification message screen with Anko: the content area is a single full-size
 * RecyclerView on a light gray background, and the top area is a white title bar followed by a
 * divider. The back button forwards to p.onBackFinish, so whichever NotificationMessageView is
 * passed in decides how the screen closes. The three view fields are lateinit and get their values
 * only while createTopView and createContentView run, so reading them before then throws.
 */
package com.obviren.university.app.app.tab.my.person_notification.notification_message

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * p receives the back-button callback; disposables are only passed on to the base component.
 */
class NotificationMessageComponent<T>(var p: NotificationMessageView,
                                      disposables: CompositeDisposable) : BaseAnkoPlayComponent<T>(disposables) {
    /**
     * Assigned in createTopView.
     */
    lateinit var titleTv: TextView
    lateinit var rightTv: TextView
    /**
     * Assigned in createContentView; no adapter or layout manager is set here, so the list shows
     * nothing until one is attached.
     */
    lateinit var recyclerView: RecyclerView

    override fun createContentView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            recyclerView = recyclerView {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width= matchParent, height = matchParent)
        }
    }

    // Title bar: back button, centred title, hidden "mark all read" action, then a 1dp divider.
    override fun createTopView(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white

                imageView  {
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { p.onBackFinish() }
                    setImageResource(R.mipmap.icon_back)
                }.lparams(width = dimen(com.obviren.university.app.R.dimen.activity_title_back) , height = matchParent)

                titleTv = textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "通知消息"
                }.lparams {
                    centerHorizontally()
                    centerVertically()
                }

                // No click listener is set here, so tapping this text does nothing unless one is
                // attached to rightTv.
                rightTv = textView {
                    textSize = 15f
                    visibility = View.GONE
                    textColorResource = R.color.color_theme
                    text = "全部已读"
                }.lparams {
                    alignParentRight()
                    rightMargin = dip(15)
                    centerVertically()
                }

            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))

            // A 1dp view in the same gray as the list background serves as the divider under the
            // title bar.
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent,height = dip(1))
        }
    }
}
