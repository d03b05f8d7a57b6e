/*
 * Shows a full-width dialog at the bottom of the screen that lists the speed options of a
 * SpeedResult, with the layout built by SpeedDialogUI. onCreate builds the view and binds the
 * list. A tap on a row calls onShareType, which marks that single option selected, stores the
 * whole SpeedResult under the audio-speed key, rebinds the list, forwards the index to listener
 * and closes the dialog.
 */
package com.obviren.university.app.app.play.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.tab.course.course_details_jm.dialog.ShareTypeListener

import org.jetbrains.anko.AnkoContext

class SpeedDialog(ctx:Context,var speedResult: SpeedResult) : Dialog(ctx,R.style.dialog),
	ShareTypeListener {
	/**
	 * Must be assigned before any row is tapped, or onShareType throws when it forwards the index.
	 */
	lateinit var listener: ShareTypeListener
	var speedDialogUI: SpeedDialogUI = SpeedDialogUI()
	var hostContext = ctx
	fun createContentView(ctx: Context): View {
		val ui = org.jetbrains.anko.AnkoContext.create(ctx, this, false)
		return speedDialogUI.createView(ui)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(createContentView(context))
		setCancelable(true)
		speedDialogUI.bindView(hostContext,speedResult,this)
	}

	override fun onShareType(i: Int) {
		// Clears every flag first so exactly one option ends up selected; an index outside
		// speedBean throws here.
		speedResult.speedBean!!.forEach { it.isSelect = false }
		speedResult.speedBean!![i].isSelect = true
		// persist the chosen speed
		hostContext.createDialogBuilder().putObject(StorageKeys.playAudioSpeed, speedResult)
		speedDialogUI.bindView(hostContext,speedResult,this)
		// Runs after the choice is saved, so the receiver can read the stored value.
		listener.onShareType(i)
		dismiss()

	}

	// full-width dialog anchored to the bottom of the screen
	override fun show() {
		super.show()
		// Attributes are read and changed after super.show(), then assigned back so the window
		// applies the new gravity and width.
		val layoutParams = window?.attributes
		layoutParams?.gravity = Gravity.BOTTOM
		layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
		window?.decorView?.setPadding(0,0,0,0)
		window?.attributes = layoutParams
		window?.setWindowAnimations(R.style.myDialogStyle)
	}
}
