/*
 * A code input built on an edit field: the field keeps the text and input handling, while onDraw,
 * which does not call the field's own drawing, paints a line per cell and each typed digit. A text
 * watcher redraws on every edit and passes the full code to the complete listener when the length
 * reaches six.
 */
package com.obviren.university.app.view.sms

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * SMS code input: an edit field drawn as [codeLength] cells, each digit centred over its own divide
 * line; when the last cell is filled the whole code goes to the complete listener.
 */
class DivideLineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /**
     * Used both as the input length limit and as the number of cells drawn.
     */
    private val codeLength = 6
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 24 * density; color = Color.parseColor("#333333") }
    private var onComplete: ((String) -> Unit)? = null

    init {
        // Digits only, at most six; the field's own text is made transparent, and onDraw paints
        // the digits instead.
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        setBackgroundColor(Color.TRANSPARENT)
        setTextColor(Color.TRANSPARENT)
        isCursorVisible = false
        minHeight = (48 * density).toInt()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                invalidate()
                // Fires each time the text reaches six digits, so deleting and retyping one digit
                // reports the code again.
                if (s != null && s.length == codeLength) {
                    onComplete?.invoke(s.toString())
                }
            }
        })
    }

    /** The code typed so far. */
    @get:JvmName("valueStringOf")
    val valueString: String
        get() = getValueString()

    /**
     * A null text reads as empty, so onDraw shows no digits.
     */
    fun getValueString(): String = text?.toString() ?: ""

    fun setCompleteListener(onComplete: (String) -> Unit) {
        this.onComplete = onComplete
    }

    override fun onDraw(canvas: Canvas) {
        // Example: 600 px wide gives 100 px cells, each line inset by 8 dp at both ends.
        val cell = width.toFloat() / codeLength
        val gap = 8 * density
        val value = getValueString()
        for (i in 0 until codeLength) {
            linePaint.color = if (i < value.length) Color.parseColor("#FF7B3F") else Color.parseColor("#C8C7CC")
            val left = i * cell + gap
            // The line is drawn one dp above the bottom, so its stroke stays inside the view.
            canvas.drawLine(left, height - density, left + cell - 2 * gap, height - density, linePaint)
            if (i < value.length) {
                val digit = value[i].toString()
                // Each digit is centred in its cell; adding a third of the text size to the middle
                // height roughly centres it vertically.
                canvas.drawText(digit, i * cell + (cell - textPaint.measureText(digit)) / 2, height / 2f + textPaint.textSize / 3, textPaint)
            }
        }
    }
}
