/*
 * Builds, with Anko's view DSL, the header and content views that StateLayout's two overridden
 * hooks return. The header is a title bar whose back and share icons forward taps to onBackFinish
 * and onRequestShare on the given PartnerView. The content is a cropped background, a card holding
 * fixed default texts and an empty image slot, and a round photo frame stacked over the card's
 * top. Views that other code fills later are kept in lateinit fields. These fields are assigned
 * only while createContentView runs, so reading one before that throws
 * UninitializedPropertyAccessException. No data is bound in this class.
 */
package com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.invite_firend

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_partner.popwindow_activity.PartnerView
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * presenter is read only inside the two title-bar click lambdas. Those lambdas read the property
 * at click time, so assigning a new object to this var changes which object later taps reach.
 */
class InvitePartnerUi<T>(var presenter: PartnerView) : StateLayout<T>() {
    /**
     * reLayout is the root of the content tree. Like the view fields below it, it is set only
     * inside createContentView, and each new call to that method makes these references point to
     * the newly built views.
     */
    lateinit var reLayout : RelativeLayout
    lateinit var nameTv :TextView
    lateinit var codeSubTv :TextView
    /**
     * erwImg is created with no image and no click handling. Nothing in this class gives it
     * content, so it stays blank until other code sets it.
     */
    lateinit var erwImg : ImageView
    /**
     * photoImg is the custom MyImageView, added through ankoView because it is not a standard
     * widget with its own DSL builder. It is also left empty here.
     */
    lateinit var photoImg : MyImageView
    /**
     * Children of a RelativeLayout with no position rules sit at its top-left, so the back icon
     * lands on the left. The title is centred both ways, and alignParentRight pushes the share
     * icon to the right. Both icons use matchParent height, so they fill the bar's height from
     * activity_title_size.
     */
    override fun createHeaderView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                relativeLayout {
                    backgroundResource = R.color.white
                    imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        // The tap is only forwarded; this UI keeps no navigation state of its own.
                        setOnClickListener { presenter.onBackFinish() }
                        imageResource = R.mipmap.icon_back
                    }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent) {
                    }
                    textView {
                        textSize = 17F
                        textColorResource = R.color.black
                        text = "邀请好友"
                    }.lparams(width = wrapContent, height = wrapContent) {
                        centerHorizontally()
                        centerVertically()
                    }
                    imageView {
                        visibility = View.VISIBLE
                        scaleType = ImageView.ScaleType.CENTER
                        setOnClickListener { presenter.onRequestShare() }
                        imageResource = R.mipmap.icon_course_share

                    }.lparams(width = dimen(R.dimen.activity_title_back), height = matchParent) {
                        alignParentRight()
                    }
                }.lparams(width = matchParent, height = dimen(R.dimen.activity_title_size))
            }
        }
    }


    override fun createContentView(ctx: Context): LinearLayout {
        return with(ctx) {
            verticalLayout {
                reLayout = relativeLayout {
                    imageView {
                        // CENTER_CROP scales the background to cover the whole RelativeLayout and
                        // crops any overflow instead of leaving gaps. As the first child, it is
                        // drawn beneath every later sibling.
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        imageResource = R.mipmap.icon_partner_invite_bg
                    }.lparams(width = matchParent, height = matchParent)
                    // With wrapContent size and no layout rules, this column sits at the top-left
                    // of reLayout, and its width follows its widest child.
                    verticalLayout {
                        imageView {
                            imageResource = R.mipmap.icon_partner_invite_topcar_bg
                        }.lparams(width = matchParent, height = wrapContent) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = dimen(R.dimen.dp_60)
                        }
                        // This RelativeLayout holds three children with no rules relating them:
                        // the grass image, the card-and-photo block, and the decoration layer. All
                        // three start at its top edge and overlap, and later children are drawn on
                        // top of earlier ones.
                        relativeLayout {
                            imageView {
                                imageResource = R.mipmap.icon_partner_invite_grass_bg
                            }.lparams(width = matchParent, height = wrapContent)
                            // The card is bottom-aligned in this container while the photo frame
                            // is top-aligned, so the frame's lower part can overlap the card's
                            // upper area. nameTv's topMargin controls how far the first text line
                            // sits below the card's top. Changing the container height, either
                            // child's height or that margin changes whether the frame and the name
                            // collide.
                            relativeLayout {
                                verticalLayout {
                                    backgroundResource = R.drawable.bg_partner_invite_soild_whilt
                                    nameTv = textView {
                                        text = "好友"
                                        textSize = 17F
                                        textColorResource = R.color.color_blue
                                        gravity = Gravity.CENTER_HORIZONTAL
                                    }.lparams(width = matchParent, height = wrapContent) {
                                        topMargin = dimen(R.dimen.dp_71)
                                    }
                                    textView {
                                        text = "邀你学习科学育儿知识"
                                        textSize = 20F
                                        textColorResource = R.color.color_blue
                                        gravity = Gravity.CENTER
                                        // isFakeBoldText makes the Paint draw a thicker stroke, so
                                        // the text looks bold without needing a bold typeface.
                                        paint.isFakeBoldText = true
                                    }.lparams(width = matchParent, height = dimen(R.dimen.dp_40))
                                    // The two spacers have width 0 and weight 1. After the text
                                    // and both side margins are measured, they split the leftover
                                    // width equally, which keeps the text centred. For example,
                                    // with a 300 px row, a 100 px text and two 10 px margins, each
                                    // spacer gets (300 − 100 − 20) / 2 = 80 px. Each spacer's
                                    // image is aligned to the side that faces the text.
                                    linearLayout {
                                        orientation = LinearLayout.HORIZONTAL
                                        relativeLayout {
                                            imageView {
                                                imageResource = R.mipmap.icon_partner_invite_tv_left_bg
                                            }.lparams(width = wrapContent, height = wrapContent) {
                                                alignParentRight()
                                            }
                                        }.lparams(width = 0, height = wrapContent) {
                                            weight = 1f
                                            gravity = Gravity.RIGHT
                                            rightMargin = dimen(R.dimen.dp_5)
                                        }
                                        textView {
                                            text = "扫码注册"
                                            textSize = 18F
                                            textColorResource = R.color.color_blue
                                            paint.isFakeBoldText = true
                                        }.lparams(width = wrapContent, height = wrapContent)
                                        relativeLayout {
                                            imageView {
                                                imageResource = R.mipmap.icon_partner_invite_tv_right_bg
                                            }.lparams(width = wrapContent, height = wrapContent) {
                                                alignParentLeft()
                                            }
                                        }.lparams(width = 0, height = wrapContent) {
                                            weight = 1f
                                            gravity = Gravity.LEFT
                                            leftMargin = dimen(R.dimen.dp_5)
                                        }
                                    }.lparams(width = matchParent, height = wrapContent)
                                    // codeSubTv is kept in a field so its default line can be
                                    // replaced later. Its height is wrapContent, so longer text
                                    // wraps and grows the card's content downward.
                                    codeSubTv =textView {
                                        text = "下载示例APP"
                                        textSize = 18F
                                        gravity = Gravity.CENTER
                                        textColorResource = R.color.color_blue
                                    }.lparams(width = matchParent,height = wrapContent)
                                   // As the last child with matchParent height in the card's
                                   // vertical layout, this RelativeLayout fills the card's
                                   // remaining height. That lets erwImg sit at the card's bottom,
                                   // horizontally centred and lifted by its bottom margin.
                                   relativeLayout {
                                       erwImg = imageView {

                                       }.lparams(width = dimen(R.dimen.dp_110), height = dimen(R.dimen.dp_110)) {
                                           alignParentBottom()
                                           centerHorizontally()
                                           bottomMargin = dimen(R.dimen.dp_30)
                                       }
                                   }.lparams(width = matchParent, height = matchParent)
                                }.lparams(width = dimen(R.dimen.dp_242), height = dimen(R.dimen.dp_355)) {
                                    alignParentBottom()
                                }
                                relativeLayout {
                                    backgroundResource = R.drawable.bg_partner_invite_photo_w_bg
                                    // Two nested backgrounds of decreasing size, each centred in
                                    // its parent, draw concentric rings around photoImg. Resizing
                                    // one layer without the others changes the ring widths or lets
                                    // the photo cover a ring.
                                    relativeLayout {
                                        backgroundResource = R.drawable.bg_partner_invite_photo_q_bg
                                        photoImg = ankoView({ MyImageView(it) }, theme = 0) {

                                        }.lparams(width = dimen(R.dimen.dp_82), height = dimen(R.dimen.dp_82)) {

                                            centerInParent()
                                        }
                                    }.lparams(width = dimen(R.dimen.dp_92), height = dimen(R.dimen.dp_92)) {
                                        centerInParent()
                                    }
                                }.lparams(width = dimen(R.dimen.dp_106), height = dimen(R.dimen.dp_106)) {
                                    centerHorizontally()
                                    alignParentTop()
                                }
                            }.lparams(width = dimen(R.dimen.dp_242), height = dimen(R.dimen.dp_390)) {
                                centerHorizontally()
                            }
                            // This decoration layer is drawn after the card-and-photo block, so
                            // wherever its images overlap that block, they appear on top. Both
                            // images are bottom-aligned. The left one is raised by a bottom
                            // margin, and the right one is inset by a right margin.
                            relativeLayout {
                                imageView {
                                    imageResource = R.mipmap.icon_partner_invite_left_bg
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    alignParentBottom()
                                    bottomMargin = dimen(R.dimen.dp_30)
                                    alignParentLeft()
                                }
                                imageView {
                                    imageResource = R.mipmap.icon_partner_invite_right_bg
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    alignParentBottom()
                                    rightMargin = dimen(R.dimen.dp_17)
                                    alignParentRight()
                                }
                            }.lparams(width = matchParent, height = dimen(R.dimen.dp_450)) {
                                centerHorizontally()
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dimen(R.dimen.dp_35)
                        }
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = matchParent, height = matchParent)


            }
        }
    }
}
