/*
 * Builds a row of code-entry boxes in code: at construction it adds editCount EditTexts separated
 * by short dark dashes, each box capped at four characters. The view listens to every box itself.
 * A full box moves focus to the first empty box, any box that gains focus is sent there, and a
 * delete key clears the last filled box. Once no box is empty and the last holds four characters,
 * the texts are joined and passed to onCodeFinishListener. The setters only change fields read
 * during init, so they do not affect boxes already built.
 */
package com.obviren.university.app.view.verification_code

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obviren.university.app.R
import com.zd.university.library.LogUtil
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip

class VerificationCodeView(mContext: Context) : LinearLayout(mContext), TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
    private val context: Context = mContext

    private var lastClearTime: Long = 0//记录清除时间
    var onCodeFinishListener: OnCodeFinishListener? = null
    /**
     * With the default 4, initViews makes seven children: boxes at indices 0, 2, 4 and 6 with
     * dashes between them. clearLastInput, focusFirstEmpty and getResult all read indices up to 6,
     * which matches this layout.
     */
    private var editCount = 4//验证码个数，默认是4位
    private var inputType = VCInputType.TEXT//验证码输入类型：数字键盘，文本，数字密码，文本密码
    private var editWidth: Int = context.dip(68)//单个验证码输入框宽
    private var editHeight: Int = context.dip(34)//单个验证码输入框高
    private var textColor: Int = Color.BLACK//验证码输入字体颜色
    private var textSize = 18f//验证码输入字体大小
    private var changeCount = 1
    private var textBackground = R.drawable.et_my_vip_menber_code//验证码输入框背景
    private var cursorDrawable = R.drawable.et_cursor//验证码输入框光标

    enum class VCInputType {//验证码输入类型枚举
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD
    }

    fun getmCursorDrawable(): Int {
        return cursorDrawable
    }

    fun setmCursorDrawable(mCursorDrawable: Int) {
        cursorDrawable = mCursorDrawable
    }

    fun getmEtHight(): Int {
        return editHeight
    }

    fun setmEtHight(mEtHight: Int) {
        editHeight = mEtHight
    }

    fun getmEtInputType(): VCInputType {
        return inputType
    }

    fun setmEtInputType(mEtInputType: VCInputType) {
        inputType = mEtInputType
    }

    fun getmEtNumber(): Int {
        return editCount
    }

    fun setmEtNumber(mEtNumber: Int) {
        editCount = mEtNumber
    }

    fun getmEtTextBg(): Int {
        return textBackground
    }

    fun setmEtTextBg(mEtTextBg: Int) {
        textBackground = mEtTextBg
    }

    fun getmEtTextColor(): Int {
        return textColor
    }

    fun setmEtTextColor(mEtTextColor: Int) {
        textColor = mEtTextColor
    }

    fun getmEtTextSize(): Float {
        return textSize
    }

    fun setmEtTextSize(mEtTextSize: Float) {
        textSize = mEtTextSize
    }

    fun getmEtWidth(): Int {
        return editWidth
    }

    fun setmEtWidth(mEtWidth: Int) {
        editWidth = mEtWidth
    }

    private fun configureEditText(et: EditText, index: Int) {
        // Width 0 with weight 1 makes the boxes share the row's width equally; the height comes
        // from editHeight.
        val params = LayoutParams(0, editHeight)
        params.weight = 1F
        params.bottomMargin = 14
        params.topMargin = 14
        params.leftMargin = 14
        params.rightMargin = 14
        params.gravity = Gravity.CENTER
        et.layoutParams = params
        et.gravity = Gravity.CENTER
        et.id = index
        et.isCursorVisible = true
        // Only the first box starts with an empty hint. The others show the placeholder until
        // focusFirstEmpty or clearLastInput clears it.
        if (index == 0) {
            et.hint = ""
        } else {
            et.hint = "xxxx"
        }
        et.maxEms = 4
        et.setTextColor(textColor)
        et.textSize = textSize
        et.maxLines = 1
        // Caps each box at four characters; afterTextChanged treats reaching four as a full box.
        et.filters = arrayOf(InputFilter.LengthFilter(4))
        when (inputType) {
            VCInputType.NUMBER -> et.inputType = android.text.InputType.TYPE_CLASS_NUMBER // 设置为数字输入
            VCInputType.NUMBERPASSWORD -> et.inputType = android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD
            VCInputType.TEXT -> et.inputType = android.text.InputType.TYPE_CLASS_TEXT // 设置为文本输入
            VCInputType.TEXTPASSWORD -> et.inputType = android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> et.inputType = android.text.InputType.TYPE_CLASS_NUMBER
        }
        et.setPadding(0, 0, 0, 0)
        et.setOnKeyListener(this)
        et.setBackgroundResource(textBackground)
        // Sets TextView's private cursor-drawable field by reflection. If the field is missing or
        // cannot be set, the exception is swallowed and the box keeps its default cursor.
        try {
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f.set(et, cursorDrawable)
        } catch (e: Exception) {
        }
        et.addTextChangedListener(this)
        et.onFocusChangeListener = this
        et.setOnKeyListener(this)
        et.transformationMethod = PasswordTransformation()
    }

    //清空最后一个输入框的内容
    private fun clearLastInput() {
        val currentTime = System.currentTimeMillis()
        // Scans from the last child back, clears the whole text of the first non-empty box and
        // focuses it. For example, with boxes abcd, ef, empty, empty, indices 6 and 4 are skipped
        // with their hints reset, and index 2 loses ef and takes focus.
        for (i in 6 downTo 0) {
            if (getChildAt(i) is EditText) {
                val et = getChildAt(i) as EditText
                // If a second DEL comes within 100 ms, no box is cleared and the loop only resets
                // hints.
                if (et.text.length >= 1 && currentTime - lastClearTime > 100) {//避免出现双倍删除
                    et.setText("")
                    et.isCursorVisible = true
                    et.hint = ""
                    et.requestFocus()
                    lastClearTime = currentTime
                    break
                } else {
                    if (i == 0) {
                        et.hint = ""
                    }else{
                        et.hint = "xxxx"
                    }
                }
            }
        }
    }

    //让第一个没有内容的editText获得焦点
    private fun focusFirstEmpty() {
        val count = childCount
        LogUtil.logInfo("阿星-------()-------" + count)
        for (i in 0 until count) {
            if (getChildAt(i) is EditText) {
                val et = getChildAt(i) as EditText
                if (et.text.isEmpty()) {
                    et.hint = ""
                    et.isCursorVisible = true
                    et.transformationMethod = PasswordTransformation()
                    et.requestFocus()
                    return
                }
                // Filled boxes before the first empty one lose their cursor, so only the focused
                // empty box shows one.
                et.isCursorVisible = false
            }
            LogUtil.logInfo("阿星-------1--" + i +"------" +changeCount)
        }
        //如果所有的EditText都有内容了，回调获取验证码内容方法
        val et = getChildAt(6) as EditText
        if (et.text.length >3) {
            getResult()
        }
    }

    interface OnCodeFinishListener {
        /**
         * 验证码输入完时会将验证码通过此方法返回调用处
         */
        fun onCodeFinish(code: String)
    }

    @SuppressLint("ResourceAsColor")
    private fun initViews() {
        for (i in 0 until editCount) {
            val et = EditText(context)
            val v = View(context)
            //配置EditText
            configureEditText(et, i)
            //配置EditText右边的view
            initEditRightView(v)
            //给父布局添加EditText
            addView(et)
            //如果不是最后一个就添加右边的view
            if (i != 3) {
                addView(v)
            }
            if(i==0){
                et.isFocusable = true
            }
        }
    }

    //获取验证码内容
    private fun getResult() {
        val sb = StringBuffer()
        // Appends the boxes' texts left to right; for example, abcd, efgh, ijkl and mnop give
        // abcdefghijklmnop. If no listener is set, the code is dropped.
        for (i in 0..6) {
            if (getChildAt(i) is EditText) {
                val et = getChildAt(i) as EditText
                sb.append(et.text)
            }
        }
        if (onCodeFinishListener != null) {
            onCodeFinishListener!!.onCodeFinish(sb.toString())
        }
    }

    //初始化EditText右边的view
    private fun initEditRightView(view: View) {
        // A 9 by 2 dp dash, centred vertically between two boxes.
        val params = LayoutParams(context.dip(9), context.dip(2))
        params.gravity = Gravity.CENTER_VERTICAL
        view.layoutParams = params
        view.backgroundColorResource = R.color.black_554C4C
    }

    /**
     * Only the children are switched. super is not called, so the layout's own enabled flag stays
     * unchanged.
     */
    override fun setEnabled(enabled: Boolean) {
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i)
            view.isEnabled = enabled
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
         // Runs for every box, since each box registers this watcher. Only a box reaching four
         // characters moves focus on, so partial input stays where it is.
         if (s.length > 3) {
             changeCount++
             focusFirstEmpty()
         }
    }

    /**
     * Any box that gains focus, for example by a tap, passes focus to the first empty box, so
     * entry always goes left to right.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) focusFirstEmpty()
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key down acts; the 100 ms guard in clearLastInput stops quick repeats from
        // clearing two boxes.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            changeCount--
            clearLastInput()
        }
        // Returning false lets the EditText go on to handle the key itself after the clear.
        return false
    }

    /**
     * Runs after all the property initializers above, so initViews sees their default values.
     */
    init {
        initViews()
    }
}
