package com.obviren.university.app.view

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows its first three lines, ending in an ellipsis when there is more; a tap shows all
 * of it and another tap folds it back.
 */
class MoreTextView(context: Context) : AppCompatTextView(context) {
    private var expanded = false

    init {
        maxLines = COLLAPSED_LINES
        ellipsize = TextUtils.TruncateAt.END
        setOnClickListener {
            expanded = !expanded
            maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        }
    }

    private companion object {
        const val COLLAPSED_LINES = 3
    }
}
