/*
 * Shows a sorted list of provinces (level 0) or cities (any other level) from the bound
 * AddressProvinceData, beside a letter index bar that jumps to the first item of each initial.
 * bindData must run before onActivityCreated, which calls initData to build items and letterMap,
 * then setupViews to wire the RecyclerView, header decoration and index bar, all reading that same
 * map. Tapping a row posts an AddressProvinceCityRxBean with level, name and id through RxUtil.
 * While the bar is touched, a popup shows the current letter and a changed letter also gives a
 * short vibration.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.location_dialog.fragment

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.bank.common.IndexBar
import com.zd.university.library.view.bank.common.LetterItemDecoration
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseMvpFragment
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressProvinceCityRxBean
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.AddressProvinceData
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_success.ProvinceBean
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.diff_recyclerview.DiffCallback
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter

import kotlinx.android.synthetic.main.fragment_address.*

class AddressFragment : BaseMvpFragment<AddressContract.AddressView, AddressContract.AddressPresenter>(), AddressContract.AddressView {

    // Set by bindData; if it stays null, no items are added and the list and index bar stay empty.
    var provinceData:AddressProvinceData? = null
    // Page index from the pager adapter: 0 selects provinces, any other value selects cities.
    var level = 0
    private lateinit var mLayoutManager: LinearLayoutManager

    // 位置索引
    private var letterMap: LinkedHashMap<Int, String>? = null

    var adapter: DiffRecyclerAdapter<ProvinceBean>? = null

    // 提示框
    private var popupWindow: PopupWindow? = null
    // Inflated together with the popup on first use and reused afterwards to set the letter text.
    private var hintView: View? = null


    /**
     * 设置数据集
     */

    private var items: ArrayList<ProvinceBean>? = null

    // Only stores the values; they take effect the next time initData runs.
    fun bindData(result:AddressProvinceData,level:Int) {
        this.provinceData = result
        this.level = level
    }

    override var mPresenter: AddressContract.AddressPresenter = AddressPresenterImpl(request)
    var index = 1
    // Compared in onRequestPermissionsResult so that only replies to this request code are
    // handled.
    private val permissionRequestCode = 71

    // The popup is built once, non-focusable, then reused; the show call is posted to the decor
    // view's queue instead of being made at once.
    private fun showHint(s: String) {
        if (popupWindow == null) {
            hintView = layoutInflater.inflate(R.layout.dialog_letter_hint, null)
            popupWindow = PopupWindow(hintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
            popupWindow!!.isOutsideTouchable = true
        }
        val textView = hintView!!.findViewById<View>(R.id.dialog_letter_hint_textview) as TextView
        textView.text = s
        activity?.window?.decorView?.post {
            // 弹出提示框
            popupWindow?.run {
                // Anchored at the center of the activity's content view.
                showAtLocation(activity?.window?.decorView?.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
            }
        }
    }

    // Needs letterMap to exist, which initData guarantees; before that the !! throws.
    private fun putLetter(position: Int, letter: String) {
        letterMap!![position] = letter
    }


    private fun setupViews() {
        mLayoutManager = LinearLayoutManager(context)
        fragmentAddressRecyclerView.layoutManager = mLayoutManager

        // The decoration gets the same map instance that buildLetterMap clears and refills, so its
        // group headers follow later rebuilds.
        fragmentAddressRecyclerView.addItemDecoration(LetterItemDecoration(context, letterMap).apply {
            setTitleHeight(with(ViewExtensions) { context.dimenToPx(R.dimen.dp_15) })
            setTitleBackgroundColor(R.color.color_white)
            setTitleOffset(0)
        })

        // items!! relies on initData having run first, as onActivityCreated ensures.
        adapter = DiffRecyclerAdapter<ProvinceBean>(context, AddressItemDelegate())
                .attachTo(fragmentAddressRecyclerView)
                .setData(items!!)
                .setDiffCallback(object : DiffCallback<ProvinceBean> {
                    // Equality here is ProvinceBean's own equals.
                    override fun areContentsTheSame(oldItem: ProvinceBean, newItem: ProvinceBean): Boolean {
                        return oldItem == newItem
                    }

                    override fun getChangePayload(oldItem: ProvinceBean, newItem: ProvinceBean): Any? {
                        return 0x1
                    }
                }).setOnItemClickListener { view: View, item: ProvinceBean, position: Int ->
                    if (level == 0) {
                        // Both branches post the same bean; the level inside it tells receivers
                        // whether a province or a city was picked.
                        RxUtil.post(AddressProvinceCityRxBean(level,item.name,item.id))
                    } else {
                        RxUtil.post(AddressProvinceCityRxBean(level,item.name,item.id))
                    }
                }


        // One letter per distinct initial, in list order, since the map keeps insertion order.
        fragmentAddressIndexBar.setNavigators(ArrayList(letterMap!!.values))
        fragmentAddressIndexBar.setOnTouchingLetterChangedListener(object : IndexBar.OnTouchingLetterChangedListener {
            override fun onTouchingStart(s: String) {
                // 显示在该位置上的首字母
                showHint(s)
            }

            override fun onTouchingLetterChanged(s: String) {
                vibrate()// 抖动
                // 显示在该位置上的首字母
                showHint(s)
                // Keys are visited in insertion order, so the first match is the position of that
                // letter's first item, which is scrolled to the top with zero offset.
                for (position in letterMap!!.keys) {
                    if (letterMap!![position] == s) {
                        mLayoutManager.scrollToPositionWithOffset(position, 0)
                        break
                    }
                }
            }

            override fun onTouchingEnd(s: String) {
                // dismiss popWindow
                dismissHint()
            }
        })
    }

    // The map is created once; later calls only clear and refill it through buildLetterMap.
    private fun initData() {
        if (letterMap == null) {
            letterMap = linkedMapOf()
        }
        loadItems()
    }


    private fun loadItems() {
        // At level 0 the list is built only once and kept on later calls; every other level
        // rebuilds it on each call.
        if (level == 0) {
            if (items == null) {
                items = ArrayList()
                LogUtil.logChunked("省份数据：" + provinceData)
                provinceData?.province?.forEach {
                    items?.add(ProvinceBean(it.provinceId,it.provinceName))
                }
                // Ordered by ProvinceBean's compareTo.
                items?.sortWith(Comparator { x,y-> x.compareTo(y) })
                // Writes the sorted names back into provinceData.province by index, so names there
                // follow sorted order while each entry keeps its own provinceId. An empty list
                // gives the empty range 0..-1.
                for (q in 0..items!!.size-1){
                    provinceData?.province?.get(q)?.provinceName = items!!.get(q).name
                }
            }
        } else  {
            items = ArrayList()
            LogUtil.logChunked("城市数据：" + provinceData)
            provinceData?.city?.forEach {
                items?.add(ProvinceBean(it.cityId,it.cityName))
            }
            items?.sortWith(Comparator { x,y-> x.compareTo(y) })
            for (q in 0..items!!.size-1){
                provinceData?.city?.get(q)?.cityName = items!!.get(q).name
            }
        }
        buildLetterMap()
    }


    // Assumes showHint has already created the popup.
    private fun dismissHint() {
        popupWindow!!.dismiss()
    }

    /**
     * 创建列表索引（首字母相同的省份只需要添加一个）
     */
    private fun buildLetterMap() {
        // Example: initials A, A, B, C, C give {0: A, 2: B, 3: C}, so only the first item of each
        // group gets an entry.
        letterMap!!.clear()
        // An empty list leaves the map empty, so the index bar gets no letters.
        if (items!!.size == 0)
            return

        putLetter(0, items!![0].initial)

        for (i in 1 until items!!.size) {
            val preLetter = items!![i - 1].initial
            // Case is ignored, so a and A share one group.
            if (!preLetter.equals(items!![i].initial, ignoreCase = true)) {
                putLetter(i, items!![i].initial)
            }
        }
    }

    // initData must come before setupViews, which dereferences items and letterMap.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 初始化view
        initData()
        setupViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_address, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // On a grant, initData runs again (the letter map is rebuilt; at level 0 the cached
            // items are kept) and the adapter redraws.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData() // 重新加载省市列表
                adapter?.notifyDataSetChanged()
            } else {
                Snackbar.make(fragmentAddressRecyclerView, "Do not have enough permission", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("AddressFragment")
    }

    /**
     * 抖动提醒
     */
    fun vibrate() {
        // context!! needs the fragment to be attached.
        val vibrator = context!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // VibrationEffect exists from API 26; older versions use the plain millisecond overload.
        // Both vibrate for 10 ms, and 50 is the amplitude on the 1 to 255 scale.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(10, 50))
        } else {
            vibrator.vibrate(10)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
