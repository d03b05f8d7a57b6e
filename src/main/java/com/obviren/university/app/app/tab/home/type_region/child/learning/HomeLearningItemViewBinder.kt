/*
 * Draws each course as a grid card with its title, its last studied section, a rounded cover, an
 * optional tag, and padding that depends on its position. onCreateViewHolder inflates the card,
 * and onBindViewHolder hands the item to ViewHolder.bind, which fills the views and makes a tap
 * open CourseDetailsActivity with the course id. The padding follows item.pos, which the activity
 * sets before adding the item. showNotBoughtDialog builds a purchase prompt whose confirm button
 * checks a stored token and then either opens CashRigisterActivity or posts a different fixed
 * value through RxUtil.
 */
package com.obviren.university.app.app.tab.home.type_region.child.learning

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
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.home.home_fragment.HomeV2ZzxBean
import com.obviren.university.app.app.tab.my.person_account.cash_register.CashRigisterActivity
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessCallback
import com.obviren.university.app.app.tab.my.person_account.dialog.TopUpSuccessDialog
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.dip

class HomeLearningItemViewBinder : ItemViewBinder<HomeV2ZzxBean, HomeLearningItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_home_learning_item_adapter, parent, false)
        return ViewHolder(root)
    }

    /**
     * Holders are reused, so bind sets every view on each call, including the tag's visibility and
     * the padding.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: HomeV2ZzxBean) {
        // 绑定数据
        holder.bind(item,holder.layoutPosition)
    }


    // ViewHolder 静态类
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        /**
         * Views are looked up once per holder and reused for every item bound to it.
         */
        var title : TextView = itemView.findViewById(R.id.item_home_learning_item_adapter_title)               //标题
        var img : MyConrnersNiceImageView = itemView.findViewById(R.id.item_home_learning_item_adapter_img)    //图片
        var subtitle : TextView = itemView.findViewById(R.id.item_home_learning_item_adapter_subtitle)         //内容
        var layout : LinearLayout = itemView.findViewById(R.id.item_home_learning_item_adapter_layout)         //整体布局
        var tag = itemView.findViewById<TextView>(R.id.item_home_learning_item_adapter_tag)         //标签
        /**
         * Used to start activities and to convert dp values into pixels.
         */
        val context = itemView.context

        /**
         * Close only dismisses the dialog. The callback is set after show(), so it must be in
         * place before the user can press a button.
         */
        private fun showNotBoughtDialog(bean: HomeV2ZzxBean) {
            val dialog = TopUpSuccessDialog(context, R.mipmap.icon_course_no_buy, "未购买该课程", "购买后学习全部内容", "立即购买")
            dialog.show()
            dialog.callback = object : TopUpSuccessCallback {
                override fun onClose() {
                    dialog.dismiss()
                }

                override fun onConfirm() {
                    dialog.dismiss()
                    // Whether the stored token value is empty decides which of the two branches
                    // runs.
                    if (createDialogBuilder(context).getString(StorageKeys.token).isNotEmpty()) {
                        RxUtil.post("2131362611")
                        //购买该课程
                        with(ViewExtensions) {
                            // The course id is sent as a string under ZDActivity.key1, while
                            // onItemClick passes courseId unconverted under the same key.
                            context.startActivity<CashRigisterActivity>(ZDActivity.key1 to bean.courseId.toString())
                        }
                    } else {
                        RxUtil.post("2131363662")
                    }
                }
            }
        }


        // Item点击事件
        private fun onItemClick(holder: ViewHolder, item: HomeV2ZzxBean, view: View) {
            with(ViewExtensions) {
                holder.context.startActivity<CourseDetailsActivity>(ZDActivity.key1 to item.courseId)
            }
        }

        /**
         * position is not read here; padding comes from item.pos.
         */
        fun bind(item: HomeV2ZzxBean, position: Int) {
            // 写入标题
            title.text = item.courseTitle
            // 介绍
            subtitle.text = "学习至第${item.lastSort}节"
            // 图片
            img.setImageUrlConrners(item.coverUrl,R.mipmap.icon_default_hor_item_place)
            // 事件监听
            itemView.setOnClickListener { view ->
                onItemClick(this, item, view)
            }

            // Only the exact, case-sensitive value "VIP" gets brown text on the VIP background;
            // any other non-empty tag gets white text on the normal background, and an empty tag
            // is hidden.
            if (item.tagName.isNotEmpty()) {
                if (item.tagName == "VIP") {
                    with(ViewExtensions) {
                        tag.setTextColorRes(R.color.color_brown_76)
                    }
                    tag.setBackgroundResource(R.drawable.bg_home_course_vip_biao)
                } else {
                    with(ViewExtensions) {
                        tag.setTextColorRes(R.color.color_white)
                    }
                    tag.setBackgroundResource(R.drawable.bg_home_course_biao)
                }
                tag.text = item.tagName
                tag.visibility = View.VISIBLE
            }else{
                tag.visibility = View.GONE
            }

            // Odd pos gets 6dp left and 15dp right; even pos gets 15dp left and 6dp right; pos 0
            // and 1 also get 10dp on top. For example, pos 1 gives (6, 10, 15, 0) and pos 4 gives
            // (15, 0, 6, 0).
            if (item.pos % 2 != 0) {
                if (item.pos == 0 || item.pos == 1) {
                    layout.setPadding(context.dip(6), context.dip(10), context.dip(15), 0)
                } else {
                    layout.setPadding(context.dip(6), 0, context.dip(15), 0)
                }
            } else {
                if (item.pos == 0 || item.pos == 1) {
                    layout.setPadding(context.dip(15), context.dip(10), context.dip(6), 0)
                } else {
                    layout.setPadding(context.dip(15), 0, context.dip(6), 0)
                }
            }
        }
    }
}
