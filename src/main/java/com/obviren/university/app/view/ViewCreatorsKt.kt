/*
 * Builds the app's own views and library views inside Anko layout blocks, with one pair of inline
 * extension functions on ViewManager for each view type. Every builder takes the same path: get
 * the context from the parent, wrap it with the theme passed as id when that is nonzero, construct
 * the view with that context alone, and attach it to the parent. The overload that takes init runs
 * it on the new view before attaching it, so the view is configured while it still has no parent.
 * No builder keeps state, so each call makes and returns a new view.
 */
package com.obviren.university.app.view

import android.view.ViewManager
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.glide.GlideImageView
import com.zd.university.library.view.banner.Banner
import com.zd.university.library.view.banner.IndicatorLayout
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.MyMediaController
import com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget.PlayConfigView
import com.obviren.university.app.app.tab.my.person_general.chapter_histroy.SlideRecyclerView
import com.obviren.university.app.view.charis.LineChartView
import com.obviren.university.app.view.recyclerview.SpeedRecyclerView
import com.obviren.university.app.view.sms.DivideLineTextView
import com.obviren.university.app.view.tab_layout.MyViewPagerIndicator
import com.obviren.university.app.view.verification_code.VerificationCodeView
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Anko-style builders: each wraps the parent's context with the given theme,
 * creates the view, optionally runs [init] on it and adds it to the parent.
 */

inline fun ViewManager.createPlayConfigView(id: Int = 0): PlayConfigView {
    // The id argument is passed as the theme to wrapContextIfNeeded. With 0 the parent's context
    // is used unchanged. With a nonzero theme resource the context is wrapped, unless it already
    // carries that theme, so the view is created under that theme.
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    // Only the one-argument constructor is called, so no AttributeSet or default style attribute
    // reaches the view; anything a layout XML would set has to be set in code.
    val view = PlayConfigView(context)
    // The view is attached as the parent's last child and returned. Calling a builder twice gives
    // two separate children, never a shared instance.
    AnkoInternals.addView(this, view)
    return view
}
/**
 * Kotlin picks this overload when a trailing lambda is given and the other one when it is not.
 * Both default id to 0, so no theme is applied unless the caller passes one.
 */
inline fun ViewManager.createPlayConfigView(id: Int = 0, init: PlayConfigView.() -> Unit): PlayConfigView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = PlayConfigView(context)
    // init runs before addView, so inside it the view's parent is still null and the parent never
    // sees a half-configured view. Because the function is inline and init is not crossinline, a
    // bare return inside init returns from the enclosing function and skips the addView below.
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The controller is only constructed and attached here and is linked to no other view; any wiring
 * is done by the caller through the returned reference.
 */
inline fun ViewManager.createMyMediaController(id: Int = 0): MyMediaController {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = MyMediaController(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createMyMediaController(id: Int = 0, init: MyMediaController.() -> Unit): MyMediaController {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = MyMediaController(context)
    // Child views built inside this block, with the controller as receiver, are added to the
    // controller before the controller itself joins its parent.
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The video view is only created and attached; this builder sets no source and starts no playback.
 */
inline fun ViewManager.createPLVideoTextureView(id: Int = 0): PLVideoTextureView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = PLVideoTextureView(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createPLVideoTextureView(id: Int = 0, init: PLVideoTextureView.() -> Unit): PLVideoTextureView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = PLVideoTextureView(context)
    // Any player setup written inside init runs before the view is in the hierarchy, so it cannot
    // rely on the view being attached yet.
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Built with only a context, so any text or divider appearance must be set in init or on the
 * returned view.
 */
inline fun ViewManager.createDivideLineTextView(id: Int = 0): DivideLineTextView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = DivideLineTextView(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createDivideLineTextView(id: Int = 0, init: DivideLineTextView.() -> Unit): DivideLineTextView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = DivideLineTextView(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The refresh layout is attached with no header, footer or content. Those come from nested
 * builders, because inside init this layout is the receiving ViewManager.
 */
inline fun ViewManager.createSmartRefreshLayout(id: Int = 0): SmartRefreshLayout {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = SmartRefreshLayout(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createSmartRefreshLayout(id: Int = 0, init: SmartRefreshLayout.() -> Unit): SmartRefreshLayout {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = SmartRefreshLayout(context)
    // Nested builders called here add their views to the refresh layout in call order, and all of
    // them are in place before the layout itself is attached.
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The progress view is created with only a context, so any values it shows come from init or from
 * later calls on the returned reference.
 */
inline fun ViewManager.createRoundProgressBar(id: Int = 0): RoundProgressBar {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = RoundProgressBar(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createRoundProgressBar(id: Int = 0, init: RoundProgressBar.() -> Unit): RoundProgressBar {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = RoundProgressBar(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Same body as createSmartRefreshLayout: same class, same theme handling, same attach order. Both
 * names give the same kind of view.
 */
inline fun ViewManager.createSmartRefreshLayout2(id: Int = 0): SmartRefreshLayout {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = SmartRefreshLayout(context)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Identical to the lambda overload of createSmartRefreshLayout, including the non-local return
 * behaviour of init.
 */
inline fun ViewManager.createSmartRefreshLayout2(id: Int = 0, init: SmartRefreshLayout.() -> Unit): SmartRefreshLayout {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = SmartRefreshLayout(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The banner is attached empty; any pages or indicator wiring must be done by the caller.
 */
inline fun ViewManager.createBanner(id: Int = 0): Banner {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = Banner(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createBanner(id: Int = 0, init: Banner.() -> Unit): Banner {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = Banner(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Created without a layout manager or adapter, so they must be set in init or afterwards before
 * any items can appear.
 */
inline fun ViewManager.createSpeedRecyclerView(id: Int = 0): SpeedRecyclerView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = SpeedRecyclerView(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createSpeedRecyclerView(id: Int = 0, init: SpeedRecyclerView.() -> Unit): SpeedRecyclerView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = SpeedRecyclerView(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * When called inside a SmartRefreshLayout block, the footer becomes a child of that layout, not of
 * the outer parent.
 */
inline fun ViewManager.createClassicsFooter(id: Int = 0): ClassicsFooter {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = ClassicsFooter(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createClassicsFooter(id: Int = 0, init: ClassicsFooter.() -> Unit): ClassicsFooter {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = ClassicsFooter(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The verification code view gets only the themed context; any code length or style is set in init
 * or on the returned view.
 */
inline fun ViewManager.createVerificationCodeView(id: Int = 0): VerificationCodeView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = VerificationCodeView(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createVerificationCodeView(id: Int = 0, init: VerificationCodeView.() -> Unit): VerificationCodeView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = VerificationCodeView(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Like the footer builder, nesting this call inside a SmartRefreshLayout block makes the header
 * that layout's child.
 */
inline fun ViewManager.createClassicsHeader(id: Int = 0): ClassicsHeader {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = ClassicsHeader(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createClassicsHeader(id: Int = 0, init: ClassicsHeader.() -> Unit): ClassicsHeader {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = ClassicsHeader(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The indicator is created on its own; tying it to a pager is left to the caller.
 */
inline fun ViewManager.createMyViewPagerIndicator(id: Int = 0): MyViewPagerIndicator {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = MyViewPagerIndicator(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createMyViewPagerIndicator(id: Int = 0, init: MyViewPagerIndicator.() -> Unit): MyViewPagerIndicator {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = MyViewPagerIndicator(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The image view is created with no image; any loading is started by the caller on the returned
 * view.
 */
inline fun ViewManager.createGlideImageView(id: Int = 0): GlideImageView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = GlideImageView(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createGlideImageView(id: Int = 0, init: GlideImageView.() -> Unit): GlideImageView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = GlideImageView(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Same sequence as the other list builders; nothing about sliding or item layout is set up here.
 */
inline fun ViewManager.createSlideRecyclerView(id: Int = 0): SlideRecyclerView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = SlideRecyclerView(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createSlideRecyclerView(id: Int = 0, init: SlideRecyclerView.() -> Unit): SlideRecyclerView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = SlideRecyclerView(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Both MyImageView builders follow the shared pattern, creating the view with nothing but the
 * themed context.
 */
inline fun ViewManager.createMyImageView(id: Int = 0): MyImageView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = MyImageView(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createMyImageView(id: Int = 0, init: MyImageView.() -> Unit): MyImageView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = MyImageView(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The chart is created with no data, so anything drawn depends on values the caller supplies after
 * creation.
 */
inline fun ViewManager.createLineChartView(id: Int = 0): LineChartView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = LineChartView(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createLineChartView(id: Int = 0, init: LineChartView.() -> Unit): LineChartView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = LineChartView(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Built and attached empty; any indicator items must be added through init or the returned
 * reference.
 */
inline fun ViewManager.createIndicatorLayout(id: Int = 0): IndicatorLayout {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = IndicatorLayout(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.createIndicatorLayout(id: Int = 0, init: IndicatorLayout.() -> Unit): IndicatorLayout {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = IndicatorLayout(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The text view is created with no text; content and any expand or collapse setup come from the
 * caller.
 */
inline fun ViewManager.createMoreTextView(id: Int = 0): MoreTextView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = MoreTextView(context)
    AnkoInternals.addView(this, view)
    return view
}

/**
 * As in every lambda overload, init runs before the view is attached, and an exception thrown in
 * init leaves the view unattached.
 */
inline fun ViewManager.createMoreTextView(id: Int = 0, init: MoreTextView.() -> Unit): MoreTextView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), id)
    val view = MoreTextView(context)
    init.invoke(view)
    AnkoInternals.addView(this, view)
    return view
}
