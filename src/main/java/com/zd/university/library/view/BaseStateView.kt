/*
 * Builds a screen that holds a content view, an error view and a loading view in one column and
 * switches among them by visibility, with a bottom bar placeholder laid over the lower edge.
 * createView calls createContentView, createDefaultView, createLoadView and
 * createPlaceholderLayout and keeps the results in fields, so the show, update and bottom-bar
 * methods act only on views made there, and the lateinit fields throw if read before it runs.
 * showLoadView starts a repeating progress animator on the CircleProgressView; showContentView and
 * updateDefaultView cancel it. showDefaultView stores an icon and texts in fields that
 * updateDefaultView then applies.
 */
package com.zd.university.library.view

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zd.university.library.R
import com.zd.university.library.view.loading.CircleProgressView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

abstract class BaseStateView<T>: AnkoComponent<T> {

    // 展示内容、错误提示、加载动画、底部栏的布局
    var contentView: View? = null
    var defaultView: View? = null
    var loadView: View? = null
    var bottomView: View? = null

    var refreshImage: ImageView? = null       //加载中图标
    var titleText: TextView? = null                     // 错误页标题
    var iconView: ImageView? = null                     // 错误页图标
    var messageText: TextView? = null                  // 错误页文字
    /**
     * Set in createView to the column holding the three state views; setBottomViewVisibility swaps
     * its layout params.
     */
    lateinit var bottomMargin: LinearLayout          // 通过底部边距为底部栏占位的布局（其他View的父布局）
    /**
     * Assigned only in createLoadView; an override that skips it makes showLoadView throw, since
     * this lateinit is read there.
     */
    lateinit var crlProgess: CircleProgressView    // 圆形进度动画

    // 动画、图标、提示信息、详细信息
    var animator: ObjectAnimator? = null
    /**
     * 0 means no icon: updateDefaultView hides iconView instead of setting an image.
     */
    var iconRes = R.drawable.load_ing
    var errorText: String = "网络连接失败"
    /**
     * When empty, updateDefaultView hides messageText.
     */
    var subText: String = ""

    /**
     * 加载中动画图标的动画
     */
    private val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).
            apply { interpolator = LinearInterpolator() //匀速
                duration = 500
                repeatCount = Animation.INFINITE
                fillAfter = true
                startOffset = 10
            }
    /**
     * 显示加载中布局
     */
    fun showLoadView() {
        contentView?.visibility = View.GONE
        loadView?.visibility = View.VISIBLE
        defaultView?.visibility = View.GONE
        // Cancelling first keeps repeated calls from leaving several infinite animators on the
        // same view.
        animator?.cancel()
        // ObjectAnimator writes the view's progress property by name: 0 to 100 over the first 750
        // ms, 100 to 150 over the last 250 ms, then it restarts from 0 each second.
        animator =  ObjectAnimator.ofPropertyValuesHolder(crlProgess,
                PropertyValuesHolder.ofKeyframe("progress", Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.75f, 100.0f), Keyframe.ofFloat(1.0f, 150.0f))).also {
            it.duration = 1000
            it.repeatCount = ValueAnimator.INFINITE
            it.start()
        }
    }

    fun showContentView() {
        contentView?.visibility = View.VISIBLE
        defaultView?.visibility = View.GONE
        loadView?.visibility = View.GONE
        animator?.cancel()
        animator = null
    }

    /**
     * Reads iconRes, errorText and subText, so a subclass can change those fields and call this
     * directly; showDefaultView sets all three first.
     */
    fun updateDefaultView(){
        animator?.cancel()
        animator = null
        contentView?.visibility = View.GONE
        loadView?.visibility = View.GONE
        defaultView?.visibility = View.VISIBLE
        if(iconRes == 0){
            iconView?.visibility = View.GONE
        }else {
            iconView?.visibility = View.VISIBLE
            iconView?.setImageResource(iconRes)
        }
        titleText?.text = errorText
        messageText?.text = subText
        if(subText.isEmpty()){
            messageText?.visibility = View.GONE
        }else{
            messageText?.visibility = View.VISIBLE
        }
    }

    fun showDefaultView(iconResId: Int, title: String, message: String = "") {
        iconRes = iconResId
        errorText = title
        subText = message
        updateDefaultView()
    }

    /**
     * Dsl模式创建占位布局
     */
    open fun createPlaceholderLayout(ctx: Context): LinearLayout {
        return ctx.verticalLayout {
            // A placeholder with no size; createView replaces its params with full width and 49 dp
            // height.
            lparams(width = 0, height = 0)
        }
    }

    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return with(ui) {
            verticalLayout {
                lparams(width = matchParent, height = matchParent)
                // The RelativeLayout lets the bottom bar, added second and aligned to the bottom,
                // sit over the state column instead of below it.
                relativeLayout {
                    this@BaseStateView.bottomMargin = verticalLayout {
                        backgroundResource = R.color.white
                        // All three children are match_parent in a vertical layout, so whichever
                        // is left visible fills it; until a show method runs, the first-added
                        // contentView takes the whole height.
                        contentView = createContentView(ui.ctx)
                        contentView?.lparams(width = matchParent, height = matchParent)
                        addView(contentView)
                        defaultView = createDefaultView(ui.ctx)
                        defaultView?.lparams(width = matchParent, height = matchParent)
                        addView(defaultView)
                        loadView = createLoadView(ui.ctx)
                        loadView?.lparams(width = matchParent, height = matchParent)
                        addView(loadView)
                    }.lparams(width = matchParent, height = matchParent)
                    verticalLayout {
                        bottomView = createPlaceholderLayout(ui.ctx)
                        // 49 dp tall, while setBottomViewVisibility reserves 50 dp beneath the
                        // state column for it.
                        bottomView?.lparams(width = matchParent, height = dip(49))
                        addView(bottomView)
                    }.lparams(width = matchParent, height = wrapContent) {
                        alignParentBottom()
                    }
                }
            }
        }
    }

    /**
     * 在调用该函数时，子类已对属性初始化完毕，所以在这里你可以根据自己的需求改变各属性的值
     */
    open fun createDefaultView(ctx:Context): View {
        // iconRes and errorText are read once here; later changes reach these views only through
        // updateDefaultView.
        return ctx.verticalLayout {
            lparams(width = matchParent, height = matchParent)
            backgroundResource = R.color.white
            relativeLayout {
                verticalLayout {
                    //错误图标
                    iconView = imageView {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setImageResource(iconRes)
                    }.lparams(width = matchParent, height = wrapContent)
                    //错误提示
                    titleText = textView {
                        gravity = Gravity.CENTER
                        textSize = 15f
                        textColorResource = R.color.black
                        text = errorText
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(44)
                    }

                    //错误提示具体内容
                    messageText = textView {
                        textColorResource = R.color.color_theme
                        textSize = 14f
                        setOnClickListener {

                        }
                        gravity = Gravity.CENTER
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(8)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerInParent()
                }
            }.lparams(width = matchParent, height = matchParent) {
                // This is the layout margin, not the field: the block is centred in the area above
                // a 50 dp gap at the bottom.
                bottomMargin = dip(50)
            }
        }
    }

    /**
     * 加载中布局（使用inflate）
     */
    open fun createLoadView(ctx:Context): View {
        return ctx.relativeLayout {
            // Screen-sized in pixels here; createView then gives this view match_parent params.
            lparams(width = ctx.resources.displayMetrics.widthPixels, height = ctx.resources.displayMetrics.heightPixels)
            // Inflating against this layout without attaching gives the inflated root params
            // suited to a RelativeLayout; addView then attaches it once.
            val loadingView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.lib_util_load_loading, this, false)
            addView(loadingView)
            // Both ids must exist in lib_util_load_loading, or the cast and find throw.
            refreshImage = findViewById<View>(R.id.refresh_loading_img) as ImageView
            crlProgess = find(R.id.circle_progess)
        }
    }

    /**
     * Unlike the show methods, leaves any running loading animator untouched.
     */
    fun hideAllViews() {
        contentView?.visibility = View.GONE
        defaultView?.visibility = View.GONE
        loadView?.visibility = View.GONE
    }

    /**
     * 控制底部占位布局
     */
    fun setBottomViewVisibility(visibility: Int, ctx: Context) {
        bottomView?.visibility = visibility
        if (visibility == View.VISIBLE) {
            // New params replace the old ones; with the bar visible, the column ends 50 dp above
            // the bottom (100 px at density 2), so the bar no longer covers content.
            bottomMargin.layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent).apply {
                bottomMargin = ctx.dip(50)
            }
        } else {
            bottomMargin.layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent).apply {
                bottomMargin = ctx.dip(0)
            }
        }
    }

    /**
     * 创建展示内容的布局
     */
    abstract fun createContentView(ctx: Context): View
}
