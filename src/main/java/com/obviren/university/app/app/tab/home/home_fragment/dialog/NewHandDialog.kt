/*
 * Shows a list of NewHandData rows in a dialog whose views come from NewHandViewFactory. onCreate
 * first builds and sets the view through Anko, because the factory's button and list fields only
 * exist after createView runs. It then wires the two buttons to callback and hands data.data to a
 * DiffRecyclerAdapter bound to the factory's RecyclerView. callback must be assigned before any
 * tap, or the lateinit read throws.
 */
package com.obviren.university.app.app.tab.home.home_fragment.dialog

import android.content.Context
import android.os.Bundle
import android.app.Dialog
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obviren.university.app.R
import com.obviren.university.app.app.tab.home.home_fragment.bean.NewHandData
import com.obviren.university.app.app.tab.home.home_fragment.bean.NewHandResult
import com.obviren.university.app.util.diff_recyclerview.DiffRecyclerAdapter
import com.obviren.university.app.view.dialog.exit.ExitDialogCallback

import org.jetbrains.anko.AnkoContext

class NewHandDialog(ctx: Context, data: NewHandResult) : Dialog(ctx, R.style.dialog) {
    var context2 = ctx
    var data = data
    lateinit var callback: ExitDialogCallback
    var adapter: DiffRecyclerAdapter<NewHandData>? = null
    var ui = NewHandViewFactory()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = createView(context)
        setContentView(view)
        setCancelable(true)
        // Back can still cancel the dialog, but taps outside it do not.
        setCanceledOnTouchOutside(false)
        ui.btGo.setOnClickListener {
            onGoClick(it)
        }
        ui.btNo.setOnClickListener {
            onCloseClick(it)
        }
        // The layout manager is set before the adapter chain binds to the list, so the rows have a
        // vertical layout as soon as they are loaded.
        val manager = LinearLayoutManager(context2, RecyclerView.VERTICAL, false)
        ui.recyclerView.layoutManager = manager
        adapter = DiffRecyclerAdapter<NewHandData>(context2, NewHandDialogAdapter())
                .bindRecyclerView(ui.recyclerView)
                .setItems(data.data)
                .setDiffCallback(NewHandDiffCallback())
    }

    private fun onGoClick(view: View) {
        callback.onCancel()
    }

    private fun onCloseClick(view: View) {
        callback.onConfirm()
    }

    fun createView(ctx: Context): View {
        val ankoContext = AnkoContext.create(ctx, this, false)
        return ui.createView(ankoContext)
    }
}
