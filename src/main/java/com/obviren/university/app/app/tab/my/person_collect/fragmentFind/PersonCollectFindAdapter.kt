/*
 * Binds collected discovery entries (PersonCollectFindBean) into list rows, with the mode chosen
 * per item by isBJ. Outside edit mode the select area is hidden, and tapping a row opens
 * FindSecondActivity for that entry. In edit mode the select area shows a green selected or
 * unselected icon. Tapping a row in edit mode flips that icon and posts a
 * PersonCollectByFindPosition event through RxUtil with the row position.
 */
package com.obviren.university.app.app.tab.my.person_collect.fragmentFind

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.find.find_second.FindSecondActivity
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectByFindPosition
import com.obviren.university.app.app.tab.my.person_collect.PersonCollectFindBean
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.MyImageView
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.dip

class PersonCollectFindAdapter(
        var disposables: CompositeDisposable
) : DiffItemDelegate() {
    /**
     * Every item gets a CourseViewHolder inflated from item_my_collect_course_vh; the item
     * argument is never inspected.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<*> {
        return CourseViewHolder(inflater, parent)
    }

    /**
     * View references are looked up once when the holder is created and are reused on every later
     * bind.
     */
    private inner class CourseViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<PersonCollectFindBean>(inflater, parent, R.layout.item_my_collect_course_vh) {
        var image = itemView.findViewById<MyImageView>(R.id.item_my_collect_course_vh_img)//背景图
        var titleText = itemView.findViewById<TextView>(R.id.item_my_collect_course_vh_title)//标题
        var subText = itemView.findViewById<TextView>(R.id.item_my_collect_course_vh_sub)//描述
        var leftLayout = itemView.findViewById<LinearLayout>(R.id.item_my_collect_course_layout_left)//左侧布局
        var selectLayout = itemView.findViewById<LinearLayout>(R.id.item_my_collect_course_select_layout)//选中布局
        var selectImage = itemView.findViewById<ImageView>(R.id.item_my_collect_course_select_img)//选中按钮

        /**
         * Each bind sets visibility, padding, icon and click listener afresh, because a recycled
         * holder still carries whatever the previous item left on it.
         */
        override fun bind(item: PersonCollectFindBean, isForUpdate: Boolean, context: Context, payloads: Any?, position: Int) {
            titleText.text = item.faxianTitle
            subText.text = item.fanxianDesc
            selectLayout.visibility = View.GONE
            leftLayout.setPadding(context.dip(16), 0, 0, 0)
            //加载图片
            image.setImageURLRoundConrners13(item.coverUrl)

            //设置选中
            if (item.isSelect) {
                //显示选中
                selectImage.setImageResource(R.mipmap.icon_select_green)
            } else {
                //显示未选中
                selectImage.setImageResource(R.mipmap.icon_noselect_green)
            }

            //判断是否是编辑状态
            if (item.isBJ) {
                //编辑
                selectLayout.visibility = View.VISIBLE
                // In edit mode the left column has no start padding; outside it the column gets
                // 16dp, e.g. 32px on a 2x-density screen.
                leftLayout.setPadding(0,0,0,0)
                //点击事件
                itemView.setOnClickListener {
                    // The icon is flipped relative to item.isSelect as read at click time; this
                    // handler does not change the flag itself.
                    if (item.isSelect) {
                        //显示未选中
                        selectImage.setImageResource(R.mipmap.icon_noselect_green)
                    } else {
                        //显示选中
                        selectImage.setImageResource(R.mipmap.icon_select_green)
                    }
                    // The event carries the position captured at bind time and the pre-click
                    // isSelect value, e.g. a tap on unselected row 3 posts (3, false).
                    RxUtil.post(PersonCollectByFindPosition(position, item.isSelect))
                }
            } else {
                //非编辑
                selectLayout.visibility = View.GONE
                leftLayout.setPadding(context.dip(16),0,0,0)
                // Opens FindSecondActivity with fanxianUrl under key1, the constant true under
                // key2 and faxianId under key3.
                itemView.setOnClickListener {
                    //跳转到发现二级页
                    ActivityLauncher.startActivity(context, FindSecondActivity::class.java, arrayOf(
                            ZDActivity.key1 to item.fanxianUrl,
                            ZDActivity.key2 to true,
                            ZDActivity.key3 to item.faxianId))
                }
            }
        }
    }
}
