/*
 * Binds each downloaded course row: title, subtitle, teacher fields, a rounded cover image, a tap
 * that opens the chapter screen, and a selection icon. Tapping the icon flips the bean's isSelect
 * flag, swaps the icon, posts a cancel-all event on deselect and then calls the listener the
 * fragment registered. The icon's visibility follows posted PersonHotBean events, and those
 * subscriptions go into the CompositeDisposable handed in by the fragment.
 */
package com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.person_general.bean.PersonHotBean
import com.obviren.university.app.app.tab.my.person_offline.fragment.downloaded.downloaded_chapter.DownloadedChapterActivity
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffItemDelegate
import com.obviren.university.app.util.diff_recyclerview.DiffViewHolder
import com.obviren.university.app.view.MyImageView

import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.startActivity

class DownloadedVH(var disposables: CompositeDisposable) : DiffItemDelegate() {

    interface OnItemSelectClickListener {
        fun onItemSelectClick(bean: DownInfoResult)
    }
    /**
     * Set by the fragment before the adapter is built. It may stay null, in which case icon taps
     * only change the bean.
     */
    private var listener: OnItemSelectClickListener? = null

    fun setOnItemSelectClick(onClickInterface: OnItemSelectClickListener) {
        listener = onClickInterface
    }

    /**
     * Ignores the item and always returns the same holder type.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, item: Any): DiffViewHolder<out Any> {
        return TeamVIPCard(inflater, parent)
    }


    inner class TeamVIPCard(inflater: LayoutInflater, parent: ViewGroup?) : DiffViewHolder<DownInfoResult>(inflater, parent, R.layout.item_my_offine_downloaded_vh) {
        override fun setContents(bean: DownInfoResult, isCheckedForUpdate: Boolean, context: Context, payload: Any?, position: Int) {

            // Every bind adds another subscription to the shared disposables. An event with
            // isSelectVisiGone true shows the icon; otherwise the icon is hidden.
            RxUtil.subscribe(PersonHotBean::class.java, disposables) { data ->
                when {
                    data.isSelectVisiGone -> itemView.findViewById<ImageView>(R.id.itemDownloadedSelect).visibility =  View.VISIBLE
                    else -> itemView.findViewById<ImageView>(R.id.itemDownloadedSelect).visibility =  View.GONE
                }
            }

            itemView.findViewById<TextView>(R.id.itemDownloadedTitle).text = bean.title
            itemView.findViewById<TextView>(R.id.itemDownloadedSubTitle).text = bean.subTitle
            itemView.findViewById<TextView>(R.id.itemDownloadedTName).text = bean.tName
            itemView.findViewById<TextView>(R.id.itemDownloadedTTitle).text = bean.tPosition
            itemView.findViewById<MyImageView>(R.id.itemDownloadedImg).setImageConrnersZDY(bean.imgUrl, R.mipmap.icon_default_shop_place, 13)

            //跳转到Chapter
            itemView.setOnClickListener {
                // Passes the id, title and cover url under the base activity's keys; the id is
                // converted with toInt.
                itemView.context.startActivity<DownloadedChapterActivity>(ZDActivity.key2 to bean.id.toInt(),
                        ZDActivity.key3 to bean.title,
                        ZDActivity.key5 to bean.imgUrl
                )
            }

            // Sets the icon from the bean on each bind, so recycled holders show the current flag.
            if (bean.isSelect) {
                itemView.findViewById<ImageView>(R.id.itemDownloadedSelect).setImageResource(R.mipmap.icon_my_baby_file_select)
            } else {
                itemView.findViewById<ImageView>(R.id.itemDownloadedSelect).setImageResource(R.mipmap.icon_my_baby_file_noselect)
            }

            itemView.findViewById<ImageView>(R.id.itemDownloadedSelect).setOnClickListener {
                // Deselecting posts cancel-all here and selecting posts nothing; the fragment's
                // listener then recomputes from its whole list.
                if (bean.isSelect) {
                    itemView.findViewById<ImageView>(R.id.itemDownloadedSelect).setImageResource(R.mipmap.icon_my_baby_file_noselect)
                    bean.isSelect = false
                    RxUtil.post(R.id.personCacheVideoListCancelAll.toString())
                } else {
                    itemView.findViewById<ImageView>(R.id.itemDownloadedSelect).setImageResource(R.mipmap.icon_my_baby_file_select)
                    bean.isSelect = true
                }
                if (listener != null) {
                    listener?.onItemSelectClick(bean)
                }
            }
        }
    }
}
