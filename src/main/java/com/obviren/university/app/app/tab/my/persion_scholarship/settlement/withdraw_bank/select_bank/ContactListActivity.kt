/*
 * Shows the bank names passed in by the caller as an alphabetically sectioned list and returns the
 * one the user taps. onCreate reads the SelectWdBankResult, prepareContacts builds the sorted
 * ContactItems and a map from list position to section initial, and initView wires the
 * RecyclerView and side IndexBar to that map. Dragging on the bar vibrates, shows a centred letter
 * popup and scrolls to that section's first row. The map must be filled before initView, because
 * the section decoration and the bar read it there.
 */
package com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.select_bank

import android.app.Service
import android.content.Intent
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
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.json.toJsonString
import com.google.android.material.snackbar.Snackbar
import com.zd.university.library.LogUtil
import com.zd.university.library.view.bank.common.IndexBar
import com.zd.university.library.view.bank.common.SectionItemDecoration
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.my.persion_scholarship.settlement.withdraw_bank.select_withdraw_back.SelectWdBankResult

/**
 * 列表
 *
 */
class ContactListActivity : ZDActivity() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned inside initView through apply, and used later to scroll to a section's first row.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Stays null until buildContactList runs, after which it holds the items in sorted order.
     */
    private var contacts: ArrayList<ContactItem>? = null
    private var adapter: ContactAdapter? = null
    private var hintPopup: PopupWindow? = null
    private var hintView: View? = null
    private val permissionRequestCode = 71
    
    /**
     * Maps the list position where a section starts to that section's initial. Insertion order is
     * ascending position, so values() lists the initials in list order.
     */
    private var initialIndex: LinkedHashMap<Int, String>? = null
    private var bankResult: SelectWdBankResult = SelectWdBankResult()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_list)

        // The caller must supply a SelectWdBankResult under key1; if the extra is
        // missing, this line throws.
        bankResult = intent.getParcelableExtra<SelectWdBankResult>(key1)!!
        // Must come before initView, which reads initialIndex and contacts.
        prepareContacts()
        initView()
    }

    /**
     * Only request code 71 is handled. On a grant the list and index are rebuilt; otherwise a
     * snackbar is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareContacts()
                // Requires setupAdapter to have run first, or this throws.
                adapter!!.notifyDataSetChanged()
            } else {
                Snackbar.make(recyclerView, "Do not have enough permission", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupAdapter() {
        adapter = ContactAdapter(LayoutInflater.from(this), contacts)
        // Returns the tapped name under "backResult" with result code 7.
        adapter!!.setOnItemClickListener({ contact ->
            val resultIntent = Intent()
            resultIntent.putExtra("backResult", contact.name)
            setResult(7, resultIntent)
            onBack()
        })
    }

    /**
     * Builds a ContactItem from each bank's name, sorts the items, then copies the sorted names
     * back into bankResult.bank position by position before logging it as JSON.
     */
    protected fun buildContactList() {
        contacts = ArrayList()

        bankResult.bank?.forEach {
            contacts!!.add(ContactItem(it.nAME, ""))
        }

        // The order comes from ContactItem's own compareTo.
        contacts!!.sortWith(Comparator { lhs, rhs -> compareContacts(lhs, rhs) })
        for (i in contacts!!.indices) {
            bankResult.bank?.get(i)?.nAME = contacts!![i].name
        }
        LogUtil.logChunked("输出排序后的json：" + bankResult.toJsonString())

        buildInitialIndex()
    }

    private fun compareContacts(lhs: ContactItem, rhs: ContactItem): Int = lhs.compareTo(rhs)

    private fun initView() {
        recyclerView = findViewById<View>(R.id.share_add_contact_recyclerview) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this).apply { layoutManager = this }
        recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        recyclerView.addItemDecoration(SectionItemDecoration(this, initialIndex))
        setupAdapter()
        recyclerView.adapter = adapter
        (findViewById<View>(R.id.share_add_contact_sidebar) as IndexBar).apply {
            setNavigators(ArrayList(initialIndex!!.values))
            setOnTouchingLetterChangedListener(object : IndexBar.OnTouchingLetterChangedListener{
                override fun onTouchingStart(str: String) {
                    showLetterHint(str)
                }

                override fun onTouchingLetterChanged(str: String) {
                    onStartVibrator()
                    showLetterHint(str)
                    initialIndex!!.forEach({
                        // The match is case-sensitive, while buildInitialIndex compares initials
                        // ignoring case.
                        if ((initialIndex!![it.key]).equals(str)) {
                            layoutManager.scrollToPositionWithOffset(it.key, 0)
                            // forEach is inline here, so this return leaves
                            // onTouchingLetterChanged at the first matching section.
                            return
                        }
                    })

                }
                override fun onTouchingEnd(str: String) {
                    dismissHintPopup();
                }
            })
        }

        findViewById<View>(R.id.share_add_contact_iback).setOnClickListener({
            onBack()
        })
    }


    private fun prepareContacts() {
        // The map is created once and kept, so the decoration and bar keep a reference to the same
        // instance when it is rebuilt.
        if (initialIndex == null) {
            initialIndex = LinkedHashMap()
        }
        buildContactList()
    }

    /**
     * Records a position wherever the initial differs, ignoring case, from the previous item's.
     * For example, sorted initials A, A, B, C, C give {0: "A", 2: "B", 3: "C"}. An empty list
     * leaves the map empty.
     */
    private fun buildInitialIndex() {
        initialIndex!!.clear()
        if (contacts!!.size == 0) return
        addInitial(0, contacts!![0].initial)
        for (i in 1 until contacts!!.size) {
            if (!contacts!![i - 1].initial.equals(contacts!![i].initial, true)) {
                addInitial(i, contacts!![i].initial)
            }
        }
    }


    /**
     * Assumes showLetterHint has already created the popup; onTouchingStart comes before
     * onTouchingEnd.
     */
    private fun dismissHintPopup() {
        hintPopup!!.dismiss()
    }

    private fun showLetterHint(letter: String) {
        // The popup and its view are inflated once and then reused, with only the text changing on
        // each call.
        if (hintPopup == null) {
            hintView = layoutInflater
                    .inflate(R.layout.dialog_letter_hint, null)
            hintPopup = PopupWindow(hintView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false)
            hintPopup!!.isOutsideTouchable = true
        }
        (hintView!!.findViewById<View>(R.id.dialog_letter_hint_textview) as TextView)
                .text = letter
        // The show is queued on the decor view instead of running at once.
        window.decorView.post { hintPopup!!.showAtLocation(window.decorView.findViewById<View>(android.R.id.content),
                Gravity.CENTER, 0, 0) }
    }

    private fun addInitial(index: Int, initial: String) {
        initialIndex!![index] = initial
    }



    fun onStartVibrator() {
        // 发动震动
        val vibrator = getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibrates for 10 ms at amplitude 100 on API 26 and above; older versions use the
            // duration-only call.
            vibrator.vibrate(VibrationEffect.createOneShot(10, 100))
        } else {
            vibrator.vibrate(10)
        }
    }
}
