/*
 * Binds a home-screen operation card. The holder copies fields of data.operateList into its views:
 * icon, master title, cover, title, subhead, content and button text. A tap on the card passes
 * that entry's url to the adapter's OnItemClickListener. The listener lives on the adapter and is
 * handed to each bind call, so the adapter decides where a tap leads while the holder only reports
 * the url.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.bean.OperateBean
import com.obviren.university.app.app.tab.home.home_fragment.bean.OperationData
import com.obviren.university.app.util.recyclerview.OnItemClickListener
import com.obviren.university.app.view.MyImageView
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

class HomeOperationAdapter : ItemViewBinder<OperationData, HomeOperationAdapter.HomeOperationViewHolder>() {
    /**
     * This stays null until setOnClickBannerInterface is called. It is read at bind time, so
     * holders bound before it is set keep a null listener until they are bound again.
     */
    private var clickListener : OnItemClickListener? = null

    override fun onBindViewHolder(
        holder: HomeOperationViewHolder,
        item: OperationData
    ) {
        holder.bind(item,holder.layoutPosition,clickListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeOperationViewHolder {
        val root = inflater.inflate(R.layout.item_home_operation_type_adapter, parent, false)
        return HomeOperationViewHolder(root)
    }

    /**
     * 点击view 事件
     * @param onClickBannerInterface
     */
    fun setOnClickBannerInterface(onClickBannerInterface: OnItemClickListener) {
        this.clickListener = onClickBannerInterface
    }

    class HomeOperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleImage = itemView.findViewById<MyImageView>(R.id.item_home_college_type_operation_title_img)//titleImage
        var titleLeft = itemView.findViewById<TextView>(R.id.item_home_college_type_operation_title_left)//leftTitle
        var cover = itemView.findViewById<MyConrnersNiceImageView>(R.id.item_home_college_type_operation_img)//封面
        var contentTitle = itemView.findViewById<TextView>(R.id.item_home_college_type_operation_content_title)//contentTitle
        var contentLeft = itemView.findViewById<TextView>(R.id.item_home_college_type_operation_content_left)//subhead
        var contentNum = itemView.findViewById<TextView>(R.id.item_home_college_type_operation_content_num)//内容
        var contentButton = itemView.findViewById<TextView>(R.id.item_home_college_type_operation_content_bt)//按钮

        fun bind(
            data: OperationData,
            position: Int,
            listener: OnItemClickListener?
        ) {
            val mContext = itemView.context
            // operateList must be non-null here; a null value throws a NullPointerException before
            // any view is filled.
            val beans = data.operateList!!
            titleImage.setImageURI(beans.icon,true,false, R.mipmap.icon_home_operation_icon)//icon
            titleLeft.text=beans.masterTitle//title
            cover.setImageUrlConrners(beans.coverUrl,R.mipmap.icon_default_shop_place)//封面
            contentTitle.text=beans.title//contentTitle
            contentLeft.text=beans.subhead//subhead
            contentNum.text=beans.content//内容
            contentButton.text=beans.buttonText//按钮
            // The listener is replaced on each bind, so the captured bean and listener belong to
            // the current item.
            itemView.setOnClickListener { v ->
                openBannerItem(listener,beans,v)
            }
        }

        private fun openBannerItem(listener: OnItemClickListener?,bean: OperateBean,v: View?){
            // With no listener registered, the tap does nothing. Otherwise only the url reaches
            // the listener, not the bean or the view.
            listener?.onItemClick(bean.url)
        }

    }
}
