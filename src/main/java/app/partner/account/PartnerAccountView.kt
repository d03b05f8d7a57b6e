/*
 * Builds a partner earnings screen with Anko's layout DSL and fills it from a PartnerTeamData
 * result. createView lays out a 293dp header with the cumulative total and its pending amount. Two
 * equal cards for yesterday and last month sit under the total. Below the header is a white
 * withdraw row on a gray background. The text views that show figures are kept in lateinit fields
 * so that bindData can overwrite their text later, which means createView must run before
 * bindData. Taps on the withdraw row go to the SettlementCallback passed in the constructor.
 */
package app.partner.account

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.formatDecimal
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_partner.PartnerTeamData
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * T is only passed through to AnkoContext, so the same view can be built for whatever owner type
 * the caller supplies.
 */
class PartnerAccountView<T>(var callback: SettlementCallback) : AnkoComponent<T> {
    /**
     * Each of these fields is assigned only inside createView, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accTotalIncomeTv: TextView
    lateinit var accTotalSettlementTv: TextView
    lateinit var accYesterdayIncomeTv: TextView
    lateinit var accyesterDaySettlementTv: TextView
    lateinit var accLastMonthTv: TextView
    lateinit var accLastMonthSettlementTv: TextView
    lateinit var accWithdrawTv: TextView

    /**
     * Returns the outer vertical layout. Inside the header, RelativeLayout rules place things: the
     * totals block starts 42dp below the top and the row of two cards is pinned to the bottom
     * edge.
     */
    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            relativeLayout {
                backgroundResource = R.mipmap.icon_my_partner_acc_bg
                verticalLayout {
                    textView {
                        textSize = 15f
                        text = "当前累计收益(元）"
                        textColorResource = R.color.white
                        gravity = Gravity.CENTER_HORIZONTAL
                    }.lparams(matchParent, wrapContent)
                    // The text set here is shown until bindData replaces it with the formatted
                    // total.
                    accTotalIncomeTv = textView {
                        textSize = 45f
                        paint.isFakeBoldText = true
                        text = "8335.55"
                        textColorResource = R.color.white
                        gravity = Gravity.CENTER_HORIZONTAL
                    }.lparams(matchParent, wrapContent)
                    accTotalSettlementTv = textView {
                        textSize = 14f
                        text = "包含待结算2124.22元"
                        textColorResource = R.color.white
                        gravity = Gravity.CENTER_HORIZONTAL
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(42)
                }
                // Each card has width 0 and weight 1, so the two cards split whatever is left
                // after the 1dp spacer. On a 361dp-wide screen, each card gets 180dp.
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    relativeLayout {
                        // The background image and the text column share the same 107dp cell. The
                        // image is added first, so the text is drawn on top of it, and CENTER_CROP
                        // makes the image fill the cell.
                        imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            imageResource = R.mipmap.icon_my_partner_acc_bg_left
                        }.lparams(matchParent, dip(107))
                        verticalLayout {
                            textView {
                                text = "昨日收益(元)"
                                textSize = 13f
                                textColorResource = R.color.white
                                gravity = Gravity.CENTER_HORIZONTAL
                            }.lparams(matchParent, wrapContent) {
                                topMargin = dip(13)
                            }
                            accYesterdayIncomeTv = textView {
                                text = "3256.00"
                                textSize = 18f
                                paint.isFakeBoldText = true
                                textColorResource = R.color.white
                                gravity = Gravity.CENTER_HORIZONTAL
                            }.lparams(matchParent, wrapContent) {
                                topMargin = dip(2)
                            }
                            accyesterDaySettlementTv = textView {
                                text = "待结算256.00元"
                                textSize = 12f
                                paint.isFakeBoldText = true
                                textColorResource = R.color.white
                                gravity = Gravity.CENTER_HORIZONTAL
                            }.lparams(matchParent, wrapContent) {
                                topMargin = dip(2)
                            }
                            // Centers the three lines as a group inside this column, and
                            // centerInParent then centers the column inside the card.
                            gravity = Gravity.CENTER
                        }.lparams(wrapContent, matchParent) {
                            centerInParent()
                        }
                    }.lparams(0, dip(107)) {
                        weight = 1.0f
                    }
                    // The spacer is 1dp wide and 85dp tall, shorter than the 107dp cards; it only
                    // separates the two cards horizontally.
                    space { }.lparams(dip(1), dip(85))
                    relativeLayout {
                        imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            imageResource = R.mipmap.icon_my_partner_acc_bg_right
                        }.lparams(matchParent, dip(107))
                        verticalLayout {
                            textView {
                                text = "上月收益(元)"
                                textSize = 13f
                                textColorResource = R.color.white
                                gravity = Gravity.CENTER_HORIZONTAL
                            }.lparams(matchParent, wrapContent) {
                                topMargin = dip(13)
                            }
                            accLastMonthTv = textView {
                                text = "13324.00"
                                textSize = 18f
                                paint.isFakeBoldText = true
                                textColorResource = R.color.white
                                gravity = Gravity.CENTER_HORIZONTAL
                            }.lparams(matchParent, wrapContent) {
                                topMargin = dip(2)
                            }
                            accLastMonthSettlementTv = textView {
                                text = "待结算2256.00元"
                                textSize = 12f
                                paint.isFakeBoldText = true
                                textColorResource = R.color.white
                                gravity = Gravity.CENTER_HORIZONTAL
                            }.lparams(matchParent, wrapContent) {
                                topMargin = dip(2)
                            }
                            gravity = Gravity.CENTER
                        }.lparams(wrapContent, matchParent) {
                            centerInParent()
                        }
                    }.lparams(0, dip(107)) {
                        weight = 1.0f
                    }
                }.lparams(matchParent, wrapContent) {
                    alignParentBottom()
                }
            }.lparams(matchParent, dip(293))
            // The gray fill shows as a 16dp band above the white row, from the row's topMargin,
            // and covers all remaining height below it.
            verticalLayout {
                backgroundColorResource = R.color.color_gray_f3
                relativeLayout {
                    backgroundColorResource = R.color.white
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        imageView {
                            imageResource = R.mipmap.icon_my_partner_acc_money
                        }.lparams(wrapContent, matchParent)
                        // This view has no initial text, so the row shows only the icon until
                        // bindData sets the withdrawable amount.
                        accWithdrawTv = textView {
                            textSize = 15f
                            textColorResource = R.color.color_theme
                            gravity = Gravity.CENTER_VERTICAL
                        }.lparams(wrapContent, matchParent) {
                            leftMargin = dip(10)
                        }
                    }.lparams(wrapContent, matchParent) {
                        leftMargin = dip(18)
                    }
                    // This right-aligned group holds the action label and the arrow icon, 20dp in
                    // from the row's right edge.
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        textView {
                            textSize = 14f
                            text = "立即提现"
                            textColorResource = R.color.color_gray_8d
                            gravity = Gravity.CENTER_VERTICAL
                        }.lparams(wrapContent, matchParent) {
                            rightMargin = dip(7)
                        }
                        imageView((R.mipmap.icon_my_goback))
                            .lparams(wrapContent, matchParent)
                    }.lparams(wrapContent, matchParent) {
                        rightMargin = dip(20)
                        alignParentRight()
                    }
                    // The whole withdraw row opens the settlement
                    setOnClickListener {
                        // The lambda reads the callback property when the tap happens, so
                        // reassigning callback after createView changes which handler receives
                        // later taps.
                        callback.onSettlement()
                    }
                }.lparams(matchParent, dip(50)) {
                    topMargin = dip(16)
                }
            }.lparams(matchParent, matchParent)
        }
    }

    /**
     * Copies every figure from result into the views built by createView, so it must be called
     * after createView. result.account must be non-null; otherwise the !! throws
     * NullPointerException before any view is updated. Each amount passes through formatDecimal
     * and is wrapped in the same labels the initial texts use. For example, a pending total that
     * formats to 2124.22 becomes 包含待结算2124.22元.
     */
    fun bindData(result: PartnerTeamData) {
        val account = result.account
        accTotalIncomeTv.text = account!!.total.income.formatDecimal()
        accTotalSettlementTv.text = "包含待结算${account.total.settledWait.formatDecimal()}元"
        accYesterdayIncomeTv.text = account.lastDay.income.formatDecimal()
        accyesterDaySettlementTv.text = "待结算${account.lastDay.settledWait.formatDecimal()}元"
        accLastMonthTv.text = account.lastMonth.income.formatDecimal()
        accLastMonthSettlementTv.text = "待结算${account.lastMonth.settledWait.formatDecimal()}元"
        // The withdrawable amount comes from result itself rather than from account, so this is
        // the only view update here that does not read the account object.
        accWithdrawTv.text = "可提现${result.drawCashWait.formatDecimal()}元"
    }
}
