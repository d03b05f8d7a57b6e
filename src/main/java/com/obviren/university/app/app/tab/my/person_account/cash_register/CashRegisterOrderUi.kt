/*
 * Builds the course checkout screen: a title bar and an order body are inflated from XML, and
 * their child views are bound to lateinit fields. The StateLayout base receives the two views from
 * createHeaderView and createContentView. Those are the only places the fields are assigned, so
 * bindData must run after both, or reading an unset lateinit throws. bindData fills in the course
 * details, the price in two formats and the account balance, and hides two payment rows for a free
 * course.
 */
package com.obviren.university.app.app.tab.my.person_account.cash_register

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zd.university.library.formatCurrencyFromString
import com.zd.university.library.formatDecimal
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import com.obviren.university.app.util.formatPriceText
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.linearLayout

class CashRegisterOrderUi<T> : StateLayout<T>() {
    lateinit var backImg: ImageView

    lateinit var courseImg: MyConrnersNiceImageView
    lateinit var courseTitleTv: TextView
    lateinit var courseSubTitle: TextView
    lateinit var courseSubTv: TextView
    lateinit var courseSubZW: TextView
    lateinit var coursePrice: TextView

    lateinit var yeTv: TextView

    lateinit var bottomTv: TextView
    lateinit var bottomPrice: TextView
    lateinit var gotoLayout: ConstraintLayout

    /**
     * Each payment option pairs a row layout with a selection image; this class binds them but
     * sets no selection state.
     */
    lateinit var wxLayout : ConstraintLayout
    lateinit var wxImg: ImageView

    lateinit var zfbLayout: ConstraintLayout
    lateinit var zfbImg: ImageView

    lateinit var aluoLayout: ConstraintLayout
    lateinit var aluoImg: ImageView

    override fun createHeaderView(ctx: Context): LinearLayout {
        return with(ctx) {
            // inflate with attachToRoot false returns the inflated view itself, which ankoView
            // then adds to this linearLayout; passing this as parent still lets the XML layout
            // params resolve.
            linearLayout {
                // Inflate the title layout into this linear layout and bind its views
                ankoView({ it.layoutInflater.inflate(R.layout.activity_person_account_order_title, this, false) }, theme = 0) {
                    backImg = findViewById(R.id.activity_person_account_order_back)
                }
            }
        }
    }

    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            linearLayout {
                // Inflate the order layout into this linear layout and bind its views
                ankoView({ it.layoutInflater.inflate(R.layout.activity_person_account_order, this, false) }, theme = 0) {
                    // These lookups search only inside the inflated order layout, so every id must
                    // exist in activity_person_account_order.
                    courseImg = findViewById(R.id.activity_person_account_order_detail_img)
                    courseTitleTv = findViewById(R.id.activity_person_account_order_detail_title)
                    courseSubTitle = findViewById(R.id.activity_person_account_order_detail_sub_title)
                    courseSubTv = findViewById(R.id.activity_person_account_order_detail_sub_tv)
                    courseSubZW = findViewById(R.id.activity_person_account_order_detail_sub_zw)
                    coursePrice = findViewById(R.id.activity_person_account_order_detail_price)

                    yeTv = findViewById(R.id.activity_person_account_order_pay_aluo_ye)

                    gotoLayout = findViewById(R.id.activity_person_account_order_bottom_layout)

                    wxLayout = findViewById(R.id.activity_person_account_order_pay_wx_layout)
                    wxImg = findViewById(R.id.activity_person_account_order_pay_wx_select_img)

                    zfbLayout = findViewById(R.id.activity_person_account_order_pay_zpay_layout)
                    zfbImg = findViewById(R.id.activity_person_account_order_pay_zpay_select_img)

                    aluoLayout = findViewById(R.id.activity_person_account_order_pay_aluo_layout)
                    aluoImg = findViewById(R.id.activity_person_account_order_pay_aluo_select_img)

                    bottomTv = findViewById(R.id.activity_person_account_order_bottom_tv)
                    bottomPrice = findViewById(R.id.activity_person_account_order_bottom_price)
                }
            }
        }
    }


    fun bindData(data: CashRigisterData) {
        // With a null course, the course rows, prices and payment rows stay as inflated; only the
        // balance below is set.
        data.course?.let {
            courseImg.setImageUrlConrners(it.coverUrl) // 图片
            courseTitleTv.text = it.title

            courseSubZW.text = it.teacherTitle
            courseSubTitle.text = it.teacherName
            // An empty teacherName hides only courseSubTv, while courseSubTitle still receives the
            // empty text.
            if (it.teacherName.isNotEmpty()) {
                courseSubTv.visibility = View.VISIBLE
            } else {
                // 主讲人为空，则隐藏txt
                courseSubTv.visibility = View.GONE
            }
            // Only an exact 0.0 price hides the wxLayout and zfbLayout rows. Nothing here sets
            // them back to VISIBLE, so binding a paid course after a free one leaves them hidden.
            if (it.price == 0.0) {
                wxLayout.visibility = View.GONE
                zfbLayout.visibility = View.GONE
            }

            // The same decimal string is formatted twice: here with formatPriceText(0), and for
            // the bottom bar through formatCurrencyFromString and formatPriceText's default
            // argument.
            coursePrice.text = it.price.formatDecimal().formatPriceText(0)

            bottomPrice.text = it.price.formatDecimal().formatCurrencyFromString().formatPriceText()
        }
        // The balance is set whether or not course is null.
        yeTv.text = data.remainSum.formatDecimal()// 当前阿罗账号余额
    }

}
