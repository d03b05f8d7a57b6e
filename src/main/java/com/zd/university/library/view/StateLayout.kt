/*
 * Builds an Anko layout that stacks a header above three alternative panes (content, a default
 * pane and a loading pane) and an optional fixed-height bottom bar, then switches among those
 * panes. Subclasses supply the header and content through the abstract factories. createView calls
 * every factory once and stores the resulting views in the fields that the show methods later
 * toggle. showLoading runs a spinning rotation and a looping progress animation; showContent and
 * applyDefaultState cancel the animator and drop the rotation. createView must run before any show
 * or bottom-bar method, because those use the lateinit container and progress view it sets.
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
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zd.university.library.R
import com.zd.university.library.LogUtil
import com.zd.university.library.view.loading.CircleProgressView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

abstract class StateLayout<T> : AnkoComponent<T> {

    /**
     * These view fields are filled by createView from the matching factories and stay null until
     * then, so the show methods skip them before the layout is built.
     */
    var contentView: View? = null
    var defaultView: View? = null
    var loadView: View? = null
    var bottomView: View? = null
    var loadingImage: ImageView? = null
    var titleView: TextView? = null
    var iconView: ImageView? = null
    var messageView: TextView? = null

    /**
     * Holds the vertical container of header and panes, not a margin. Its bottom margin switches
     * between 50dp and 0 so content stays clear of the bottom bar. Reading it before createView
     * throws.
     */
    lateinit var bottomMargin : LinearLayout
    /**
     * Assigned in createLoadView. If an override of createLoadView does not assign it, showLoading
     * throws.
     */
    lateinit var crlProgess: CircleProgressView
    var animator: ObjectAnimator? = null
    /**
     * Icon for the default pane. A value of 0 makes applyDefaultState hide the icon view.
     */
    var iconRes: Int = R.drawable.load_ing

    var title: String = "网络连接失败"

    /**
     * An empty message makes applyDefaultState hide the message view.
     */
    var message: String = ""

    var subtitle: String =""

    private var rotateAnimation: RotateAnimation? = null

    /**
     * One full turn about the view's centre every 500 ms at linear speed, repeating forever.
     * showContent and applyDefaultState clear it, and showLoading rebuilds it through
     * initRotateAnimation.
     */
    init {
        val interpolator = LinearInterpolator()
        rotateAnimation =
                RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
                    setInterpolator(interpolator)
                    duration = 500
                    repeatCount = RotateAnimation.INFINITE
                    fillAfter = true
                    startOffset = 10
                }
    }

    abstract fun createHeaderView(ctx: Context): View

    open fun createBottomView(ctx: Context): LinearLayout {
        return ctx.linearLayout {
        }
    }

    /**
     * i is used directly as a View visibility value. With 0 (VISIBLE), the pane container gets a
     * 50dp bottom margin so the 50dp bar does not cover it. Any other value, such as View.GONE,
     * resets the margin to 0. New RelativeLayout params replace the container's existing ones.
     */
    fun showBottomButton(i: Int, ctx: Context) {
        LogUtil.instance.logChunked("首页MainActivity：是否显示底部按钮")
        if(i == 0){
            val params = RelativeLayout.LayoutParams(matchParent, matchParent)
            params.bottomMargin = ctx.dip(50)
            bottomMargin.layoutParams = params
        }else{
            val params = RelativeLayout.LayoutParams(matchParent, matchParent)
            params.bottomMargin = ctx.dip(0)
            bottomMargin.layoutParams = params
        }

        bottomView?.visibility = i

        val mHiddenAction = AlphaAnimation(1.0f, 0.0f)
        mHiddenAction.fillAfter = true
        mHiddenAction.duration = 1000
        val mShowAction = AlphaAnimation(0.0f, 1.0f)
        mShowAction.fillAfter = true
        mShowAction.duration = 1000
    }

    /**
     * Has the same effect as showBottomButton, but sets visibility before the margin and does not
     * log.
     */
    fun updateBottomButton(i: Int, ctx: Context) {
        bottomView?.visibility = i
        if(i == 0){
            val params = RelativeLayout.LayoutParams(matchParent, matchParent)
            params.bottomMargin = ctx.dip(50)
            bottomMargin.layoutParams = params
        }else{
            val params = RelativeLayout.LayoutParams(matchParent, matchParent)
            params.bottomMargin = ctx.dip(0)
            bottomMargin.layoutParams = params
        }
    }

    /**
     * The title is read only once, here. Later changes to title, message or icon reach the screen
     * only through applyDefaultState, which uses the iconView, titleView and messageView captured
     * below.
     */
    open fun createDefaultView(ctx: Context): View {
        return ctx.linearLayout {
            lparams(matchParent, matchParent)
            backgroundColorResource = R.color.white
            relativeLayout {
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    imageView {

                    }.apply {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        imageResource = iconRes
                        lparams(matchParent, wrapContent)
                    }.also {
                        this@StateLayout.iconView = it
                    }

                    textView {
                        gravity = Gravity.CENTER
                        textSize = 15f
                        textColorResource = R.color.black
                        text = title
                        lparams(matchParent, wrapContent) {
                            topMargin = dip(44)
                        }

                    }.also {
                        this@StateLayout.titleView = it
                    }

                    textView {
                        textColorResource = R.color.color_theme
                        textSize = 14f
                        setOnClickListener { }
                        gravity = Gravity.CENTER
                    }.also {
                        this@StateLayout.messageView = it
                        it.lparams(matchParent, wrapContent) {
                            topMargin = dip(8)
                        }
                    }

                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }.lparams(matchParent, matchParent) {
                // This 50dp margin keeps the centred block above the area the bottom bar can
                // occupy.
                bottomMargin = dip(50)
            }
        }
    }

    abstract fun createContentView(ctx: Context): View

    open fun createLoadView(ctx: Context): View {
        return ctx.relativeLayout {
            // Sized to the screen in pixels at first; createView then applies match-parent params
            // to the returned view.
            lparams(ctx.resources.displayMetrics.widthPixels, ctx.resources.displayMetrics.heightPixels)



            val loadingLayout = R.layout.lib_util_load_loading
            val mInflater= context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with attachToRoot false and then added by hand, so the lookups below search
            // the new child. The !! throws if the layout has no circle_progess view.
            mInflater.inflate(loadingLayout,this,false).also {
                addView(it)
                loadingImage = findViewById<View>(R.id.refresh_loading_img) as ImageView
                crlProgess = findViewById(R.id.circle_progess)!!
            }

        }
    }

    public fun initRotateAnimation(){
        val interpolator = LinearInterpolator()
        rotateAnimation =
                RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
                    setInterpolator(interpolator) // 匀速
                    duration = 500 // 动画的执行时间 ms
                    repeatCount = RotateAnimation.INFINITE // 设置重复次数
                    fillAfter = true //执行完后是否停在执行完的状态
                    startOffset = 10 //执行前的等待时间
                }
    }

    /**
     * The vertical container holds header, content, default and load, in that order. All three
     * panes start visible until a show method picks one.
     */
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return ui.linearLayout {
            lparams(matchParent, matchParent)
            relativeLayout {
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    backgroundColorResource = R.color.white
                    addView(createHeaderView(ui.ctx))
                    contentView = createContentView(ui.ctx)
                    contentView?.lparams(matchParent, matchParent)
                    addView(contentView)
                    defaultView = createDefaultView(ui.ctx)
                    defaultView?.lparams(matchParent, matchParent)
                    addView(defaultView)
                    loadView = createLoadView(ui.ctx)
                    loadView?.lparams(matchParent, matchParent)
                    addView(loadView)
                }.also {
                    this@StateLayout.bottomMargin = it
                }.lparams(matchParent, matchParent){
                }

                // The bar sits in a wrapper aligned to the bottom of the RelativeLayout and
                // overlays the pane container. It stays GONE until showBottomButton or
                // updateBottomButton sets it visible.
                val params = RelativeLayout.LayoutParams(matchParent, wrapContent)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                linearLayout {
                    bottomView = createBottomView(ui.ctx)
                    bottomView?.layoutParams = LinearLayout.LayoutParams(matchParent, context.dip(50))
                    addView(bottomView)
                    bottomView?.visibility = View.GONE
                }.layoutParams = params
            }
        }
    }

    fun showLoading() {
        contentView?.visibility = View.GONE
        loadView?.visibility = View.VISIBLE
        defaultView?.visibility = View.GONE
        // Null after showContent or applyDefaultState, so the rotation is rebuilt before it
        // restarts.
        if(rotateAnimation == null){
            initRotateAnimation()
        }
        loadingImage?.startAnimation(rotateAnimation) // 开始动画
        // Progress runs from 0 to 100 over the first 75% of each cycle (750 ms) and from 100 to
        // 150 over the last 250 ms, then repeats. ObjectAnimator sets it through the view's
        // progress setter.
        val keyframe1 = Keyframe.ofFloat(0f, 0f)
        val keyframe2 = Keyframe.ofFloat(0.75f, 100f)
        val keyframe3 = Keyframe.ofFloat(1f, 150f)
        val holder = PropertyValuesHolder.ofKeyframe("progress", keyframe1, keyframe2, keyframe3)

        // Cancelling the previous animator keeps repeated calls from leaving two animators running
        // on the same view.
        animator?.cancel()
        animator = ObjectAnimator.ofPropertyValuesHolder(crlProgess, holder).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE  //无限执行 加载圈后台转
            start()
        }
    }

    fun showContent() {
        contentView?.visibility = View.VISIBLE
        defaultView?.visibility = View.GONE
        loadView?.visibility = View.GONE
        animator?.cancel()
        // Clearing the reference makes the next showLoading build a fresh rotation.
        rotateAnimation = null
    }

    fun applyDefaultState() {
        animator?.cancel()
        rotateAnimation = null
        contentView?.visibility = View.GONE
        loadView?.visibility = View.GONE
        defaultView?.visibility = View.VISIBLE
        // An iconRes of 0 means no icon, so the view is hidden rather than given resource 0.
        if (iconRes == 0) {
            iconView?.visibility = View.GONE
        } else {
            iconView?.visibility = View.VISIBLE
            iconView?.imageResource = iconRes
        }
        titleView?.text = title
        messageView?.text = message
        if (message.isEmpty()) {
            messageView?.visibility = View.GONE
        } else {
            messageView?.visibility = View.VISIBLE
        }
    }

    /**
     * b defaults to empty, which makes applyDefaultState hide the message view.
     */
    fun showDefaultView(
            iconRes: Int,
            t: String,
            b: String = ""
    ) {
        this.iconRes = iconRes
        this.title = t
        this.message = b
        applyDefaultState()
    }

    /**
     * Hides all three panes without cancelling the progress animator or clearing the rotation.
     */
    fun hideAll(){
        contentView?.visibility = View.GONE
        defaultView?.visibility = View.GONE
        loadView?.visibility = View.GONE
    }
}
