/*
 * Builds the team summary screen in code with Anko. A 224dp header shows the team total above two
 * VIP-card tiles, and a white row below it shows member and partner counts. createView must run
 * before bindTeam, since it assigns the five lateinit TextViews that bindTeam writes to; calling
 * bindTeam earlier throws. Taps on the used-card tile, the member column and the partner column
 * are forwarded to the callback, which decides which screen to open.
 */
package partnerteam

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_partner.Team
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * T is only the owner type of the AnkoContext; the callback is passed separately, so the owner
 * need not be the callback, though the fragment passes itself as both.
 */
class PartnerTeamUi<T>(var callback: PartnerTeamCallback) : AnkoComponent<T> {

    // 团队人数
    lateinit var teamPresonNumberTv: TextView

    // 会员人数
    lateinit var teamMyVipTv: TextView

    // 使用人数
    lateinit var teamUsedTv: TextView

    // 未使用人数
    lateinit var teamUnusedTv: TextView

    // 合伙人人数
    lateinit var teamMyDeanTv: TextView


    /**
     * Returns the outer vertical layout, which the fragment hands back from onCreateView as its
     * view.
     */
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return with(ui) {
            verticalLayout {
                // The header is a RelativeLayout with a fixed 224dp height, so the tile row can
                // pin itself to the bottom with alignParentBottom while the title column sits near
                // the top.
                relativeLayout {

                    // 初始化背景图片
                    backgroundResource = R.mipmap.icon_my_partner_team_bg

                    // Title and total column; its 42dp top margin places it in the upper part of
                    // the header, above the tiles.
                    verticalLayout {
                        textView {
                            textSize = 15f
                            text = "团队人数"
                            textColorResource = R.color.white
                            gravity = Gravity.CENTER_HORIZONTAL
                        }.lparams(width = matchParent, height = wrapContent)

                        teamPresonNumberTv = textView {
                            textSize = 45f
                            paint.isFakeBoldText = true
                            // This text shows until bindTeam overwrites it with totalNum; the
                            // other four bound TextViews follow the same pattern.
                            text = "335"
                            textColorResource = R.color.white
                            gravity = Gravity.CENTER_HORIZONTAL
                        }.lparams(width = matchParent, height = wrapContent)

                        setOnClickListener {

                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(42)
                    }

                    // Two tiles of equal width: each has width 0 and weight 1, so they split
                    // whatever the row has left after the 1dp space between them.
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL

                        // Each tile stacks a cropped 92dp image with a centered text column; the
                        // RelativeLayout draws later children above earlier ones, so the text sits
                        // on the image.
                        relativeLayout {

                            imageView {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                setImageResource(R.mipmap.icon_my_partner_team_bg_left)
                            }.lparams(width = matchParent, height = dip(92))

                            verticalLayout {
                                textView {
                                    text = "已用VIP会员卡"
                                    textSize = 13f
                                    textColorResource = R.color.white
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }.lparams(width = matchParent, height = wrapContent) {
                                    topMargin = dip(13)
                                }

                                teamUsedTv = textView {
                                    text = "324"
                                    textSize = 18f
                                    paint.isFakeBoldText = true
                                    textColorResource = R.color.white
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }.lparams(width = matchParent, height = wrapContent) {
                                    topMargin = dip(2)
                                }

                                // gravity on the column centers its two lines, while
                                // centerInParent centers the column itself within the tile.
                                gravity = Gravity.CENTER
                            }.lparams(width = wrapContent, height = matchParent) {
                                centerInParent()
                            }

                            // Tapping the used-card tile asks the callback to open the VIP card
                            // screen; the fragment answers by starting JM_TeamVIPCardActivity.
                            setOnClickListener {
                                callback.openVipCard()
                            }
                        }.lparams(width = 0, height = dip(92)) {
                            weight = 1f
                        }

                        // A 1dp gap between the tiles; its 73dp height does not raise the row,
                        // whose height comes from the 92dp tiles.
                        space {

                        }.lparams(width = dip(1), height = dip(73)) {

                        }

                        // Mirrors the left tile, using the right background image and showing the
                        // unused count that bindTeam fills from notUsedNum.
                        relativeLayout {

                            imageView {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                setImageResource(R.mipmap.icon_my_partner_team_bg_right)
                            }.lparams(width = matchParent, height = dip(92))

                            verticalLayout {
                                textView {
                                    text = "未用VIP会员卡"
                                    textSize = 13f
                                    textColorResource = R.color.white
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }.lparams(width = matchParent, height = wrapContent) {
                                    topMargin = dip(13)
                                }

                                teamUnusedTv = textView {
                                    text = "1776"
                                    textSize = 18f
                                    paint.isFakeBoldText = true
                                    textColorResource = R.color.white
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }.lparams(width = matchParent, height = wrapContent) {
                                    topMargin = dip(2)
                                }

                                gravity = Gravity.CENTER
                            }.lparams(width = wrapContent, height = matchParent) {
                                centerInParent()
                            }
                        }.lparams(width = 0, height = dip(92)) {
                            weight = 1f
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        alignParentBottom()
                    }

                }.lparams(width = matchParent, height = dip(224))

                // The lower area fills the rest of the screen; its gray background shows as a 16dp
                // strip above the white row.
                verticalLayout {
                    backgroundResource = R.color.color_gray_f3

                    linearLayout {
                        backgroundResource = R.color.white
                        orientation = LinearLayout.HORIZONTAL

                        // Member column; width 0 with weight 1 gives it half of the row once the
                        // 2dp divider is taken out.
                        verticalLayout {
                            gravity = Gravity.CENTER

                            teamMyVipTv = textView {
                                textSize = 30f
                                text = "79"
                                paint.isFakeBoldText = true
                                textColorResource = R.color.color_blue
                            }.lparams(width = wrapContent, height = wrapContent)

                            textView {
                                textSize = 15f
                                text = "会员"
                                textColorResource = R.color.color_black
                            }.lparams(width = wrapContent, height = wrapContent)

                            // Tapping the member column asks the callback for the member list,
                            // which the fragment opens with list type 3.
                            setOnClickListener {
                                callback.openMemberList()
                            }
                        }.lparams(width = 0, height = matchParent) {
                            weight = 1f
                        }

                        // A 2dp gray divider, 70dp tall and centered vertically in the 100dp row.
                        view {
                            backgroundResource = R.color.color_gray_f3
                        }.lparams(width = dip(2), height = dip(70)) {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        // Partner column, built like the member column but shown in green and
                        // filled from partnerNum.
                        verticalLayout {
                            gravity = Gravity.CENTER

                            teamMyDeanTv = textView {
                                textSize = 30f
                                text = "1"
                                paint.isFakeBoldText = true
                                textColorResource = R.color.color_green
                            }.lparams(width = wrapContent, height = wrapContent)

                            textView {
                                textSize = 15f
                                text = "合伙人"
                                textColorResource = R.color.color_black
                            }.lparams(width = wrapContent, height = wrapContent)

                            // The fragment answers this with the same list activity it uses for
                            // members, passing 1 instead of 3.
                            setOnClickListener {
                                callback.openPartnerList()
                            }
                        }.lparams(width = 0, height = matchParent) {
                            weight = 1f
                        }

                    }.lparams(width = matchParent, height = dip(100)) {
                        topMargin = dip(16)
                    }
                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }

    /**
     * Writes the five counts as text with toString, so a totalNum of 335 shows as "335". memberNum
     * goes to the member column and partnerNum to the partner column. This must follow createView;
     * otherwise reading a lateinit field throws UninitializedPropertyAccessException.
     */
    fun bindTeam(teamBean: Team) {
        teamPresonNumberTv.text = teamBean.totalNum.toString()
        teamUsedTv.text = teamBean.useNum.toString()
        teamUnusedTv.text = teamBean.notUsedNum.toString()
        teamMyVipTv.text = teamBean.memberNum.toString()
        teamMyDeanTv.text = teamBean.partnerNum.toString()
    }

}
