package com.obviren.university.app.app.tab.home.home_fragment.adapter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The icon of one home category entry (item_home_type_adapter).
 */
class AnimatorImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)
