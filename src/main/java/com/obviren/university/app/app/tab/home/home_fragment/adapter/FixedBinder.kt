/*
 * Binds a single full-width image slot in the home feed from a HomeFixedBean, loading bean.img
 * into a rounded image view. The listener is stored on the binder by setOnClickBannerInterface and
 * passed to the holder on each bind, so it only reaches items bound after it is set. A tap
 * forwards bean.url, not the bean, to the listener.
 */
package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.LogUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.HomeFixedBean
import com.obviren.university.app.util.recyclerview.OnItemClickListener
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView

import me.drakeet.multitype.ItemViewBinder

class FixedBinder : ItemViewBinder<HomeFixedBean, FixedBinder.FixedViewHolder>() {
    /**
     * Null until setOnClickBannerInterface is called; while it is null, taps on the image are
     * ignored.
     */
    private var clickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FixedViewHolder {
        val view = inflater.inflate(R.layout.item_home_fixed_pic_adapter, parent, false)
        return FixedViewHolder(view)
    }

    override fun onBindViewHolder(holder: FixedViewHolder, bean: HomeFixedBean) {
        holder.bind(bean, holder.layoutPosition, clickListener)
    }

    fun setOnClickBannerInterface(onClickBannerInterface: OnItemClickListener) {
        clickListener = onClickBannerInterface
    }

    class FixedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var img: MyConrnersNiceImageView
        lateinit var layout: LinearLayout

        init {
            img = itemView.findViewById(R.id.item_home_fixed_pic_img)
            layout = itemView.findViewById(R.id.item_home_fixed_layout)
        }

        fun bind(bean: HomeFixedBean, position: Int, clickListener: OnItemClickListener?) {
            val context = itemView.context

            // Only a non-empty image URL gets the image load and a click listener; an empty one is
            // just logged.
            if (bean.img.isNotEmpty()) {
                layout.visibility = View.VISIBLE
                img.setImageUrlConrners(bean.img)
                // item点击事件
                itemView.setOnClickListener {
                    onBannerClick(clickListener, bean, it)
                }
            } else {
                LogUtil.logChunked("艾洛广告位置，没有数据")
                layout.visibility = View.VISIBLE
            }

        }

        // item点击事件
        private fun onBannerClick(clickListener: OnItemClickListener?, bean: HomeFixedBean, view: View) {
            clickListener?.onItemClick(bean.url)
        }
    }
}
