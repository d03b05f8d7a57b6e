package com.obviren.university.app.app.tab.my.person_thehost.player_ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the focus indicator that the push manager moves to the tapped point.
 */
class RotateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
