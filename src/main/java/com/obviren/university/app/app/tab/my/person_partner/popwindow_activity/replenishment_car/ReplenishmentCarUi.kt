/*
 * Builds, with Anko's DSL, the screen for a card-replenishment form. The screen has a title bar
 * with a back icon and a scrolling form. The form holds labelled rows for the card count, the
 * payee's name, bank and account, and the payer's name, account number, amount and payment time,
 * and it ends in a submit button. The two StateLayout overrides produce the header and the
 * content. While it builds, createContentView stores the input and display views in the lateinit
 * fields, so those fields can be read only after that call. User actions leave the class only
 * through the ReplenishmentCarView in listener: back, the time row and submit each call
 * onBackFinish, onSelectIime or onSubmitCar, and nothing here reads the form's values.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.replenishment_car

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedEditText
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Takes the ReplenishmentCarView that receives every click. It is kept in listener rather than
 * used directly, so each handler built below reaches whatever object listener holds at the moment
 * of the click.
 */
class ReplenishmentCarUi<T>(p: ReplenishmentCarView) : StateLayout<T>() {

    /**
     * A var that each click lambda reads when the lambda runs, not when it is created. Assigning
     * another ReplenishmentCarView after the views exist therefore redirects back, time-row and
     * submit clicks to the new object.
     */
    var listener: ReplenishmentCarView = p

    /**
     * The three receiver views are plain TextViews the user cannot edit. Nothing in this class
     * sets their text, so they stay blank until other code fills them after createContentView has
     * assigned them.
     */
    lateinit var receiverOpening_bankTv: TextView
    lateinit var receiverAccountTv: TextView
    lateinit var receiverCardTv: TextView
    /**
     * Each lateinit field is assigned only as a side effect of createContentView. Reading one
     * before that call throws UninitializedPropertyAccessException, and running createContentView
     * again replaces the references with the newly built views.
     */
    lateinit var cardCountEd: EditText
    lateinit var pay_account_nameEd: EditText
    lateinit var pay_accountEd: EditText
    lateinit var pay_priceEd: EditText
    /**
     * A TextView, not an EditText, so its text can be set only from code; tapping its row calls
     * listener.onSelectIime().
     */
    lateinit var pay_timeTv: TextView

    /**
     * Returns a vertical LinearLayout that holds one title bar. with(ctx) makes ctx the receiver,
     * so Anko's Context extensions such as dimen() and verticalLayout resolve against it.
     */
    override fun createHeaderView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            // A RelativeLayout lets the back icon sit at the start while the title is centred on
            // the whole bar, independent of the icon's width. A long enough title would overlap
            // the icon rather than push it aside.
            relativeLayout {
                backgroundResource = R.color.white
                imageView {  // 关闭按钮
                    // CENTER draws the icon at its own size, unscaled, in the middle of a slot.
                    // The slot's width comes from activity_title_back and its height fills the
                    // bar.
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener {
                        // Only forwards the tap; what going back means is decided by the
                        // ReplenishmentCarView implementation.
                        listener.onBackFinish()
                    }
                    imageResource = R.mipmap.icon_back
                }.lparams {
                    width = dimen(R.dimen.activity_title_back)
                    height = matchParent
                }
                textView {
                    textSize = 17f
                    textColorResource = R.color.black
                    text = "补卡"
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    // Both calls are RelativeLayout rules relative to the parent, so the title is
                    // centred within the full bar width and within the bar height set below.
                    centerHorizontally()
                    centerVertically()
                }
            }.lparams {
                width = matchParent
                height = dimen(R.dimen.activity_title_size)
            }
        }
    }

    /**
     * Builds the whole form and, as it goes, assigns all eight lateinit fields. The result is a
     * LinearLayout wrapping a ScrollView, so the form scrolls when it is taller than the space it
     * gets.
     */
    override fun createContentView(ctx: Context): LinearLayout = with(ctx) {
        verticalLayout {
            // A ScrollView accepts exactly one direct child and throws IllegalStateException on a
            // second. Every new row must therefore go inside the verticalLayout below, not beside
            // it.
            scrollView {
                backgroundColorResource = R.color.color_gray_f3
                verticalLayout {
                    // The gray page colour shows through every topMargin gap between the white
                    // blocks, and those gaps are what separate the sections.
                    backgroundColorResource = R.color.color_gray_f3
                    // Each form row follows one pattern: a white vertical block 45dp high holding
                    // a 44dp horizontal row and a 1dp divider, so 44 + 1 fills the block exactly.
                    // Changing either height without the other leaves a white gap or clips the
                    // divider.
                    verticalLayout {
                        backgroundColorResource = R.color.white
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                textSize = 17f
                                text = "补卡数量"
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                                // Every label uses a 30dp left margin, matching the dividers' 30dp
                                // indent, so each divider starts under the label text rather than
                                // at the screen edge.
                                leftMargin = dip(30)
                            }
                            // themedEditText wraps the context in the MyEditText style before
                            // creating the field. Attributes from that style apply first, and the
                            // assignments in this block override them.
                            cardCountEd = themedEditText(R.style.MyEditText) {
                                hint = "请输入补卡数量"
                                textSize = 16f
                                textColorResource = R.color.color_gray_8d
                                // TYPE_CLASS_NUMBER with no flags gives the EditText a digit-only
                                // key listener, so signs and decimal points cannot be typed.
                                inputType = InputType.TYPE_CLASS_NUMBER
                                // Caps the count at 11 digits. Eleven digits can exceed Int's
                                // 2147483647, so parsing 99999999999 with toInt() throws
                                // NumberFormatException, while toLong() covers the whole range.
                                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                                // Clearing the background removes EditText's default underline
                                // drawable, leaving the white row as the only backdrop.
                                background = null
                                singleLine = true
                                // Gravity.RIGHT carries no vertical bits, and TextView then adds
                                // TOP itself. The typed text is therefore right-aligned and placed
                                // at the top of the field's content area.
                                gravity = Gravity.RIGHT
                            }.lparams {
                                // Width 0 with weight 1 gives the field all the width left after
                                // the label and the 20dp right margin, so a wider label narrows
                                // the input.
                                width = 0
                                height = matchParent
                                weight = 1f
                                rightMargin = dip(20)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(44)
                        }
                        // The divider is a 1dp view in the page gray, indented 30dp so it lines up
                        // with the labels above it.
                        view {
                            backgroundColorResource = R.color.color_gray_f3
                        }.lparams {
                            width = matchParent
                            height = dip(1)
                            leftMargin = dip(30)
                        }
                    }.lparams {
                        width = matchParent
                        // Only this first block adds an 11dp top margin. Later section headers use
                        // 10dp and the rows inside a section use none, so rows in one section
                        // touch and are split only by their dividers.
                        height = dip(45)
                        topMargin = dip(11)
                    }
                    // The payee and payer section headers have the 44dp row but no divider, so the
                    // last 1dp of each 45dp block stays white rather than gray.
                    verticalLayout {
                        backgroundColorResource = R.color.white
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                textSize = 17f
                                text = "收款方信息"
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                                leftMargin = dip(30)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(44)
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(45)
                        topMargin = dip(10)
                    }
                    verticalLayout {
                        backgroundColorResource = R.color.white
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                textSize = 15f
                                text = "户名"
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                                leftMargin = dip(30)
                            }
                            // Value area for the payee account name. It has no hint, so it stays
                            // blank until code sets its text.
                            receiverAccountTv = textView {
                                textSize = 15f
                                textColorResource = R.color.color_gray_8d
                                singleLine = true
                                // Gravity.RIGHT is 0x05 and Gravity.CENTER is 0x11, so OR-ing them
                                // gives 0x15. The text is right-aligned and vertically centred,
                                // because RIGHT already contains the horizontal-centre bit 0x01.
                                gravity = Gravity.RIGHT or Gravity.CENTER
                            }.lparams {
                                width = 0
                                height = matchParent
                                weight = 1f
                                rightMargin = dip(20)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(44)
                        }
                        view {
                            backgroundColorResource = R.color.color_gray_f3
                        }.lparams {
                            width = matchParent
                            height = dip(1)
                            leftMargin = dip(30)
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(45)
                    }
                    verticalLayout {
                        backgroundColorResource = R.color.white
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                textSize = 15f
                                text = "开户行"
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                                leftMargin = dip(30)
                            }
                            // Shows the payee's opening bank, with the same layout as the
                            // account-name value above; singleLine keeps even a long bank name on
                            // one line.
                            receiverOpening_bankTv = textView {
                                textSize = 15f
                                textColorResource = R.color.color_gray_8d
                                singleLine = true
                                gravity = Gravity.RIGHT or Gravity.CENTER
                            }.lparams {
                                width = 0
                                height = matchParent
                                weight = 1f
                                rightMargin = dip(20)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(44)
                        }
                        view {
                            backgroundColorResource = R.color.color_gray_f3
                        }.lparams {
                            width = matchParent
                            height = dip(1)
                            leftMargin = dip(30)
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(45)
                    }
                    verticalLayout {
                        backgroundColorResource = R.color.white
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                textSize = 15f
                                text = "账户"
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                                leftMargin = dip(30)
                            }
                            // Shows the payee's account. It has no length filter, so text set from
                            // code is not trimmed by a filter, only kept to one line.
                            receiverCardTv = textView {
                                textSize = 15f
                                textColorResource = R.color.color_gray_8d
                                singleLine = true
                                gravity = Gravity.RIGHT or Gravity.CENTER
                            }.lparams {
                                width = 0
                                height = matchParent
                                weight = 1f
                                rightMargin = dip(20)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(44)
                        }
                        view {
                            backgroundColorResource = R.color.color_gray_f3
                        }.lparams {
                            width = matchParent
                            height = dip(1)
                            leftMargin = dip(30)
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(45)
                    }
                    // Payer section header, separated from the payee rows above by a 10dp gray gap
                    // like the payee header.
                    verticalLayout {
                        backgroundColorResource = R.color.white
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                textSize = 17f
                                text = "付款方信息"
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                                leftMargin = dip(30)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(44)
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(45)
                        topMargin = dip(10)
                    }
                    verticalLayout {
                        backgroundColorResource = R.color.white
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                textSize = 15f
                                text = "付款户名"
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                                leftMargin = dip(30)
                            }
                            // No inputType is set, so this field takes ordinary text. Its
                            // LengthFilter allows at most 11 characters, and the filter also trims
                            // text that code sets with setText.
                            pay_account_nameEd = themedEditText(R.style.MyEditText) {
                                hint = "请输入付款户名"
                                textSize = 15f
                                textColorResource = R.color.color_gray_8d
                                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                                background = null
                                singleLine = true
                                gravity = Gravity.RIGHT
                            }.lparams {
                                width = 0
                                height = matchParent
                                weight = 1f
                                rightMargin = dip(20)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(44)
                        }
                        view {
                            backgroundColorResource = R.color.color_gray_f3
                        }.lparams {
                            width = matchParent
                            height = dip(1)
                            leftMargin = dip(30)
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(45)
                    }
                    verticalLayout {
                        backgroundColorResource = R.color.white
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                textSize = 15f
                                text = "付款账号"
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                                leftMargin = dip(30)
                            }
                            // Digits only, up to 22 of them, which is twice the cap of the other
                            // numeric fields; once 22 are present the LengthFilter drops further
                            // input.
                            pay_accountEd = themedEditText(R.style.MyEditText) {
                                hint = "请输入付款账号"
                                textSize = 15f
                                textColorResource = R.color.color_gray_8d
                                inputType = InputType.TYPE_CLASS_NUMBER
                                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(22))
                                background = null
                                singleLine = true
                                gravity = Gravity.RIGHT
                            }.lparams {
                                width = 0
                                height = matchParent
                                weight = 1f
                                rightMargin = dip(20)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(44)
                        }
                        view {
                            backgroundColorResource = R.color.color_gray_f3
                        }.lparams {
                            width = matchParent
                            height = dip(1)
                            leftMargin = dip(30)
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(45)
                    }
                    verticalLayout {
                        backgroundColorResource = R.color.white
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                textSize = 15f
                                text = "金额（元）"
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                                leftMargin = dip(30)
                            }
                            // Uses the same digit-only input and 11-character cap as the card
                            // count. Its text is always a run of 0 to 11 digits with no separators
                            // or decimal point, and the Int overflow noted for the count applies
                            // here too.
                            pay_priceEd = themedEditText(R.style.MyEditText) {
                                hint = "请输入金额"
                                textSize = 15f
                                textColorResource = R.color.color_gray_8d
                                inputType = InputType.TYPE_CLASS_NUMBER
                                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                                background = null
                                singleLine = true
                                gravity = Gravity.RIGHT
                            }.lparams {
                                width = 0
                                height = matchParent
                                weight = 1f
                                rightMargin = dip(20)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(44)
                        }
                        view {
                            backgroundColorResource = R.color.color_gray_f3
                        }.lparams {
                            width = matchParent
                            height = dip(1)
                            leftMargin = dip(30)
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(45)
                    }
                    verticalLayout {
                        backgroundColorResource = R.color.white
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            textView {
                                textSize = 15f
                                text = "付款时间"
                                textColorResource = R.color.color_black
                                gravity = Gravity.CENTER
                            }.lparams {
                                width = wrapContent
                                height = matchParent
                                leftMargin = dip(30)
                            }
                            // A TextView with a hint, so the prompt shows while it is empty. The
                            // user cannot type into it, and its enclosing row, not the view
                            // itself, carries the click handler.
                            pay_timeTv = textView {
                                hint = "请选择付款时间"
                                textSize = 15f
                                textColorResource = R.color.color_gray_8d
                                // On a TextView the LengthFilter still runs inside setText. Any
                                // time string longer than 11 characters that code places here is
                                // cut to its first 11.
                                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                                background = null
                                singleLine = true
                                gravity = Gravity.RIGHT or Gravity.CENTER
                            }.lparams {
                                width = 0
                                height = matchParent
                                weight = 1f
                                rightMargin = dip(20)
                            }
                        }.lparams {
                            width = matchParent
                            height = dip(44)
                        }
                        view {
                            backgroundColorResource = R.color.color_gray_f3
                        }.lparams {
                            width = matchParent
                            height = dip(1)
                            leftMargin = dip(30)
                        }
                        // Set on the whole white block, so a tap on the label, the value or the
                        // divider calls onSelectIime. The TextViews inside are not clickable, so
                        // their touches fall through to this block.
                        setOnClickListener {
                            listener.onSelectIime()
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(45)
                    }
                    // Submit is a TextView acting as a button, with the bt_close_login drawable as
                    // its background. A tap only calls onSubmitCar, leaving reading and checking
                    // the fields to the listener.
                    textView {
                        text = "提交"
                        textSize = 18f
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.bt_close_login
                        textColorResource = R.color.white
                        setOnClickListener {
                            listener.onSubmitCar()
                        }
                    }.lparams {
                        width = matchParent
                        height = dip(44)
                        // setMargins takes left, top, right, bottom: 25dp on each side, 20dp above
                        // to separate the button from the time row, and nothing below, so it ends
                        // the scrolled content.
                        setMargins(dip(25), dip(20), dip(25), 0)
                    }
                }.lparams {
                    width = matchParent
                    // ScrollView measures its child with an unspecified height, so matchParent
                    // here does not stretch the column; it stays as tall as its rows.
                    height = matchParent
                }
            }.lparams {
                width = matchParent
                height = matchParent
            }
        }
    }

}
