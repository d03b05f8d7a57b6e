/*
 * Holds the relative paths of the app's server calls as string fields on a single Kotlin object,
 * grouped by feature, together with one mutable base address. Callers read a path field and hand
 * it to buildRequest or one of its three aliases, which pair it with the current baseUrl in an
 * HttpRequest.RequestUrl. The only shared state is the object itself: baseUrl and every path
 * declared with var can be reassigned, and because the object is a single instance, every later
 * read sees the reassignment. No call order is required, since the fields are set once the object
 * is first touched.
 */
package com.obviren.university.app.request

import com.zd.university.library.http.HttpRequest

/**
 * 统一的接口路径配置。
 */
object ApiEndpoints {
    /**
     * Mutable and read on each build call rather than captured once, so assigning a new value
     * redirects only requests built afterwards, while RequestUrl objects already built keep the
     * value they were given. The default ends with a slash and no path below begins with one, so
     * keep that pairing when changing either side.
     */
    var baseUrl: String = "https://api.learning-app.example/api/v4/"

    /**
     * Returns the object itself, so ApiEndpoints.shared.loginPath and ApiEndpoints.loginPath read
     * the same field, and no second instance exists.
     */
    val shared: ApiEndpoints get() = this

    // 鉴权相关
    val loginPath = "auth/login"
    /**
     * These six entries share one path and differ only in the behaviour query value, which is
     * already part of the string. Anything that appends further parameters must account for the
     * existing question mark. The numbers are passed through exactly as written.
     */
    val sendMobileCodeBehaviour1 = "mail/sendMobileCode?behaviour=1"
    val sendMobileCodeBehaviour2 = "mail/sendMobileCode?behaviour=2"
    val sendMobileCodeBehaviour3 = "mail/sendMobileCode?behaviour=3"
    val sendMobileCodeBehaviour4 = "mail/sendMobileCode?behaviour=4"
    val sendMobileCodeBehaviour5 = "mail/sendMobileCode?behaviour=5"
    val sendMobileCodeBehaviour10 = "mail/sendMobileCode?behaviour=10"
    val logoutAccountPath = "auth/account/logout"
    val forgetPwdPath = "auth/forget_pwd"
    val registerPath = "auth/register"

    // 用户信息
    val personalInfoPath = "user/center/personal_info"
    val unreadNumPath = "message/unread/num"
    val updateInfoPath = "user/center/update_info"
    val uploadHeaderPath = "user/center/upload_header"
    val updatePwdPath = "user/center/update_pwd"
    val updateMobilePath = "user/center/update_mobile"
    val addBabyPath = "user/baby/add"
    val babyListPath = "user/baby/list"
    val setDefaultBabyPath = "user/baby/set_default"
    val uploadBabyHeaderPath = "user/baby/upload_header"
    val deleteBabyPath = "user/baby/del"
    val editBabyPath = "user/baby/edit"
    val logoutPath = "auth/logout"
    
    // 首页 / 推荐
    val recommendPath = "user/recommend/indivduation"
    val indexV1Path = "index/v1"
    val courseListPath = "course/list"
    val carouselPath = "index_carousel"
    
    // 课程
    val courseDetailPath = "course/detail"
    val audioCoursesPath = "course/audio/list"
    val chapterIntroPath = "course/chapter/intro"
    
    // 充值 / 账户
    val rechargeListPath = "recharge/list"
    val accountDetailPath = "account/detail"
    val accountDetailNextPath = "account/detail/next"
    
    // 支付
    val cashierCoursePath = "pay/cashier/course"
    val buyCoursePath = "pay/buy/course"
    val cashierRechargePath = "pay/cashier/recharge"
    val payListPath = "pay/channel/list"
    
    // 我的购买
    val buyListPath = "user/center/buy/list"
    
    // 收藏
    val courseCollectionListPath = "course/collection/list"
    val collectionListPath = "collection/list"
    val favoritesPath = "collection/favorites"
    val courseCollectionDelPath = "course/collection/del"
    val courseCollectionAddPath = "course/collection/add"
    /**
     * Declared var, unlike its neighbours in this group, so it can be reassigned at runtime and
     * every later reader of the object sees the new value.
     */
    var chapterCollectionListPath = "course/chapter/collection/list"
    
    // 历史
    val courseHistoryListPath = "course/history/list"
    val chapterHistoryListPath = "course/chapter/history/list"
    val courseHistoryDelPath = "course/history/del"
    val chapterHistoryDelPath = "course/chapter/history/del"
    val chapterCollectionAddPath = "course/chapter/collection/add"
    val chapterCollectionDelPath = "course/chapter/collection/del"
    
    // 通知
    var notifyTypeListPath = "notify/type/list"
    var notifyListPath = "notify/list"
    var notifyReadPath = "notify/read"
    var messagePath = "message/getMessage"
    var messageReadPath = "message/read"
    
    // 搜索
    val searchPath = "search"
    val searchListPath = "search/list"
    val searchListNewPath = "search/list/new"
    val searchCourseListPath = "search/course/list"
    val searchFxListPath = "search/fx/list"
    val searchChapterListPath = "search/chapter/list"
    
    // 反馈
    val feedbackUploadImgPath = "user/feedback/upload/img"
    val feedbackTypeListPath = "user/feedback/type/list"
    val feedbackSubmitPath = "user/feedback/submit"
    val feedbackDetailPath = "user/feedback/detail"
    
    // 支付 / 订单 / 绑定
    val makeOrderPath = "pay/platform/make/order"
    val makeCourseOrderPath = "pay/platform/make/course/order"
    val makeRechargeOrderPath = "pay/platform/make/recharge/order"
    val bindPath = "auth/bind"
    val untyingPath = "auth/untying"
    val checkBindPath = "auth/check/bind"
    val versionInitPath = "version/init"
    var shareCoursePath = "share/get/course"
    var shareChapterPath = "share/get/chapter"
    
    // VIP
    var vipIndexPath = "user/vip/index"
    var vipActivationCodePath = "user/vip/bind/activation/code"
    var cashierVipPath = "pay/cashier/vip"
    var buyVipPath = "pay/buy/vip"
    var activateFreeVipPath = "activate/free/vip/seven"
    
    // 测评
    var evaluationStatusPath = "evaluation/status"
    var evaluationHistoryPath = "evaluation/history"
    var evaluationItemsListPath = "evaluation/items/list"
    var evaluationItemsPostPath = "evaluation/items/post"
    var evaluationInfoPath = "evaluation/info"
    
    // 分销
    var distributorInfoPath = "user/distributor/info"
    var distributorInviteInfoPath = "user/distributor/invite/info"
    var distributorVipCardInfoPath = "user/distributor/vipCard/info"
    var distributorReplenishCardPath = "user/distributor/replenish/card"
    var distributorBindBankInfoPath = "user/distributor/bind/bank/info"
    var distributorWithdrawCashPath = "user/distributor/withdraw/cash"
    var distributorTeamListPath = "user/distributor/team/list"
    var distributorIncomeListPath = "user/distributor/income/list"
    var distributorWithdrawCashListPath = "user/distributor/withdraw/cash/list"
    /**
     * Reuses the distributor income list path but pins from and status in the query, so a request
     * built from this field always carries status=3. The entry two lines below does the same with
     * status=2, and both differ from distributorIncomeListPath only by that query.
     */
    var incomeWithdrawDetailPath = "user/distributor/income/list?from=withdraw_detail&status=3"
    var distributorVipCardUseListPath = "user/distributor/vipCard/use/list"
    var incomeWithdrawPath = "user/distributor/income/list?from=withdraw&status=2"
    var shareFxPath = "share/get/fx"
    var fxListPath = "fx/list"
    var faxianCollectionAddPath = "faxian/collection/add"
    var faxianCollectionDelPath = "faxian/collection/del"
    var distributorBindPath = "user/distributor/bind"
    
    // 课程专辑
    var freeCourseListPath = "course/list/free"
    var ageCourseListPath = "course/list/age"
    var newCourseListPath = "course/list/new"
    var zkfmCourseListPath = "course/list/zkfm"
    var wabbCourseListPath = "course/list/wabb"
    var vipCourseListPath = "course/list/vip"
    var teacherListPath = "teacher/list"
    var teacherCourseListPath = "course/list/teacher"
    
    // 启动 / 版本 / 广告
    var startAdPath = "ad/getStartAd"
    var versionHashPath = "version/getHash"
    var privacyPolicyPath = "privacyPolicy/get"
    var operateAdPath = "ad/getOperateAd"
    
    // 礼品 / 优惠
    var userGiftListPath = "get/user/gift/list"
    var receiveGiftPath = "receive/gift"
    var giveUpGiftPath = "receive/give_up"
    var zzxCourseListPath = "course/list/zzx"
    var audioPlayRecordPath = "record/audio/play"
    var ticketPath = "ticket"
    var specialRecordPath = "record/special"
    var evaluationRecordPath = "record/evaluation"
    var chapterRecordPath = "record/course/chapter"
    var couponReceivePath = "coupon/receive"
    var couponValidListPath = "coupon/valid/list"
    var couponInvalidListPath = "coupon/invalid/list"
    var activityCouponPath = "activity/coupon"
    var audioPlayInfoPath = "course/audio/play/info/get"
    var choiceCourseListPath = "course/choice/list"
    /**
     * The one val in this var-heavy group, so unlike the fields around it, it cannot be
     * reassigned.
     */
    val payCourseListPath = "course/pay/list"
    var userBuyListPath = "user/buy/list"
    
    // 聊天
    var chatDetailPath = "message/chat/detail"
    var chatSendPath = "message/chat/send"
    
    // 章节点赞 / 评论
    var chapterLikePath = "chapter/like"
    var chapterUnlikePath = "chapter/unlike"
    var commentListPath = "comment/list"
    var commentAddPath = "comment/add"
    var commentReplyListPath = "comment/reply/list"
    var commentReplyAddPath = "comment/reply/add"
    var commentLikeListPath = "comment/like/list"
    var commentLikePath = "comment/like"
    var commentUnlikePath = "comment/unlike"
    var commentReplyDeletePath = "comment/reply/delete"
    var commentDeletePath = "comment/delete"
    var userCommentListPath = "user/comment/list"
    var commentEditPath = "comment/edit"
    
    // 签到 / 积分
    var signinIndexPath = "user/signin/index"
    var integralIndexPath = "user/integral/index"
    var integralDetailPath = "user/integral/detail"
    var integralUsePath = "user/integral/use"
    var signinNoticePath = "user/signin/notice"
    
    // 其它登录方式
    var mobileLoginPath = "auth/login/mobile"
    var platformLoginPath = "auth/login/platform"
    var smsLoginPath = "auth/login/sms"
    
    // 直播
    var liveIndexPath = "live/index"
    var liveReplayListPath = "live/replay/list"
    var liveDetailPath = "live/detail"
    var liveReservationPath = "live/reservation"
    var liveMasterDetailPath = "live/master/detail"
    var liveMasterIndexPath = "live/master/index"
    var liveMasterStartPath = "live/master/start"
    var liveMasterEndPath = "live/master/end"
    var liveStatusPath = "live/status"
    var shareLivePath = "share/get/live"
    
    // 家长 / 儿童测评
    val parentIndexPath = "parent/index"
    val parentGroupPath = "parent/group"
    val childrenIndexPath = "children/index"
    val childrenGroupPath = "children/group"
    val topListPath = "top/list"
    val evaluationParentListPath = "evaluation/parent/list"
    val evaluationParentPostPath = "evaluation/parent/post"
    
    // 幼儿园
    val nurseryProvinceListPath = "nurseries/province/list"
    val nurseryCityListPath = "nurseries/city/list"
    val nurseryListPath = "nurseries/list"

    // 以 baseUrl 与给定参数构造请求地址
    fun buildRequest(zt: String): HttpRequest.RequestUrl {
        return HttpRequest.RequestUrl(baseUrl, zt)
    }

    /**
     * This and the next two functions are aliases that delegate to buildRequest with the same
     * argument, so all four give equivalent results for the same zt and baseUrl. A change to
     * buildRequest changes all of them.
     */
    fun buildRequestFor(zt: String): HttpRequest.RequestUrl = buildRequest(zt)

    fun buildRequestUrl(zt: String): HttpRequest.RequestUrl = buildRequest(zt)

    fun buildRequestEndpoint(zt: String): HttpRequest.RequestUrl = buildRequest(zt)
}
