/*
 * Builds a screen skeleton for Anko: a white column holding a top view, the content, a
 * default/error page and a loading page, plus a play bar and an optional 50 dp bottom view pinned
 * to the bottom. Subclasses supply the top and content views, and createView must run before any
 * method that touches the lateinit fields. The play bar reads its title, time, cover and state
 * from the shared PlayNotification.playParams, and redraws when RxUtil events arrive. Button taps
 * post commands back through RxUtil. startLoadingAnimation, showContent and showError each leave
 * one of the three pages visible.
 */
package com.obviren.university.app.view.playbar

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.loading.CircleProgressView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.play.JMPlay.JMPlayAudioActivity
import com.obviren.university.app.app.play.bean.PlayParams
import com.obviren.university.app.app.play.service.PlayAudioService
import com.obviren.university.app.app.play.service.PlayConfig
import com.obviren.university.app.util.PlayNotification
import com.obviren.university.app.util.ViewExtensions
import com.obviren.university.app.util.formatTime
import com.obviren.university.app.util.kotlin.ActivityLauncher
import com.obviren.university.app.view.RoundProgressBar
import com.obviren.university.app.view.round_img.MyConrnersNiceImageView
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The two subscriptions made in init are added to the caller's disposables, so they last until the
 * caller disposes that CompositeDisposable.
 */
abstract class BaseAnkoPlayComponent<T>(disposables: CompositeDisposable) : AnkoComponent<T> {
    /**
     * Set in createView and starts GONE; only setBottomPlayViewState and the stop paths change it
     * afterwards.
     */
    var playView: View? = null
    var bottomView: View? = null
    private var progressBar: RoundProgressBar? = null
    private var nameText: TextView? = null//名字
    private var timeText: TextView? = null//时间
    private var coverImage: MyConrnersNiceImageView? = null//图片
    private var playButton: ImageView? = null//播放按钮
    private var closeButton: ImageView? = null//关闭按钮

    /**
     * createView fills these three, and each one fills the whole column below the top view, so the
     * visibility calls decide which one the user sees.
     */
    var contentView: View? = null//成功
    var defaultView: View? = null//错误
    var loadView: View? = null//加载中
    private var spinAnimation: RotateAnimation? = null
    /**
     * A value of 0 hides the icon in showError; any other value is set as the image of iconView.
     */
    var loadingIcon:Int = R.drawable.load_ing
    var errorText:String = "网络连接失败"
    var subtitle:String = ""
    /**
     * Set to the content column in createView; the margin methods replace its layout params to
     * reserve 50 dp for the bottom view, so they fail if called before createView.
     */
    lateinit var bottomMargin:LinearLayout
    lateinit var reLayoutAnimation:RelativeLayout
    init {
        // These handlers use ?. on every view, so an event that arrives before createPlayBar has
        // run changes nothing on screen.
        RxUtil.subscribe(String::class.java, disposables) {
            when (it) {
                // Refills the bar from the shared params; isPlay 0 and 1 both show the paus icon,
                // and any other value shows the play icon.
                R.id.activity_play.toString() -> {
                    val mPlayParams = PlayNotification.playParams
                    nameText?.text = mPlayParams.title
                    timeText?.text = mPlayParams.time.formatTime(true) + " " + mPlayParams.course_name
                    coverImage?.setImageUrlConrners(mPlayParams.pic)
                    when (mPlayParams.isPlay) {
                        0 -> playButton?.setImageResource(R.mipmap.icon_base_playbar_paus)
                        1 -> playButton?.setImageResource(R.mipmap.icon_base_playbar_paus)
                        else -> playButton?.setImageResource(R.mipmap.icon_base_playbar_play)
                    }
                }
                "2131362213" -> {
                    // Does the same as the close button: it resets the shared params, hides the
                    // bar and posts the stop event.
                    PlayNotification.playParams = PlayParams()
                    playView?.visibility = View.GONE
                    RxUtil.post(R.id.activity_play_service_stop.toString())
                }
            }
        }
        // Progress only moves while isPlay is 2. For example, currentTime 30 and durationTime 120
        // give a progress of 30*100/120 = 25.
        RxUtil.subscribe(PlayAudioService.timeCountdownBean::class.java, disposables, onResponse = {
            val mPlayParams = PlayNotification.playParams
            if(mPlayParams.isPlay == 2) {
                progressBar?.progress = (it.currentTime * 100 / it.durationTime).toInt()
            }
        })
        val lin = LinearInterpolator() //设置匀速旋转
        // Spins one full turn around the view's own centre every 500 ms, repeats without end (-1)
        // and starts after a 10 ms offset. startLoadingAnimation applies it to loadImage.
        spinAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        spinAnimation?.interpolator = lin
        spinAnimation?.duration = 500//设置动画持续时间
        spinAnimation?.repeatCount = -1 //动画的重复次数 -1无限循环
        spinAnimation?.fillAfter = true//设置为true，动画转化结束后被应用
        spinAnimation?.startOffset = 10//动画播放之前的延时
    }

    /**
     * Hides all three pages, including the top view's siblings, without starting or stopping any
     * animator.
     */
    fun hideViews(){
        contentView?.visibility = View.GONE
        defaultView?.visibility = View.GONE
        loadView?.visibility = View.GONE
    }

    /**
     * 显示加载中
     */
    open fun createLoadLayout(ctx:Context): View {
        return ctx.relativeLayout {
            // The screen-sized params set here are replaced with match_parent params when
            // createView adds this layout.
            layoutParams = RelativeLayout.LayoutParams(ctx.resources.displayMetrics.widthPixels, ctx.resources.displayMetrics.heightPixels)
            ctx.layoutInflater.inflate(R.layout.lib_util_load_loading, this, false).also { addView(it) }
            // loadImage and crlProgess are only set once this layout is built;
            // startLoadingAnimation needs crlProgess, which is lateinit.
            loadImage = findViewById<View>(R.id.refresh_loading_img) as ImageView
            crlProgess = findViewById(R.id.circle_progess)
        }
    }

    var loadImage :ImageView? = null
    lateinit var downloadProgress : RoundProgressBar
    lateinit var crlProgess : CircleProgressView
    var progressAnimator: ObjectAnimator? = null
    /**
     * 播放view
     */
    open fun createPlayBar(ctx: Context): LinearLayout {
        // Fills the bar's private view fields as a side effect, so the init handlers and
        // setBottomPlayViewState only reach the bar after this has run.
        return ctx.verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            relativeLayout {
                reLayoutAnimation = this
                //文章bar
                ctx.layoutInflater.inflate(R.layout.status_temp_play, this, false).apply {
                    // The views are looked up on the inflated layout before it is added, because
                    // inflate was called with attachToRoot false.
                    progressBar = findViewById(R.id.id_progress)
                    nameText = findViewById(R.id.id_name)//名字
                    timeText = findViewById(R.id.id_time)//时间
                    coverImage = findViewById(R.id.id_right_image)//图片
                    playButton = findViewById(R.id.id_play)//播放按钮
                    closeButton = findViewById(R.id.id_close)//关闭按钮
                    addView(this)
                }
                // Tapping anywhere on the bar opens JMPlayAudioActivity with the current chapterId
                // under key3 and audioType under key4.
                setOnClickListener {
                    ActivityLauncher.startActivity(ctx, JMPlayAudioActivity::class.java,
                            arrayOf(ZDActivity.key3 to PlayNotification.playParams.chapterId,
                                    ZDActivity.key4 to PlayNotification.playParams.audioType))
                }
            }.lparams(matchParent, wrapContent)
        }
    }

    /** The play bar as the player left it: shown while a track is loaded. */
    fun initPlayBar() {
        // An empty title is read as "no track loaded", and the bar stays GONE. The bottom view is
        // always hidden here.
        val visibility = if (PlayNotification.playParams.title.isNotEmpty()) View.VISIBLE else View.GONE
        setBottomPlayViewState(View.GONE, visibility, bottomMargin.context)
    }

    /**
     * visibility controls the bottom view and the 50 dp margin, and playVisibility controls the
     * play bar. Any non-zero isContentible adds dp_50 padding to the play bar, and no call here
     * removes it again.
     */
    fun setBottomPlayViewState(visibility:Int, playVisibility: Int, ctx: Context,isContentible:Int = 0) {
        var lp = RelativeLayout.LayoutParams(matchParent, matchParent);
        // With the bottom view visible, the content column ends 50 dp above the screen bottom;
        // otherwise it reaches the bottom.
        if (visibility == View.VISIBLE){
            lp.setMargins(0, 0, 0, ctx.dip(50))
            bottomMargin.layoutParams = lp
        }else{
            lp.setMargins(0, 0, 0, ctx.dip(0))
            bottomMargin.layoutParams = lp
        }
        bottomView?.visibility = visibility
        if (isContentible != 0){
            playView?.padding = ctx.dimen(R.dimen.dp_50)
        }

        // Redraws from the shared params on every call, so the bar shows the current track even if
        // no Rx event came while the screen was away.
        val mPlayParams = PlayNotification.playParams
        nameText?.text = mPlayParams.title
        timeText?.text = mPlayParams.time.formatTime(true) + " " + mPlayParams.course_name
        coverImage?.setImageUrlConrners(mPlayParams.pic)
        // The ring gets a 1 dp stroke, a gray track and a theme-coloured arc and text.
        progressBar?.apply {
            setTextColor(ctx.resources.getColor(R.color.color_theme))
            roundWidth = with(ViewExtensions) { ctx.dpToPx(1) }.toFloat()//设置圆圈的宽度
            circleColor = ctx.resources.getColor(R.color.color_gray_f3)//设置圆圈的颜色
            circleProgressColor = ctx.resources.getColor(R.color.color_theme)//设置圆圈进度的颜色
        }
        when (mPlayParams.isPlay) {
            0 -> {
                playButton?.setImageResource(R.mipmap.icon_base_playbar_paus)
            }
            1 -> playButton?.setImageResource(R.mipmap.icon_base_playbar_paus)
            else -> playButton?.setImageResource(R.mipmap.icon_base_playbar_play)
        }
        // Hiding sets GONE at once; showing sets VISIBLE and fades alpha to 1 over 500 ms.
        if (playVisibility == View.GONE) {
            progressBar?.visibility = View.GONE
            playView?.visibility = View.GONE
            playView?.animate()?.alpha(0.0f)?.setDuration(500)?.start()
        } else {
            progressBar?.visibility = View.VISIBLE
            playView?.visibility = View.VISIBLE
            playView?.animate()?.alpha(1f)?.setDuration(500)?.start()
        }

        // The listeners are set again on every call; each call replaces the previous listener and
        // does not add another one.
        playButton?.setOnClickListener {
            togglePlay()
        }
        closeButton?.setOnClickListener {
            PlayNotification.playParams = PlayParams()
            playView?.visibility = View.GONE
            RxUtil.post(R.id.activity_play_service_stop.toString())
        }
    }

    /**
     * Posts a ServiceMutlitype built from isPlay and swaps the icon right away, before the service
     * answers. isPlay 1 posts 3, isPlay 2 posts 2, and any other value posts 1.
     */
    private fun togglePlay() {
        when (PlayNotification.playParams.isPlay) {
            1 -> {
                RxUtil.post(PlayConfig.ServiceMutlitype(3))
                playButton?.setImageResource(R.mipmap.icon_base_playbar_play)
            }
            2 -> {
                RxUtil.post(PlayConfig.ServiceMutlitype(2))
                playButton?.setImageResource(R.mipmap.icon_base_playbar_paus)
            }
            else -> {
                RxUtil.post(PlayConfig.ServiceMutlitype(1))
                playButton?.setImageResource(R.mipmap.icon_base_playbar_play)
            }
        }
    }

    /**
     * Same margin rule as in setBottomPlayViewState, but it leaves the play bar and its text
     * untouched.
     */
    fun updateBottomMargin(visibility: Int, ctx: Context) {
        bottomView?.visibility = visibility
        if (visibility == View.VISIBLE){
            var lp = RelativeLayout.LayoutParams(matchParent, matchParent);
            lp.setMargins(0, 0, 0, ctx.dip(50))
            bottomMargin.layoutParams = lp
        }else{
            var lp = RelativeLayout.LayoutParams(matchParent, matchParent);
            lp.setMargins(0, 0, 0, ctx.dip(0))
            bottomMargin.layoutParams = lp
        }
    }

    /**
     * 开启旋转动画
     */
    fun startLoadingAnimation() {
        contentView?.visibility = View.GONE
        loadView?.visibility = View.VISIBLE
        defaultView?.visibility = View.GONE
        // Shows only the load page, then runs the spin on loadImage and a keyframed progress loop
        // on crlProgess.
        loadImage?.startAnimation(spinAnimation)
        // Over 1000 ms the progress goes from 0 to 100 by 750 ms (75%), then from 100 to 150 in
        // the last 250 ms, and then starts again without end.
        val keF0 = Keyframe.ofFloat(0f, 0f)
        val keF1 = Keyframe.ofFloat(.75f, 100f)
        val keF2 = Keyframe.ofFloat(1f, 150f)
        val pvhProgress = PropertyValuesHolder.ofKeyframe("progress", keF0, keF1, keF2)
        // Cancelling the old animator first keeps two loops from driving crlProgess at the same
        // time when this is called twice.
        progressAnimator?.cancel()
        progressAnimator = ObjectAnimator.ofPropertyValuesHolder(crlProgess, pvhProgress).apply {
            duration = 1000
            repeatCount = -1
            start()
        }
    }

    /**
     * 显示内容
     */
    fun showContent() {
        // Stops only the progress animator; the spin set on loadImage is left as it is while its
        // page is hidden.
        contentView?.visibility = View.VISIBLE
        defaultView?.visibility = View.GONE
        loadView?.visibility = View.GONE
        progressAnimator?.cancel()
    }

    /**
     * Reads loadingIcon, errorText and subtitle, so values set by showDefaultView stay in use on
     * later calls.
     */
    fun showError() {
        progressAnimator?.cancel()
        contentView?.visibility = View.GONE
        loadView?.visibility = View.GONE
        defaultView?.visibility = View.VISIBLE
        if (loadingIcon==0){
            iconView?.visibility = View.GONE
        }else{
            iconView?.visibility = View.VISIBLE
            iconView?.setImageResource(loadingIcon)
        }
        titleView?.text = errorText
        subtitleView?.text = subtitle
        // An empty subtitle hides its view, so the title stays centred with no empty button under
        // it.
        if (subtitle.isEmpty()){
            subtitleView?.visibility = View.GONE
        }else{
            subtitleView?.visibility = View.VISIBLE
        }
    }

    /**
     * 显示缺省
     */
    fun showDefaultView(icon:Int,t:String,b:String = "") {
        // Stores the values before showing them, so a later plain showError shows the same icon
        // and text.
        loadingIcon = icon
        errorText = t
        subtitle = b
        showError()
    }
    /**
     * Filled by createDefaultView; while null, showError still switches pages but leaves the icon
     * and texts alone.
     */
    var titleView: TextView? = null  //缺省页标题
    var iconView: ImageView? = null  //缺省页图标
    var subtitleView: TextView? = null  //缺省页副标题

    /**
     * The default bottom view is an empty column; createView still gives it a 50 dp height.
     */
    open fun createBottomLayout(ctx: Context): LinearLayout {
        return ctx.verticalLayout {

        }
    }

    /**
     * 显示缺省
     */
    open fun createDefaultView(ctx: Context): View {
        // The icon and title take loadingIcon and errorText as they are when the view is built;
        // later changes only show up through showError.
        return ctx.verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            backgroundResource = R.color.white

            relativeLayout {
                verticalLayout {
                    iconView = imageView {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setImageResource(loadingIcon)
                    }.lparams(width = matchParent, height = wrapContent)
                    titleView = textView {
                        gravity = Gravity.CENTER
                        textSize = 16f
                        textColorResource = R.color.black
                        text = errorText
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dimen(R.dimen.dp_20)
                    }
                    subtitleView = textView {
                        backgroundResource = R.drawable.bg_my_person_account_topup
                        textColorResource = R.color.white
                        textSize = 18f
                        setOnClickListener {
                        }
                        gravity = Gravity.CENTER
                        paint.isFakeBoldText = true

                        setPadding(dimen(R.dimen.dp_40), 0, dimen(R.dimen.dp_40), 0)
                    }.lparams(wrapContent, dimen(R.dimen.dp_40)) {
                        topMargin = dip(16)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(matchParent, wrapContent) {
                    centerInParent()
                }
            }.lparams(matchParent, matchParent) {
                // The 50 dp bottom margin keeps the centred block clear of the bottom view's
                // space.
                bottomMargin = dip(50)
            }
        }
    }

    /**
     * Added at the top of the column, above whichever page is visible.
     */
    abstract fun createTopView(ctx: Context): View

    abstract fun createContentView(ctx: Context): View

    /**
     * Builds everything in a fixed order: the content column first, then the bottom-aligned bar
     * column. Because the bar column comes second in the RelativeLayout, it is drawn over the
     * content.
     */
    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            relativeLayout {
                // Assigning this column here is what makes the margin methods and initPlayBar
                // usable.
                bottomMargin = verticalLayout {
                    backgroundResource = R.color.white
                    addView(createTopView(ui.ctx))
                    contentView = createContentView(ui.ctx).apply {
                        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                        addView(this)
                    }
                    defaultView = createDefaultView(ui.ctx).apply {
                        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                        addView(this)
                    }
                    // The load page is added last; until a state method is called, all three pages
                    // are visible and stacked in the column.
                    loadView = createLoadLayout(ui.ctx).apply {
                        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                        addView(this)
                    }
                }.lparams(matchParent, matchParent)

                // This column is aligned to the parent's bottom, so the bar sits just above the
                // bottom view, with a 5 dp gap under the bar.
                verticalLayout {
                    playView = createPlayBar(ui.ctx).apply {
                        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                            setMargins(0, 0, 0, dip(5))
                        }
                        this@verticalLayout.addView(this)
                    }
                    // The play bar and the bottom view both start GONE; setBottomPlayViewState,
                    // initPlayBar or updateBottomMargin reveal them.
                    playView?.visibility = View.GONE
                    bottomView = createBottomLayout(ui.ctx).apply {
                        layoutParams = LinearLayout.LayoutParams(matchParent, dip(50))
                        this@verticalLayout.addView(this)
                    }
                    bottomView?.visibility = View.GONE
                }.lparams(width = matchParent, height = wrapContent) {
                    alignParentBottom()
                }
            }
        }
    }
}
