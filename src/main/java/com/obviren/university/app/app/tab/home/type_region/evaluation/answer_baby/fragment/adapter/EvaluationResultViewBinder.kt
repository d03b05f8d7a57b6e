/*
 * Binds an EvaluationResult list item into a card with the baby's avatar, name and age and a
 * five-axis radar chart of the newest scores. onCreateViewHolder inflates the card and
 * EvaluationViewHolder looks up its views once. onBindViewHolder then hands each item to bind.
 * bind fills the baby section, sets its tap action, and calls renderRadar last with the newest
 * scores, or with a default Newest when there are none.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.EvaluationResult
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_baby.fragment.Newest
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyListActivity
import com.obviren.university.app.app.tab.my.person_baby.adapter.BabyAgeFormatter
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.radar.XRadarView

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class EvaluationResultViewBinder: ItemViewBinder<EvaluationResult, EvaluationResultViewBinder.EvaluationViewHolder>() {
    override fun onBindViewHolder(holder: EvaluationViewHolder, item: EvaluationResult) {
        holder.bind(item, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EvaluationViewHolder {
        // attachToRoot is false, so the RecyclerView attaches the row to parent, not the inflater.
        val root = inflater.inflate(R.layout.item_adapter_evaluation_zwt, parent, false)
        return EvaluationViewHolder(root)
    }

    // item
    class EvaluationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 雷达图
        var radarView = itemView.findViewById<XRadarView>(R.id.evaluation_radarview_rd)
        // 宝宝图片
        var avatarView = itemView.findViewById<MyImageView>(R.id.evaluation_first_baby_img)
        var nameView = itemView.findViewById<TextView>(R.id.evaluation_first_baby_name)
        var ageView = itemView.findViewById<TextView>(R.id.evaluation_first_baby_age)
        /**
         * Whole baby block; its click listener is replaced on every bind, so a recycled holder
         * does not keep an older item's listener.
         */
        var babyLayout = itemView.findViewById<LinearLayout>(R.id.evaluation_first_baby_layout)

        // 雷达图
        fun renderRadar(bean: Newest, ctx:Context) {
            // Axis labels for motion, society, language, cognition and fine motion, kept in the
            // same order as the five values in percentArr.
            val titles = arrayOf<CharSequence>("大运动", "社会性", "语言", "认知", "精细动作")
            // Each score field is converted to Double for setPercents.
            val percentArr = doubleArrayOf(
                bean.motion.toDouble(),
                bean.society.toDouble(),
                bean.language.toDouble(),
                bean.cognition.toDouble(),
                bean.fineMotion.toDouble()
            )
            radarView.setEnabledShowPoint(true)
            val circleColor = Color.parseColor("#A0ffcc00")
            val lineColor = Color.parseColor("#A000ff00")
            val colorSector = Color.parseColor("#A00000ff")
            val colorShallowSector = Color.parseColor("#A0FF00FF")

            val cobwebColor = Color.parseColor("#A000FFFF")

            val color1 = Color.parseColor("#A0FFFF00")
            val color2 = Color.parseColor("#A000FF00")
            val color3 = Color.parseColor("#A0FF00FF")
            radarView.setPercents(percentArr)
            radarView.setColors(null)
            radarView.setDataColor(Color.parseColor("#3039FFE5"))
            radarView.setTitles(titles)
            radarView.setEnabledBorder(true)
            radarView.setEnabledPolygon(true)
            radarView.setEnabledShade(false)
            radarView.setEnabledRadius(true)
            radarView.setEnabledText(true)
            radarView.setEnabledAnimation(false)
            radarView.setLayerCount(4)
            radarView.setSingleColor(Color.parseColor("#70ffffff"))
            radarView.setLineColor(Color.parseColor("#ffffff"))
            radarView.setCircle(true)
            // Five vertices, matching the five titles and five values set above; changing the
            // number of axes means changing all three together.
            radarView.setCount(5)
            radarView.setTitleColor(Color.parseColor("#ffffff"))
            radarView.setPointColor(Color.parseColor("#ffffff"))
            radarView.setPointPoColor(Color.parseColor("#40ffffff"))
            radarView.setPointRadius(10)
            radarView.setPointPoRadius(15)
            radarView.setCobwebColor(Color.parseColor("#40ffffff"))
            radarView.setBorderColor(Color.parseColor("#ffffff"))
            // Converts 14 dp to pixels for this context's screen density with Anko's dip.
            radarView.setTitleSize(ctx.dip(14))
        }
        /**
         * Fills the baby section, then the radar; a result whose data is null returns before
         * touching any view.
         */
        fun bind(result: EvaluationResult, position: Int) {
            // 测评结果
            val mActivity = itemView.context
            if(result.data == null) return
            val newest = result.data?.newest
            // 宝宝信息
            if(result.data?.babyInfo != null) {
                // Non-null here because of the enclosing check.
                val info =  result.data?.babyInfo!!
                // 图片
                if(result.data?.babyInfo?.avatar!!.isNotEmpty()) {
                    // A non-empty avatar is loaded from its URI, with the default photo as
                    // placeholder.
                    avatarView.setImageURI(info.avatar, true, false, R.mipmap.icon_default_photo_place)
                } else {
                    // With no avatar, the icon follows gender: 1 gives the boy icon and any other
                    // value gives the girl icon.
                    if(result.data?.babyInfo?.gender == 1) avatarView.setImageResource(R.mipmap.icon_my_baby_file_boy) else avatarView.setImageResource(R.mipmap.icon_my_baby_file_girl)
                }
                // 姓名
                nameView.setText(info.name)
                // 月份
                val birthStr = BabyAgeFormatter.formatTimestamp((info.birth.toLong() * 1000).toString())
                // birth is in seconds, so it is multiplied by 1000 before formatting; for example
                // 1600000000 becomes 1600000000000. Birth and now both go through the same
                // formatter, so calculateAge gets two strings in one format.
                val timeStr =  BabyAgeFormatter.formatTimestamp(System.currentTimeMillis().toString())
                ageView.setText(BabyAgeFormatter.calculateAge(birthStr, timeStr))
            } else {
                // No baby info: boy icon, blank age and an add-baby prompt in the name field.
                avatarView.setImageResource(R.mipmap.icon_my_baby_file_boy)
                ageView.setText("")
                nameView.setText("添加宝宝")
            }

            // 宝宝信息
            babyLayout.setOnClickListener {
                // A tap opens the baby list only when the stored token is non-empty; otherwise it
                // posts an event through RxUtil instead of navigating.
                if(mActivity.createDialogBuilder().getString(StorageKeys.Token).isNotEmpty()) {
                    mActivity.startActivity<PersonBabyListActivity>()
                } else {
                    RxUtil.post("2131362387")
                }
            }

            // 结果
            if(newest != null) {
                renderRadar(newest, mActivity)
            } else {
                // With no newest scores, a fresh Newest is charted, so the radar is always set for
                // this item and never keeps the values from a recycled row.
                val newst = Newest()
                renderRadar(newst, mActivity)
            }
        }
    }
}
