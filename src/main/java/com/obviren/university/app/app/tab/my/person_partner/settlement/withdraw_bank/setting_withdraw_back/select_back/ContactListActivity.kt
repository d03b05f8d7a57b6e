/*
 * Shows the banks from an incoming SelectWdBankResult as an alphabetically grouped list with a
 * letter index bar, and returns the name of the tapped bank. onCreate reads the extra, then
 * initData sorts the banks into contactList and fills headerList with entries mapping a list
 * position to its initial. initView then wires the RecyclerView, the SectionDecoration and the
 * IndexBar from that same map, so initData must run first. Touching the index bar vibrates, pops
 * up the letter in the centre of the screen and scrolls to the first row with that letter.
 */
package com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.setting_withdraw_back.select_back

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.design.widget.Snackbar
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.zd.university.library.AppLogger
import com.zd.university.library.json.JsonUtil
import com.zd.university.library.view.bank.common.IndexBar
import com.zd.university.library.view.bank.common.SectionDecoration
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_partner.settlement.withdraw_bank.select_withdraw_back.SelectWdBankResult
import com.obviren.university.app.view.ZDActivity

class ContactListActivity : ZDActivity() {
    /**
     * Being insertion-ordered, its values come out in list order for the index bar, and
     * buildHeaderIndex clears and refills this same map rather than replacing it.
     */
    private var headerList: LinkedHashMap<Int, String>? = null        //<key:分组的位置><vlalue:分组名称>
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView
    /**
     * Compared in onRequestPermissionsResult to pick out this screen's permission answer.
     */
    private val permissionRequestCode = 0x47
    private var letterHintPopup: PopupWindow? = null
    private var letterHintView: View? = null
    private var contactList: ArrayList<ContactItem>? = null
    private var adapter: SelectBankAdapter? = null
    private lateinit var selectResult: SelectWdBankResult
    /**设置弹出框，显示分组的首字母*/
    private fun showLetterHint(s: String) {
        // The popup and its view are created once and then reused for every later letter.
        if (letterHintPopup == null) {
            letterHintView = layoutInflater.inflate(R.layout.dialog_letter_hint, null)
            letterHintPopup = PopupWindow(letterHintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
            letterHintPopup!!.isOutsideTouchable = true
        }
        val textView = letterHintView!!.findViewById<View>(R.id.dialog_letter_hint_textview) as TextView
        textView.text = s
        // Posting defers showAtLocation until the current UI message has been handled.
        window.decorView.post {
            letterHintPopup!!.showAtLocation(window.decorView.findViewById(android.R.id.content), Gravity.CENTER, 0, 0)
        }

    }

    private fun addHeader(location: Int, text: String) {
        headerList!![location] = text
    }

    private fun initData() {
        if (headerList == null) {
            headerList = LinkedHashMap()
        }
        buildContactList()
    }

    private fun dismissLetterHint() {
        letterHintPopup!!.dismiss()
    }

    private fun setupAdapter() {
        adapter = SelectBankAdapter(LayoutInflater.from(this),contactList)
        // The chosen item's name goes back to the caller under "backResult" with result code 7, so
        // the caller must check for 7 rather than RESULT_OK.
        adapter!!.setOnBankSelectListener { chooseBack ->
            val intent = Intent()
            intent.putExtra("backResult", chooseBack.name)
            setResult(7, intent)
            onBack()
        }
    }

    /**
     * Records one header at the first position of each run of equal initials, compared without
     * regard to case. For example, initials A, A, B, C, C give {0:A, 2:B, 3:C}, and an empty list
     * leaves the map empty.
     */
    private fun buildHeaderIndex() {
        headerList!!.clear()
        val contactList = contactList
        if (contactList!!.size == 0) {
            return
        }
        addHeader(0, contactList[0].initial)
        for (i in 1 until contactList.size) {
            val itemContact = contactList[i - 1]
            val itemContact2 = contactList[i]
            if (!itemContact.initial.equals(itemContact2.initial, ignoreCase = true)) {
                addHeader(i, itemContact2.initial)
            }
        }
    }

    private fun initView() {
        recyclerView = findViewById<View>(R.id.share_add_contact_recyclerview) as RecyclerView
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.addItemDecoration(SectionDecoration(this, headerList))
        setupAdapter()
        recyclerView.adapter = adapter
        val indexBar = findViewById<View>(R.id.share_add_contact_sidebar) as IndexBar
        // The letters come from the header values, so the bar lists only initials that actually
        // occur, in list order.
        indexBar.setNavigators(ArrayList(headerList!!.values))
        indexBar.setOnTouchingLetterChangedListener(object : IndexBar.OnTouchingLetterChangedListener {
            override fun onLetterChanged(s: String) {
                showLetterHint(s)
            }

            override fun onLetterTouched(s: String) {
                onStartVibrator()
                showLetterHint(s)
                // Scrolls to the first header whose letter matches, placing that row at the top;
                // if the letter is not present, the list stays where it is.
                for ((key, value) in headerList!!) {
                    if (value == s) {
                        layoutManager.scrollToPositionWithOffset(key, 0)
                        break
                    }
                }
            }

            override fun onLetterReleased(s: String) {
                dismissLetterHint()
            }
        })
        //返回
        findViewById<View>(R.id.share_add_contact_iback).setOnClickListener {
            onBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_list)
        // initData depends on this list being set before it runs.
        selectResult = intent.getParcelableExtra(Object5)
        initData()
        initView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // An empty grantResults is treated as a denial; on a grant, the list and headers are
            // rebuilt from selectResult and the adapter is refreshed.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData()
                adapter!!.notifyDataSetChanged()
            } else {
                Snackbar.make(recyclerView, "Do not have enough permission", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    fun onStartVibrator() {
      //震动一下
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // On API 26 and above, the second argument is the amplitude, on the 1 to 255 scale, while
        // older versions only accept a duration.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //这个10代表的是10毫秒
            vibrator.vibrate(VibrationEffect.createOneShot(10, 100))
        } else {
            vibrator.vibrate(10)
        }
    }

    /**根据银行列表构建排序后的列表*/
    protected fun buildContactList() {
        // Each bank name is copied into a ContactItem with an empty second argument, sorted, and
        // then written back into selectResult.bank by index, so the logged JSON shows the sorted
        // order.
        contactList = ArrayList()
        for (bean in selectResult.bank) {
            contactList!!.add(ContactItem(bean.nAME, ""))
        }
        contactList!!.sortWith(ContactNameComparator)
        for ((index, value) in contactList!!.withIndex()) {
            // The indexes line up because contactList holds exactly one item per bank; only the
            // nAME fields are rewritten, and each iD stays where it was.
            selectResult.bank[index].nAME = value.name
        }
        AppLogger.log("输出排序后的json："+ JsonUtil.toJson(selectResult))
        // Headers are built from the sorted list so that each initial forms a single contiguous
        // run.
        buildHeaderIndex()
    }


    /**排序的比较类*/
    private object ContactNameComparator : Comparator<ContactItem> {
        /**
         * This delegates to ContactItem's own compareTo, and the grouping in buildHeaderIndex
         * relies on that order keeping equal initials next to each other.
         */
        override fun compare(lhs: ContactItem, rhs: ContactItem): Int {
            return lhs.compareTo(rhs)
        }
    }
}
