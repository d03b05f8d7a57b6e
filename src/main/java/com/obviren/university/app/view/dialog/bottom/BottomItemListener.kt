/*
 * Callback that BottomListDialog invokes with the text of a tapped row.
 */
package com.obviren.university.app.view.dialog.bottom

import com.obviren.university.app.app.base.old_base.BackFinishListener

interface BottomItemListener : BackFinishListener{
    fun onItemSelected(item:String)
}
