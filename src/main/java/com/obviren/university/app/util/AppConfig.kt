package com.obviren.university.app.util

import com.obviren.university.app.app.tab.course.course_chapter.chapter_video.VideoChapterPlay
import com.obviren.university.app.app.tab.course.course_opinion.fragment_opinion.bean.OpinionListUserComment
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui.ParentsSuccess
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_ui.AnswerEvalGoTo
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.base_point.SpeedPointResult
import com.obviren.university.app.request.base_point.audioContentResult

/**
 * State the screens share while the app runs: a pending link (draftText) kept until it can be
 * opened, the chapter list of the playing course, the evaluation answers in progress, play and
 * live flags, the third-party login in progress, and the addresses of the app's web pages.
 * Fields are read and written both as properties and through get/set calls.
 */
object AppConfig {

    /** A link (deep link, push, banner) waiting to be opened, e.g. after the login. */
    @JvmField var draftText: String = ""
    @JvmField var draftInitialized: Boolean = false
    fun getDraftText(): String = draftText
    fun setDraftText(text: String) { draftText = text }

    /** The chapter id now playing or casting. */
    @JvmField var lastSearchText: String = ""
    fun getLastSearchText(): String = lastSearchText
    fun setLastSearchText(text: String) { lastSearchText = text }

    /** The chapters of the course being played, in order (previous/next, casting auto-advance). */
    @JvmField var chapterVideoList: MutableList<VideoChapterPlay> = mutableListOf()
    fun getChapterVideoList(): MutableList<VideoChapterPlay> = chapterVideoList
    var playList: MutableList<VideoChapterPlay>
        get() = chapterVideoList
        set(value) { chapterVideoList = value }
    /** The address being cast; empty when nothing is. */
    @JvmField var castVideoList: String = ""

    /** The baby evaluation's answers so far. */
    @JvmField var answerEvalList: MutableList<AnswerEvalGoTo> = mutableListOf()
    var evalList: MutableList<AnswerEvalGoTo>
        get() = answerEvalList
        set(value) { answerEvalList = value }
    /** The parents' evaluation: the answer per question id for each of its three parts. */
    @JvmField var successMapOne: LinkedHashMap<Int, ParentsSuccess> = linkedMapOf()
    @JvmField var successMapTwo: LinkedHashMap<Int, ParentsSuccess> = linkedMapOf()
    @JvmField var successMapThree: LinkedHashMap<Int, ParentsSuccess> = linkedMapOf()
    @JvmField var selectedIndex: Int = 0
    @JvmField var pageCount: Int = 0
    @JvmField var questionIndex: Int = 0

    /** Whether the evaluation entry has been dealt with (the VIP row is hidden then). */
    @JvmField var isEvaluated: Boolean = false
    var evaluated: Boolean
        @JvmName("evaluatedValue") get() = isEvaluated
        @JvmName("evaluatedUpdate") set(value) { isEvaluated = value }
    fun getEvaluated(): Boolean = isEvaluated
    fun setEvaluated(value: Boolean) { isEvaluated = value }

    /** The unread message count that the tabs show as a badge. */
    @JvmField var currentPosition: Int = 0

    /** Seconds the host's live has run. */
    @JvmField var totalDuration: Int = 0
    /** Whether the live notification permission step has been done. */
    @JvmField var isCompleted: Boolean = false
    var completed: Boolean
        @JvmName("completedValue") get() = isCompleted
        @JvmName("completedUpdate") set(value) { isCompleted = value }
    fun isCompleted(): Boolean = isCompleted
    fun setCompleted(value: Boolean) { isCompleted = value }

    /** Set when a chapter was opened from a link; the chapter screen then opens the course once. */
    @JvmField var isPaused: Boolean = false
    fun setPaused(value: Boolean) { isPaused = value }
    @JvmField var isSpeedMode: Boolean = false
    fun isSpeedMode(): Boolean = isSpeedMode
    @JvmField var isAudioPlaying: Boolean = false

    /** The audio play behaviour report being built. */
    @JvmField var speedPointList: MutableList<SpeedPointResult> = mutableListOf()
    @JvmField var audioContent: audioContentResult = audioContentResult()

    /** The comments of the chapter shown. */
    @JvmField var opinionCommentList: MutableList<OpinionListUserComment> = mutableListOf()
    fun getOpinionCommentList(): MutableList<OpinionListUserComment> = opinionCommentList

    /** The bank list handed to the withdraw web page. */
    @JvmField var bankListJson: String = ""

    /** The third-party login in progress: platform type ("2" WeChat, "3" QQ, "4" Weibo), id, token. */
    @JvmField var paymentInfo: PaymentInfo = PaymentInfo()
    fun getPaymentInfo(): PaymentInfo = paymentInfo

    class PaymentInfo(var type: String? = "", var openId: String? = "", var accessToken: String? = "") {
        fun readType(): String = type ?: ""
        fun readOpenId(): String = openId ?: ""
        fun readAccessToken(): String = accessToken ?: ""
    }

    const val servicePhone = "400-000-0000"
    const val serviceEmail = "service@learning-app.example"

    // The app's web pages, served beside the API.
    val privacyPolicyUrl: String get() = page("privacy_policy")
    val userAgreementUrl: String get() = page("user_agreement")
    val sdkIntroUrl: String get() = page("sdk_list")
    val helpIndexUrl: String get() = page("help_index")
    val vipServiceUrl: String get() = page("vip_service")
    val rechargeHelpUrl: String get() = page("recharge_help")
    val evaluationIntroUrl: String get() = page("evaluation")
    val evaluationPraiseUrl: String get() = page("evaluation_praise")
    fun getServiceGuideUrl(): String = page("service_guide")

    private fun page(name: String) = ApiEndpoints.shared.baseUrl + "h5/" + name
}
