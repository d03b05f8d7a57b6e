/*
 * Shows a bottom-anchored action sheet for one comment and reports the chosen action back to the
 * caller. onCreate builds the view from BottomDialogUi and styles the system bars. It then sizes
 * the window to full width and content height at the bottom before onInitData wires the buttons. A
 * non-empty "title" extra shows the reply/delete layout; otherwise only a standalone delete button
 * shows. Every action button sets result code 3 with "isC" (1 reply, 2 delete) and the incoming
 * "commend_id", then calls onBack().
 */
package com.obviren.university.app.app.tab.course.course_opinion.bottom_dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.obviren.university.app.R
import com.obviren.university.app.app.base.BaseJMActivity
import org.jetbrains.anko.setContentView

class BottomDialogActivity : BaseJMActivity<BottomDialogContract.BottomDialogView,BottomDialogContract.BottomDialogPresenter>(),BottomDialogContract.BottomDialogView {

    /**
     * Replaced by a fresh instance in onCreate before setContentView is called on it.
     */
    var ui = BottomDialogUi()

    override var mPresenter: BottomDialogContract.BottomDialogPresenter = BottomDialogPresenterImpl(request)

    /**
     * overridePendingTransition has to come right after super.finish() so these animations apply
     * to this closing.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.new_activity_enter, R.anim.new_activity_exit);

    }

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui=BottomDialogUi()
        ui.setContentView(this)
        ImmersionBar.with(this).statusBarDarkFont(false)
                .navigationBarColor(R.color.color_gray_f3)
                .fitsSystemWindows(true)
                .init()
        // Runs after setContentView so the window keeps full width but only the content's height;
        // with BOTTOM gravity it sits like a sheet at the screen's bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        // Taps outside the window do not finish the activity, so it closes only through its own
        // buttons.
        setFinishOnTouchOutside(false)
        // Must follow setContentView, since onInitData looks up views by id.
        onInitData()
    }



    fun onInitData() {
        // A missing title becomes "", which falls into the else branch.
        val title:String = intent.getStringExtra("title")?:""
        // May be null; it is then passed back as a null "commend_id" extra.
        val commentId:String? = intent.getStringExtra("commend_id")
        // With title "abc", the reply button reads "abc" and the reply/delete layout is visible.
        // With no title, only the standalone delete button is visible.
        if (title.length>0) {
            findViewById<TextView>(R.id.dialogOpinionBottomReply).text =title
            findViewById<LinearLayout>(R.id.dialogOpinionBottomLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dialogOpinionBottomSlongDelete).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.dialogOpinionBottomLayout).visibility = View.GONE
            findViewById<TextView>(R.id.dialogOpinionBottomSlongDelete).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.dialogOpinionBottomClose).setOnClickListener { onBack() }
        // Result code 3 with isC=1 marks a reply; the two delete buttons below both send isC=2, so
        // the caller cannot tell them apart.
        findViewById<TextView>(R.id.dialogOpinionBottomReply).setOnClickListener {
            val intent:Intent = Intent()
            intent.putExtra("isC",1)
            intent.putExtra("commend_id",commentId)
            setResult(3,intent)
            onBack()
        }
        findViewById<TextView>(R.id.dialogOpinionBottomDelete).setOnClickListener {
            val intent:Intent = Intent()
            intent.putExtra("isC",2)
            intent.putExtra("commend_id",commentId)
            setResult(3,intent)
            onBack()
        }
        findViewById<TextView>(R.id.dialogOpinionBottomSlongDelete).setOnClickListener {
            val intent:Intent = Intent()
            intent.putExtra("isC",2)
            intent.putExtra("commend_id",commentId)
            setResult(3,intent)
            onBack()
        }
    }

    override fun onStart() {
        super.onStart()
        setActivityName("BottimDialogActivity")
    }
}
