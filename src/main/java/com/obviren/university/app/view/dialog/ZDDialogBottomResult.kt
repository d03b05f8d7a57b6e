/*
 * Carries a title and a button label, each defaulting to empty.
 */
package com.obviren.university.app.view.dialog

import com.obviren.university.app.app.BaseModel

data class ZDDialogBottomResult(
    var title: String = "",
    var btString: String = ""
) : BaseModel
