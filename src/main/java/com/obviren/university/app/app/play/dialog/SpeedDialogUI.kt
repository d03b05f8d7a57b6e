/*
 * Builds the dialog's Anko layout: a vertical layout holding one white RecyclerView, plus a row
 * component for each speed option. bindView creates the adapter and a LinearLayoutManager only on
 * its first call, then on every call replaces the items and refreshes the list. Each row shows the
 * option text, shows a green check when the option is selected, and passes its position to the
 * ShareTypeListener on tap. createView must run before bindView, because bindView uses
 * recyclerView.
 */
package com.obviren.university.app.app.play.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zd.university.library.view.ItemListAdapter
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareTypeListener

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.recyclerview.v7.recyclerView

class SpeedDialogUI : AnkoComponent<SpeedDialog> {
	
	/**
	 * Assigned only in createView.
	 */
	lateinit var recyclerView: RecyclerView
	
	var adapter: ItemListAdapter<SpeedBean>? = null
	
	override fun createView(ui: AnkoContext<SpeedDialog>): LinearLayout = with(ui) {
		verticalLayout {
			recyclerView = recyclerView {
				backgroundColorResource = R.color.white
				layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT)
			}
		}
	}
	
	fun bindView(ctx: Context, data: SpeedResult, p: ShareTypeListener) {
		// Later calls keep the existing adapter, so the listener p from the first call stays in
		// use for every row.
		if (adapter == null) {
			adapter = ItemListAdapter<SpeedBean>(ctx,
					{ _: Int -> SpeedItemUI<ItemListAdapter<SpeedBean>>(p) },
					{ ui: AnkoComponent<ItemListAdapter<SpeedBean>>, data: SpeedBean, i: Int ->
						(ui as SpeedItemUI<*>).bind(data, i)
					})
			val manager = LinearLayoutManager(ctx)
			recyclerView.layoutManager = manager
			recyclerView.adapter = adapter
		}
		// speedBean must be non-null here, or the call throws.
		adapter?.setItems(data.speedBean!!)
		adapter?.notifyDataSetChanged()
	}
	
	class SpeedItemUI<T>(var listener: ShareTypeListener) : AnkoComponent<T> {
		lateinit var layout: LinearLayout
		lateinit var textView: TextView
		lateinit var selectImg: ImageView
		override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
			// Row is 44dp tall: a 43dp text area plus a 1dp divider inset 15dp from the left.
			layout = verticalLayout {
				layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						dip(44))
				relativeLayout {
					textView = textView {
						setTextSize(14f)
						textColorResource = R.color.color_black
						layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								dip(43)).apply {
							leftMargin = dip(15)
						}
						gravity = Gravity.CENTER_VERTICAL
					}
					// Starts hidden; bind shows it only for the selected option.
					selectImg = imageView {
						visibility = View.GONE
						setImageResource(R.mipmap.icon_select_green)
						layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.MATCH_PARENT).apply {
							addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
							rightMargin = dip(15)
						}
					}
				}.lparams(width = matchParent,height = dip(43))
				view {
					backgroundColorResource = R.color.color_gray_f3
				}.lparams(width = matchParent,height = dip(1)){
					leftMargin = dip(15)
				}
			}
			layout
		}

		fun bind(bean: SpeedBean, i: Int) {
			textView.text = bean.speedString
			if (bean.isSelect){
				selectImg.visibility = View.VISIBLE
			}else{
				selectImg.visibility = View.GONE
			}
			// Set again on each bind, so a recycled row reports its current position.
			layout.setOnClickListener {
				listener.onShareType(i)
			}
		}
	}
}
