/*
 * Builds the "My account" screen in code with the Anko DSL: a title bar with a back icon, then a
 * centered balance figure, a recharge list, a confirm button and a bill-details link. The content
 * builder stores the balance text, the list and the confirm button in lateinit fields so outside
 * code can fill them in later. Those fields are set only while createContentView runs, and reading
 * one before that throws. Each click handler does nothing but call one method on the listener, so
 * any behaviour belongs to whoever implements it.
 */
package com.obviren.university.app.app.tab.my.person_account

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.view.playbar.BaseAnkoPlayComponent

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import io.reactivex.disposables.CompositeDisposable

/**
 * The disposables go straight to the base class, and the listener is copied into a public var so
 * it can be swapped after construction.
 */
class PersonAccountComponent<T>(listener: PersonAccountView,disposables: CompositeDisposable): BaseAnkoPlayComponent<T>(disposables) {
    var listener = listener
    lateinit var recyclerview: RecyclerView
    lateinit var balanceTv: TextView
    lateinit var rechargeBt: TextView
    /**
     * The title row is a fixed-height relative layout with the back icon pinned to the left at a
     * fixed width and the title centred on both axes. A 1dp grey divider sits below it.
     */
    override fun createTopView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            relativeLayout {
                backgroundResource = R.color.white
                imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    // A tap on the back icon reaches the listener only through handleBackClick,
                    // which ignores the clicked view.
                    setOnClickListener { handleBackClick(it) }
                    setImageResource(R.mipmap.icon_back)
                }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent)
                textView {
                    textSize = 17.0f
                    textColorResource = R.color.black
                    text = "我的账户"
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerHorizontally()
                    centerVertically()
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            view {
                backgroundColorResource = R.color.color_gray_f3
            }.lparams(width = matchParent, height = dip(1))
        }
    }
    private fun handleBackClick(v: View) {
        listener.onBackFinish()
    }
    /**
     * Stacks, top to bottom: a 149dp box with the amount and currency centred inside, the recharge
     * label, the amount list, the confirm button and the bill-details link.
     */
    override fun createContentView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            relativeLayout {
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    textView {
                        // "0.00" shows until outside code writes to balanceTv, because nothing in
                        // this class updates it.
                        text = "0.00"
                        textSize = 45f
                        textColorResource = R.color.color_black
                        // Inside the Anko block, this is the TextView just built, so the field
                        // holds the live view that was added to the layout.
                        balanceTv = this
                    }.lparams(width = wrapContent, height = wrapContent)
                    textView {
                        text = "元"
                        textSize = 15f
                        textColorResource = R.color.color_black
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerInParent()
                }
            }.lparams(width = matchParent, height = dip(149))
            textView {
                text = "充值"
                textSize = 18f
                textColorResource = R.color.color_black
                leftPadding = dip(37)
            }.lparams(width = matchParent, height = wrapContent)
            recyclerView {
                // The list's layout params are set by hand as LinearLayout params because its
                // parent is the vertical layout: 19dp on each side, 14dp on top and none below. No
                // adapter or layout manager is set here.
                val params = LinearLayout.LayoutParams(matchParent,wrapContent)
                params.setMargins(dip(19),dip(14),dip(19),0)
                layoutParams = params
                recyclerview = this
            }
            textView {
                textColorResource = R.color.white
                textSize = 18f
                text = "确认充值"
                gravity = Gravity.CENTER
                backgroundResource = R.drawable.bt_account_blue
                setOnClickListener { handleRechargeClick(it) }
                rechargeBt = this
            }.lparams(width = matchParent, height = dip(44)){
                // margin sets all four sides to 24dp first, and the next two lines then replace
                // the top and bottom. The result is 24dp left and right, 39dp top and 22dp bottom.
                // If margin came last, it would reset all four sides to 24dp.
                margin = dip(24)
                topMargin = dip(39)
                bottomMargin = dip(22)
            }
            textView {
                textSize = 14f
                text = "账单明细"
                textColorResource = R.color.color_black
                gravity = Gravity.CENTER
                setOnClickListener { handleAccountDetailClick(it) }
            }.lparams(width = matchParent, height = wrapContent)
        }
    }

    private fun handleAccountDetailClick(v: View) {
        listener.onAccountDetaill()
    }

    private fun handleRechargeClick(v: View) {
        listener.onRechargePay()
    }
}
