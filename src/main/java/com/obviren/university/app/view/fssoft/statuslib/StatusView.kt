/*
 * Wraps exactly one child view and switches between that content, a looping loading indicator and
 * an image-with-message status panel, all inflated from status_temp once inflation finishes. It
 * also runs a floating audio play bar from the shared PlayNotification.playParams. updatePlayBar
 * lays the bar out, fills it and wires its buttons, bindRxEvents keeps it in step with bus events,
 * and togglePlayState posts play commands through RxUtil. onFinishInflate must run before any show
 * method, because it sets the lateinit view fields those methods use.
 */
package com.obviren.university.app.view.fssoft.statuslib

import android.animation.Keyframe
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zd.university.library.rx.RxUtil
import com.zd.university.library.view.ShadowLayout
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

class StatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs, 0) {

    /**
     * The single child declared in XML, taken in onFinishInflate; every show method toggles it
     * against the status views.
     */
    private lateinit var contentView: View
    private lateinit var statusContainer: ConstraintLayout
    private lateinit var statusMultLayout: ConstraintLayout
    private lateinit var statusProgress: CircleProgressView
    private lateinit var statusImage: ImageView
    private lateinit var statusMessage: TextView

    /**
     * Created on the first showLoading and then kept. Cancelling stops it but does not clear it,
     * so a later showLoading restarts the same instance.
     */
    var animator: ObjectAnimator?= null

    private fun cancelAnimator(){
        animator?.let {
            it.cancel()
        }
    }

    /**
     * 切换播放和暂停
     */
    private fun togglePlayState() {
        // Only the bar's icon changes here; playParams itself is not updated, so the next bus
        // refresh or updatePlayBar call reads whatever state the service reports. isPlay 1 posts
        // command 3 with the play icon, 2 posts command 2 with the pause icon, and any other value
        // posts command 1 with the play icon.
        when (PlayNotification.playParams.isPlay) {
            1 -> {
                RxUtil.post(PlayConfig.ServiceMutlitype(3))
                val playImg = findViewById<ImageView>(R.id.status_play_img)
                playImg?.setImageResource(R.mipmap.icon_base_playbar_play)
                // Each branch installs a fresh LayoutTransition with CHANGING enabled, so size
                // changes inside the bar animate after the icon swap.
                val transition = LayoutTransition()
                findViewById<ShadowLayout>(R.id.status_play_layout).setLayoutTransition(transition)
                findViewById<ShadowLayout>(R.id.status_play_layout).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING)
            }
            2 -> {
                RxUtil.post(PlayConfig.ServiceMutlitype(2))
                val playImg = findViewById<ImageView>(R.id.status_play_img)
                playImg?.setImageResource(R.mipmap.icon_base_playbar_paus)
                val transition = LayoutTransition()
                findViewById<ShadowLayout>(R.id.status_play_layout).setLayoutTransition(transition)
                findViewById<ShadowLayout>(R.id.status_play_layout).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING)
            }
            else -> {
                RxUtil.post(PlayConfig.ServiceMutlitype(1))
                val playImg = findViewById<ImageView>(R.id.status_play_img)
                playImg?.setImageResource(R.mipmap.icon_base_playbar_play)
                val transition = LayoutTransition()
                findViewById<ShadowLayout>(R.id.status_play_layout).setLayoutTransition(transition)
                findViewById<ShadowLayout>(R.id.status_play_layout).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING)
            }
        }
    }

    // 如果监听多个事件 可以像下面这么来
    fun bindRxEvents(disposables: CompositeDisposable) {
        // 播放状态的改变
        RxUtil.subscribe(String::class.java, disposables) {
            // Matches only the string form of the activity_play id, so posters must send that
            // exact string. The bar is then refilled from the current playParams, the same way
            // updatePlayBar fills it.
            if (it == R.id.activity_play.toString()) {
                val params = PlayNotification.playParams
                val musicTitle = findViewById<TextView>(R.id.status_play_title)
                musicTitle?.text = params.title
                val musicSubtitle = findViewById<TextView>(R.id.status_play_subtitle)
                musicSubtitle?.text = (params.time).formatTime(true) + " " + params.course_name
                val musicImg = findViewById<MyConrnersNiceImageView>(R.id.status_play_photo_img)
                musicImg?.setImageUrlConrners(params.pic)
                // isPlay 0 and 1 both show the pause icon; every other value shows the play icon.
                when (params.isPlay) {
                    0 -> {
                        val playImg = findViewById<ImageView>(R.id.status_play_img)
                        playImg?.setImageResource(R.mipmap.icon_base_playbar_paus)
                    }
                    1 -> {
                        val playImg = findViewById<ImageView>(R.id.status_play_img)
                        playImg?.setImageResource(R.mipmap.icon_base_playbar_paus)
                    }
                    else -> {
                        val playImg = findViewById<ImageView>(R.id.status_play_img)
                        playImg?.setImageResource(R.mipmap.icon_base_playbar_play)
                    }
                }
            }
            // This compares against a fixed literal rather than a resource id. When it matches,
            // the bar closes exactly as the close button does.
            if (it == "2131362213") {
                PlayNotification.playParams = PlayParams()
                val playBar = findViewById<ShadowLayout>(R.id.status_play_layout)
                playBar?.visibility = View.GONE
                RxUtil.post(R.id.activity_play_service_stop.toString())
            }
        }
        // 进度改变
        RxUtil.subscribe(PlayAudioService.timeCountdownBean::class.java,disposables){
            // The progress ring moves only while isPlay is 2. It shows a whole percent, for
            // example 30 of 120 gives 25.
            if (PlayNotification.playParams.isPlay == 2) {
                findViewById<RoundProgressBar>(R.id.status_play_progress).progress = ((it.currentTime * 100) / it.durationTime).toInt()
            }
        }
    }
    /**
     * @param state 为 8 时隐藏播放条
     */
    fun updatePlayBar(state: Int,bottommargin: Boolean = false) {
        // Any state other than 8 shows both the ring and the bar.
        if(state == 8){
            findViewById<RoundProgressBar>(R.id.status_play_progress).visibility = View.GONE
            val playBar = findViewById<ShadowLayout>(R.id.status_play_layout)
            playBar?.visibility = View.GONE
        }else{
            findViewById<RoundProgressBar>(R.id.status_play_progress).visibility = View.VISIBLE
            val playBar = findViewById<ShadowLayout>(R.id.status_play_layout)
            playBar?.visibility = View.VISIBLE
        }

        // A new params object replaces any layout params from XML on every call. It keeps 5dp side
        // margins and pins the bar's bottom to the parent's bottom, raised by 50dp when
        // bottommargin is true.
        var layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(with(ViewExtensions) { context.dpToPx(5) },0,with(ViewExtensions) { context.dpToPx(5) },0)
        if(bottommargin){
            layoutParams.bottomMargin = with(ViewExtensions) { context.dpToPx(50) }
        }else{
            layoutParams.bottomMargin = with(ViewExtensions) { context.dpToPx(0) }
        }
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        findViewById<ShadowLayout>(R.id.status_play_layout).setLayoutParams(layoutParams)
        val params = PlayNotification.playParams
        val musicTitle = findViewById<TextView>(R.id.status_play_title)
        musicTitle?.text = params.title
        val musicSubtitle = findViewById<TextView>(R.id.status_play_subtitle)
        musicSubtitle?.text = (params.time).formatTime(true) + " " + params.course_name
        val musicImg = findViewById<MyConrnersNiceImageView>(R.id.status_play_photo_img)
        musicImg?.setImageUrlConrners(params.pic)
        // The ring colours and its 1dp width are applied again on every call.
        findViewById<RoundProgressBar>(R.id.status_play_progress).textColor = context.resources.getColor(R.color.color_theme)
        findViewById<RoundProgressBar>(R.id.status_play_progress).roundWidth = with(ViewExtensions) { context.dpToPx(1) }.toFloat()
        findViewById<RoundProgressBar>(R.id.status_play_progress).circleColor = context.resources.getColor(R.color.color_gray_f3)
        findViewById<RoundProgressBar>(R.id.status_play_progress).circleProgressColor = context.resources.getColor(R.color.color_theme)

        when (params.isPlay) {
            0 -> {
                val playImg = findViewById<ImageView>(R.id.status_play_img)
                playImg?.setImageResource(R.mipmap.icon_base_playbar_paus)
            }
            1 -> {
                val playImg = findViewById<ImageView>(R.id.status_play_img)
                playImg?.setImageResource(R.mipmap.icon_base_playbar_paus)
            }
            else -> {
                val playImg = findViewById<ImageView>(R.id.status_play_img)
                playImg?.setImageResource(R.mipmap.icon_base_playbar_play)
            }
        }
        var alphaAnimation = AlphaAnimation(1.toFloat(), 0.toFloat())
        alphaAnimation.fillAfter = true
        alphaAnimation.duration = 1000
        // 显示的动画效果
        var alphaAnimation1 = AlphaAnimation(0.toFloat(), 1.toFloat())
        alphaAnimation1.fillAfter = true
        alphaAnimation1.duration = 1000
        var alphaAnimator:ViewPropertyAnimator? = null
        if(state == 8){
            // animate() starts on its own on the next frame and fades the bar's alpha over 500ms.
            // Visibility was already set above, so hiding makes the bar gone at once.
            alphaAnimator = findViewById<ShadowLayout>(R.id.status_play_layout)?.animate()?.alpha(0f)
            alphaAnimator?.duration = 500
        }else{
            alphaAnimator = findViewById<ShadowLayout>(R.id.status_play_layout)?.animate()?.alpha(1f)
            alphaAnimator?.duration = 500
        }

        // 点击播放或者暂停
        findViewById<ImageView>(R.id.status_play_img).setOnClickListener {
            togglePlayState()
        }
        // 关闭悬浮播放条
        findViewById<ImageView>(R.id.status_play_close).setOnClickListener {
            // Resetting playParams to a new PlayParams empties the title, picture and state that
            // later refreshes read.
            PlayNotification.playParams = PlayParams()
            val playBar = findViewById<ShadowLayout>(R.id.status_play_layout)
            playBar?.visibility = View.GONE
            RxUtil.post(R.id.activity_play_service_stop.toString())
        }
        findViewById<ShadowLayout>(R.id.status_play_layout).setOnClickListener {
            // Opens the player screen for the current chapter and audio type, passed under key3
            // and key4.
            ActivityLauncher.startActivity(context, JMPlayAudioActivity::class.java,
                    arrayOf<Pair<String, Any?>>(Pair(ZDActivity.key3, PlayNotification.playParams.chapterId), Pair(ZDActivity.key4, PlayNotification.playParams.audioType)))
        }

    }

    fun showContent() {
        // Cancelling first stops the infinite loading loop from running behind the content.
        cancelAnimator()
        contentView.visibility = View.VISIBLE
        statusContainer.visibility = View.GONE
        statusProgress.visibility = View.GONE
        statusMultLayout.visibility = View.GONE
    }

    fun showLoading() {
        contentView.visibility = View.GONE
        statusContainer.visibility = View.VISIBLE
        statusProgress.visibility = View.VISIBLE
        statusMultLayout.visibility = View.GONE
        if (animator == null) {
            // Animates the view's "progress" property through its setter. Over each 1000ms cycle
            // the value goes from 0 to 100 by 750ms, then reaches 150 at 1000ms, and the cycle
            // repeats without end.
            val holder = PropertyValuesHolder.ofKeyframe("progress",
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(.75f, 100f),
                    Keyframe.ofFloat(1f, 150f)
            )
            animator = ObjectAnimator.ofPropertyValuesHolder(statusProgress, holder)
            animator?.duration = 1000
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.start()
        } else if (animator?.isStarted == false) {
            animator?.start()
        }

    }

    /**
     * statusContainer is not touched, so it keeps whatever visibility the last call gave it.
     */
    fun showStatus(message: String = "暂无数据", resId: Int = R.mipmap.icon_default_box) {
        cancelAnimator()
        contentView.visibility = View.GONE
        statusProgress.visibility = View.GONE
        statusMultLayout.visibility = View.VISIBLE
        statusImage.setImageResource(resId)
        statusMessage.text = message
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Only one XML child is allowed. The status views are added later, so this check runs
        // before they exist.
        if (childCount > 1) {
            throw IllegalStateException("StatusView只能包含一个子View")
        }
        // In the layout editor it returns before inflating, so the lateinit fields stay unset
        // there.
        if (isInEditMode) return
        contentView = getChildAt(0)
        // Attaches the status views directly to this layout, so the findViewById calls below
        // resolve them.
        LayoutInflater.from(context).inflate(R.layout.status_temp, this, true)
        // The content is put after the status views, so that findViewById finds this view's own play
        // bar before one of a status view nested in the content (a page of a pager); the bar's
        // elevation still draws it over the content.
        bringChildToFront(contentView)
        statusContainer = findViewById(R.id.status_containLayout)
        statusMultLayout = findViewById(R.id.status_multLayout)
        statusProgress = findViewById(R.id.status_progess)
        statusImage = findViewById(R.id.status_img)
        statusMessage = findViewById(R.id.status_message)
    }

    fun showStatusClick(): View {
        // Hands out the status panel so callers can attach their own click action, such as a
        // retry.
        return statusMultLayout
    }

}
