/*
 * Carries a dialog's title, message and two button labels, each defaulting to an empty string.
 */
package com.obviren.university.app.view.dialog

import com.obviren.university.app.app.BaseModel

data class ZDDialogResult(
    var title: String = "",
    var message: String = "",
    var btYesString: String = "",
    var btNoString: String = ""
) : BaseModel
