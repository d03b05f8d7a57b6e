/*
 * Builds HttpRequest objects for the server endpoints the app calls, one method per endpoint. Each
 * method writes its arguments as string entries into the headers map inherited from
 * RequestHeaders. It then picks a path constant from ApiEndpoints, turns it into an address with
 * buildRequest or buildRequestUrl, and returns a new HttpRequest holding that address, headers and
 * a parameter map, usually from headParams(). No request is sent here; callers receive the
 * HttpRequest and run it elsewhere. Every method writes into the same headers map, and no method
 * here removes a key from it.
 */
package app.api

import app.login.PhoneRegisterParams
import com.zd.university.library.getDeviceId
import com.zd.university.library.http.HttpRequest
import com.obviren.university.app.app.tab.my.person_baby.baby_add.bean.BabyParam
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.request.ApiEndpoints
import com.obviren.university.app.request.RequestHeaders
import java.io.File

/**
 * Inherits headers and headParams() from RequestHeaders, and every method below relies on both. A
 * change to how RequestHeaders fills headers or builds headParams() therefore changes every
 * request built here.
 */
class AppApi : RequestHeaders() {
    /**
     * 获取小课堂数据
     */
    fun getAudioCourses(): HttpRequest {
        // Takes no arguments, so the request carries only what headers already holds plus the
        // default headParams() map. Every argument-less method below follows the same pattern.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.audioCoursesPath),headers, headParams())
    }
    /**
     * 获取帮助数据
     */
    fun getHelp(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.feedbackTypeListPath),headers, headParams())
    }
    /**
     * 获取分类列表
     */
    fun getCategories(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.courseCollectionListPath),headers, headParams())
    }

    /**
     * 课程评论
     */
    fun getCourseComments(course_id: String): HttpRequest {
        // The id goes into headers under course_id, and the address comes from
        // chapterCollectionListPath. The endpoint is decided by that constant, not by this
        // method's name.
        headers["course_id"] = course_id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.chapterCollectionListPath),headers, headParams())
    }

    /**
     * 课程详情
     */
    fun getCourseDetail(course_id: String): HttpRequest {
        // Uses the same course_id key as getCourseComments but builds from
        // courseCollectionAddPath; only the path constant tells the two requests apart.
        headers["course_id"] = course_id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.courseCollectionAddPath),headers, headParams())
    }

    /**
     * 章节列表
     */
    fun getCourseChapters(course_id: String): HttpRequest {
        // Uses the same course_id entry as the two methods above, paired with
        // chapterHistoryListPath.
        headers["course_id"] = course_id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.chapterHistoryListPath),headers, headParams())
    }

    /**
     * 章节内容
     */
    fun getChapterContent(chapter_id: String): HttpRequest {
        // The chapter_id entry is paired with chapterLikePath. getChapterInfo writes the same key
        // but builds from chapterUnlikePath.
        headers["chapter_id"] = chapter_id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.chapterLikePath),headers, headParams())
    }

    /**
     * 章节音频
     */
    fun getChapterAudio(chapter_id: String): HttpRequest {
        headers["chapter_id"] = chapter_id
        // did is read from getDeviceId() each time this method runs, so the header holds the
        // device id as it is when the request is built. checkVersion instead takes did from its
        // caller.
        headers["did"] = getDeviceId()
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.audioPlayRecordPath),headers, headParams())
    }

    /**
     * 章节笔记
     */
    fun getChapterNotes(chapter_id: String): HttpRequest {
        headers["chapter_id"] = chapter_id
        // Uses the chapter_id key with shareChapterPath; only the path separates this request from
        // the other chapter_id requests.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.shareChapterPath),headers, headParams())
    }

    /**
     * 课程订阅
     */
    fun getCourseSubscribe(course_id: String): HttpRequest {
        headers["course_id"] = course_id
        // Uses the course_id key with shareCoursePath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.shareCoursePath),headers, headParams())
    }

    /**
     * 课程章节
     */
    fun getChapterInfo(chapter_id: String): HttpRequest {
        headers["chapter_id"] = chapter_id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.chapterUnlikePath),headers, headParams())
    }

    /**
     * 获取讲师列表
     */
    fun getTeacherList(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.teacherListPath),headers, headParams())
    }

    /**
     * 领取优惠券
     */
    fun useCoupon(couponId: String): HttpRequest {
        // The camelCase parameter couponId is stored under the snake_case key coupon_id. When
        // matching server fields, go by the key string, not the parameter name.
        headers["coupon_id"] = couponId
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.couponReceivePath),headers, headParams())
    }

    /**
     * 广告轮播图
     */
    fun getBannerList(type: String): HttpRequest {
        // type is written as given and paired with evaluationItemsListPath. Several later methods
        // also write the type key with other meanings.
        headers["type"] = type
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.evaluationItemsListPath),headers, headParams())
    }

    /**
     * 每日任务
     */
    fun getDailyTasks(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.userGiftListPath),headers, headParams())
    }

    /**
     * 放弃新人礼包 (the gift dialog's close: HomeFragment.onResponseSubmitSm gives it up)
     */
    fun submitSmCode(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.giveUpGiftPath),headers, headParams())
    }

    /**
     * 领取新人礼包 (the gift dialog's go: HomeFragment.onResponseSmInfo shows it received)
     */
    fun getSmInfo(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.receiveGiftPath),headers, headParams())
    }
    /**
     * 我的积分
     */
    fun getMyScore(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.integralIndexPath),headers, headParams())
    }
    /**
     * 积分明细
     */
    fun getScoreDetail(page: String): HttpRequest {
        // page is a String written unchanged. getHistory writes the same page key and builds from
        // the same integralDetailPath with default headParams().
        headers["page"] = page
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.integralDetailPath),headers, headParams())
    }

    /**
     * 签到提醒
     */
    fun getCoursesByType(page: String): HttpRequest {
        // Writes the page key and builds from signinNoticePath.
        headers["page"] = page
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.signinNoticePath),headers, headParams())
    }

    /**
     * 登录
     */
    fun loginByPassword(mobile: String, psw: String): HttpRequest {
        headers["mobile"] = mobile
        headers["password"] = psw
        // headParams(true) is used here and in bindThirdParty, getStartAd, register, sendSmsCode,
        // registerThirdParty and checkVersion. The other non-upload methods call headParams() with
        // no argument.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.loginPath),headers, headParams(true))
    }

    /**
     * 获取账户信息
     */
    fun getAccountInfo(): HttpRequest {
        // Takes no arguments and builds from babyListPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.babyListPath),headers, headParams())
    }

    /**
     * 第三方登录
     */
    fun loginThirdParty(uid: String, type: String, access_token: String): HttpRequest {
        // Writes the three third-party values and builds from bindPath with default headParams().
        // bindThirdParty writes the same three keys but uses checkBindPath and headParams(true).
        headers["access_token"] = access_token
        headers["open_id"] = uid
        headers["type"] = type
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.bindPath),headers, headParams())
    }

    /**
     * 绑定账号
     */
    fun bindAccount(type: String): HttpRequest {
        headers["type"] = type
        // Uses buildRequestUrl rather than buildRequest, as do the upload methods, sendSmsCode and
        // registerThirdParty. How the two builders differ is decided in ApiEndpoints.
        return HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.recommendPath),headers, headParams())
    }

    /**
     * 绑定第三方账号
     */
    fun bindThirdParty(uid: String, type: String, access_token: String): HttpRequest {
        headers["open_id"] = uid
        headers["type"] = type
        headers["access_token"] = access_token
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.checkBindPath),headers, headParams(true))
    }

    /**
     * 重置密码
     */
    fun resetPassword(mobile: String, password: String, code: String): HttpRequest {
        // Writes the same mobile, password and code keys as register, but with updatePwdPath and
        // default headParams().
        headers["mobile"] = mobile
        headers["password"] = password
        headers["code"] = code
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.updatePwdPath),headers, headParams())
    }

    /**
     * 短信验证码登录
     */
    fun loginByCode(mobile: String, code: String): HttpRequest {
        // Both values are written and paired with updateMobilePath.
        headers["mobile"] = mobile
        headers["code"] = code
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.updateMobilePath),headers, headParams())
    }

    /**
     * 获取启动广告数据
     */
    fun getStartAd(positionId: String): HttpRequest {
        // positionId is stored under a camelCase key, unlike most keys in this class.
        headers["positionId"] = positionId
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.startAdPath),headers, headParams(true))
    }

    /**
     * 获取渠道包校验值
     */
    fun requestLaunchHash(channel: String): HttpRequest {
        // The channel key is also written by createOrder, payOrder and getPayList. Here it goes
        // with versionHashPath.
        headers["channel"] = channel
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.versionHashPath),headers, headParams())
    }
    /**
     * 获取绑定状态
     */
    fun getAccountBindState(type: String): HttpRequest {
        // Writes type and builds from untyingPath.
        headers["type"] = type
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.untyingPath),headers, headParams())
    }

    /**
     * 获取宝宝列表
     */
    fun getMyBabies(): HttpRequest {
        // Builds from unreadNumPath with no arguments, exactly as getUnreadCount does, so both
        // methods return requests for the same address.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.unreadNumPath),headers, headParams())
    }
    /**
     * 添加宝宝
     */
    fun addBaby(babyParam: BabyParam): HttpRequest {
        // avatar is written only when head_thumb is non-empty. With an empty head_thumb, any
        // avatar entry already in headers stays as it is. gender, name and birth are always
        // overwritten.
        if (babyParam.head_thumb.isNotEmpty()) {
            headers["avatar"] = babyParam.head_thumb
        }
        headers["gender"] = babyParam.gender
        headers["name"] = babyParam.name
        headers["birth"] = babyParam.birth
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.addBabyPath),headers, headParams())
    }
    /**
     * 更新我的信息
     */
    fun updateUserInfo(bean: InfoBean): HttpRequest {
        // id is always written, even when empty; name, gender and birth are written only when
        // non-empty. For example, a bean with name "A" and empty gender and birth adds id and name
        // only, and any earlier gender or birth entries stay untouched.
        headers["id"] = bean.id
        if (bean.name.isNotEmpty()) {
            headers["name"] = bean.name
        }
        if (bean.gender.isNotEmpty()) {
            headers["gender"] = bean.gender
        }
        if (bean.birth.isNotEmpty()) {
            headers["birth"] = bean.birth
        }
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.editBabyPath),headers, headParams())
    }

    /**
     * 获取钱包信息
     */
    fun getWallet(): HttpRequest {
        // Takes no arguments and builds from personalInfoPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.personalInfoPath),headers, headParams())
    }

    /**
     * 获取充值列表
     */
    fun getRechargeList(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.rechargeListPath),headers, headParams())
    }
    /**
     * 搜索
     */
    fun getSearch(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.searchPath),headers, headParams())
    }
    /**
     * 获取外链列表
     */
    fun getOutLinks(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.operateAdPath),headers, headParams())
    }

    /**
     * 获取订单详情
     */
    fun getOrderDetail(order_no: String): HttpRequest {
        // Writes order_no and pairs it with accountDetailNextPath.
        headers["order_no"] = order_no
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.accountDetailNextPath),headers, headParams())
    }

    /**
     * 创建订单
     */
    fun createOrder(order_id: String, type: String, price: String, channel: String, is_balance: String, liveId: String): HttpRequest {
        // All six values are written unconditionally, so an empty liveId still adds live_id with
        // an empty string. The parameter liveId is stored under the snake_case key live_id.
        headers["order_id"] = order_id
        headers["type"] = type
        headers["price"] = price
        headers["channel"] = channel
        headers["is_balance"] = is_balance
        headers["live_id"] = liveId
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.makeOrderPath),headers, headParams())
    }

    /**
     * 创建充值订单
     */
    fun createRecharge(price: String): HttpRequest {
        // Writes only price and pairs it with cashierRechargePath.
        headers["price"] = price
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.cashierRechargePath),headers, headParams())
    }

    /**
     * 支付订单
     */
    fun payOrder(order_id: String, channel: String): HttpRequest {
        // Writes order_id and channel and builds from makeRechargeOrderPath.
        headers["order_id"] = order_id
        headers["channel"] = channel
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.makeRechargeOrderPath),headers, headParams())
    }

    /**
     * 获取支付渠道
     */
    fun getPayList(channel: String): HttpRequest {
        // Writes channel and pairs it with payListPath.
        headers["channel"] = channel
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.payListPath),headers, headParams())
    }
    /**
     * 获取礼包码信息
     */
    fun getCodeInfo(code: String): HttpRequest {
        headers["code"] = code
        // Writes code and pairs it with logoutAccountPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.logoutAccountPath),headers, headParams())
    }
    /**
     * 获取收藏列表
     */
    fun getFavorites(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.favoritesPath),headers, headParams())
    }
    /**
     * 添加收藏
     */
    fun getCollect(id: String): HttpRequest {
        // getCollect and removeCollect both write the id key; they differ only in path,
        // setDefaultBabyPath here and deleteBabyPath in removeCollect.
        headers["id"] = id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.setDefaultBabyPath),headers, headParams())
    }
    /**
     * 去除收藏
     */
    fun removeCollect(id: String): HttpRequest {
        headers["id"] = id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.deleteBabyPath),headers, headParams())
    }
    /**
     * 获取订单列表，不带公共请求头参数
     */
    fun getOrderList(): HttpRequest {
        // Passes a new empty LinkedHashMap where every other method passes headParams(), so none
        // of the entries headParams() would supply are included. headers is still passed as usual.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.privacyPolicyPath),headers, LinkedHashMap())
    }

    /**
     * 设置信息
     */
    fun getSetting(): HttpRequest {
        // Takes no arguments and builds from logoutPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.logoutPath),headers, headParams())
    }

    /**
     * 注册
     */
    fun register(mobile: String, password: String, code: String): HttpRequest {
        headers["mobile"] = mobile
        headers["password"] = password
        headers["code"] = code
        // Uses buildRequest on registerPath. registerThirdParty reaches the same registerPath
        // through buildRequestUrl.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.registerPath),headers, headParams(true))
    }
    /**
     * 获取首页数据
     */
    fun getHomePage(page: String): HttpRequest {
        headers["page"] = page
        // Writes page with couponInvalidListPath. getRecommend writes the same key with
        // couponValidListPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.couponInvalidListPath),headers, headParams())
    }

    /**
     * 可用优惠券列表
     */
    fun getRecommend(page: String): HttpRequest {
        headers["page"] = page
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.couponValidListPath),headers, headParams())
    }

    /**
     * 获取标签列表
     */
    fun getTagList(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.evaluationStatusPath),headers, headParams())
    }

    /**
     * 获取标签课程
     */
    fun getTagCourses(tagId: Int,page: Int): HttpRequest {
        // Both Int arguments are converted to decimal strings, matching the String values written
        // elsewhere. For example, tagId 12 and page 3 are stored as "12" and "3".
        headers["tag_id"] = tagId.toString()
        headers["page"] = page.toString()
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.accountDetailPath),headers, headParams())
    }

    /**
     * 获取可用课程列表
     */
    fun getCanUseCourses(can_ids: String,cannot_ids: String): HttpRequest {
        // Each list arrives as a single string. Any joining of several ids is done by the caller
        // before this call.
        headers["can_ids"] = can_ids
        headers["cannot_ids"] = cannot_ids
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.evaluationItemsPostPath),headers, headParams())
    }

    /**
     * 按 count_id 获取数据
     */
    fun getCountInfo(count_id: String): HttpRequest {
        // Writes count_id and builds from evaluationInfoPath.
        headers["count_id"] = count_id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.evaluationInfoPath),headers, headParams())
    }

    /**
     * 首页未读消息数
     */
    fun getUnreadCount(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.unreadNumPath),headers, headParams())
    }

    /**
     * 获取文章
     */
    fun getArticle(id: String): HttpRequest {
        // Writes id and builds from activityCouponPath.
        headers["id"] = id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.activityCouponPath),headers, headParams())
    }

    /**
     * 消息列表
     */
    fun getMessageList(type: String): HttpRequest {
        headers["type"] = type
        // Writes only type with notifyListPath. getMessages writes type and page with messagePath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.notifyListPath),headers, headParams())
    }

    /**
     * 获取消息
     */
    fun getMessages(type: String,page: String): HttpRequest {
        headers["type"] = type
        headers["page"] = page
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.messagePath),headers, headParams())
    }

    /**
     * 标记消息已读
     */
    fun markNotifyRead(notify_id: String): HttpRequest {
        headers["notify_id"] = notify_id
        // Writes notify_id and builds from notifyReadPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.notifyReadPath),headers, headParams())
    }
    /**
     *通知
     */
    fun getNotice(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.courseHistoryListPath),headers, headParams())
    }
    /**
     * 标记课程通知消息已读
     */
    fun markMessageRead(message_id: String,type:String, notify_id:String = ""): HttpRequest {
        headers["message_id"] = message_id
        headers["type"] = type
        // notify_id defaults to an empty string and is written only when non-empty.
        // markMessageRead("5", "1") adds message_id and type only, while markMessageRead("5", "1",
        // "9") also adds notify_id "9".
        if(notify_id.isNotEmpty())
            headers["notify_id"] = notify_id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.messageReadPath),headers, headParams())
    }

    /**
     * 获取章节列表
     */
    fun getChapterPage(chapter_id: String,page : String): HttpRequest {
        headers["chapter_id"] = chapter_id
        headers["page"] = page
        // Writes chapter_id and page and builds from audioPlayInfoPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.audioPlayInfoPath),headers, headParams())
    }

    /**
     * 获取章节详情
     */
    fun getChapterDetail(chapter_id: String): HttpRequest {
        headers["chapter_id"] = chapter_id
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.chapterCollectionAddPath),headers, headParams())
    }

    /**
     * 获取签到状态
     */
    fun getSignState(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.signinIndexPath),headers, headParams())
    }

    /**
     * 获取活动状态
     */
    fun getLiveState(type: String,liveId: String): HttpRequest {
        // The parameter named type is stored under is_experience, not type. getOrderStatus writes
        // the same is_experience key.
        headers["is_experience"] = type
        headers["live_id"] = liveId
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.cashierVipPath),headers, headParams())
    }

    /**
     * 获取观看进度
     */
    fun getCourseProgress(course_ids: String): HttpRequest {
        headers["course_ids"] = course_ids
        // course_ids is one string, paired with courseHistoryDelPath. deleteCollect writes the
        // same key with courseCollectionDelPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.courseHistoryDelPath),headers, headParams())
    }

    /**
     * 获取听课历史
     */
    fun getHistory(page: String): HttpRequest {
        headers["page"] = page
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.integralDetailPath),headers, headParams())
    }

    /**
     * 按 ids 获取信息
     */
    fun getIdsInfo(ids: String): HttpRequest {
        headers["ids"] = ids
        // Writes ids and builds from chapterHistoryDelPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.chapterHistoryDelPath),headers, headParams())
    }

    /**
     * 获取套餐类型列表
     */
    fun getBuyType(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.buyListPath),headers, headParams())
    }

    /**
     * 我的会员
     */
    fun getMyVip(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.vipIndexPath),headers, headParams())
    }

    /**
     * 获取购买记录
     */
    fun getBuyRecords(page: String): HttpRequest {
        headers["page"] = page
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.integralUsePath),headers, headParams())
    }

    /**
     * 获取分销信息
     */
    fun getDistInfo(): HttpRequest {
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.distributorInfoPath),headers, headParams())
    }

    /**
     * 获取分销明细
     */
    fun getDistDetail(page: String,type: String): HttpRequest {
        headers["page"] = page
        headers["type"] = type
        // Writes page and type together and builds from collectionListPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.collectionListPath),headers, headParams())
    }

    /**
     *  提交反馈
     */
    fun submitFeedback(type_ids: String,desc: String,img_urls: String): HttpRequest {
        // type_ids, desc and img_urls each arrive as a single string and are written
        // unconditionally, even when empty.
        headers["type_ids"] = type_ids
        headers["desc"] = desc
        headers["img_urls"] = img_urls
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.feedbackSubmitPath),headers, headParams())
    }

    /**
     *  删除收藏
     */
    fun deleteCollect(course_ids: String): HttpRequest {
        headers["course_ids"] = course_ids
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.courseCollectionDelPath),headers, headParams())
    }


    /**
     *  删除章节收藏
     */
    fun deleteCollectByChapters(chapter_ids: String):
            HttpRequest {
        headers["chapter_ids"] = chapter_ids
        // Writes chapter_ids, a single string, and builds from chapterCollectionDelPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.chapterCollectionDelPath),headers, headParams())
    }


    /**
     * 上传头像
     */
    fun uploadAvatar(file: File) : HttpRequest{
        // Each upload passes headParams(file = true) followed by an empty string and the file as
        // the last two HttpRequest arguments. This method builds from feedbackUploadImgPath, while
        // uploadImage builds from uploadHeaderPath.
        return HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.feedbackUploadImgPath),headers, headParams(file = true),"" ,file)
    }

    /**
     * 上传图片
     */
    fun uploadImage(file: File) : HttpRequest{
        return HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.uploadHeaderPath),headers, headParams(file = true),"" ,file)
    }

    /**
     * 上传宝宝头像
     */
    fun uploadBabyAvatar(file: File,baby_id:String) : HttpRequest{
        // baby_id goes into headers before the request is built, so it travels with the file. The
        // two other upload methods add no entries of their own.
        headers["baby_id"] = baby_id
        return HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.uploadBabyHeaderPath),headers, headParams(file = true),"" ,file)
    }

    /**
     * 获取验证码，type 决定使用哪个发送地址
     */
    fun sendSmsCode(mobile: String,type:Int): HttpRequest {
        // mobile is written before type is checked, so every branch sends it.
        headers["mobile"] = mobile
        HttpRequest()
        // type selects the SMS path. Values 1 to 4 map to sendMobileCodeBehaviour1 to 4, 7 maps to
        // sendMobileCodeBehaviour10, and any other value, such as 0, 5 or 6, falls through to
        // sendMobileCodeBehaviour5. Every branch uses buildRequestUrl and headParams(true).
        return when (type){
            1 -> {HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.sendMobileCodeBehaviour1),headers, headParams(true))}
            2 -> {HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.sendMobileCodeBehaviour2),headers, headParams(true))}
            3 -> {HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.sendMobileCodeBehaviour3),headers, headParams(true))}
            4 -> {HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.sendMobileCodeBehaviour4),headers, headParams(true))}
            7 -> {HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.sendMobileCodeBehaviour10),headers, headParams(true))}

            else -> {HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.sendMobileCodeBehaviour5),headers, headParams(true))}
        }


    }

    /**
     * 第三方账号绑定手机号注册
     */
    fun registerThirdParty(param: PhoneRegisterParams): HttpRequest {
        // Copies six fields from PhoneRegisterParams, storing psw under the key password. Unlike
        // register, the address comes from buildRequestUrl on the same registerPath.
        headers["mobile"] = param.mobile
        headers["password"] = param.psw
        headers["code"] = param.code
        headers["type"] = param.type
        headers["open_id"] = param.open_id
        headers["access_token"] = param.access_token
        return HttpRequest(ApiEndpoints.buildRequestUrl(ApiEndpoints.registerPath),headers, headParams(true))
    }

    /**
     * 检查版本
     */
    fun checkVersion(version: String,did: String): HttpRequest {
        headers["version"] = version
        // app_type is always the literal "android", while version and did come from the caller.
        headers["app_type"] = "android"
        headers["did"] = did
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.versionInitPath),headers, headParams(true))
    }

    /**
    获取评论
     */
    fun getComments(id: String,page: String):HttpRequest{
        headers["id"] = id
        headers["page"] = page
        // Writes id and page and builds from feedbackDetailPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.feedbackDetailPath),headers, headParams())
    }

    /**
     * 获取配置信息
     * */
    fun getConfig(): HttpRequest {
        // Takes no arguments and builds from evaluationHistoryPath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.evaluationHistoryPath),headers, headParams())
    }

    /**
     * 校验码
     */
    fun verifyCode(code: String): HttpRequest {
        headers["code"] = code
        // Writes code, the same key as resetPassword, register and getCodeInfo, paired with
        // vipActivationCodePath.
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.vipActivationCodePath),headers, headParams())
    }

    /**
     * 更新宝宝信息，只提交非空字段
     */
    fun updateBaby(name: String, gender: String, birthday: String): HttpRequest {
        // Each of the three values is written only when non-empty. birthday is stored under birth,
        // the key also used by addBaby and updateUserInfo. If all three are empty, the request is
        // built from updateInfoPath with no new entries.
        if (name.isNotEmpty()) {
            headers["name"] = name
        }
        if (gender.isNotEmpty()) {
            headers["gender"] = gender
        }
        if (birthday.isNotEmpty()) {
            headers["birth"] = birthday
        }
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.updateInfoPath),headers, headParams())
    }

    /**
     * 获取购买状态
     */
    fun getOrderStatus(order_id:String , is_experience:String): HttpRequest {
        // Both values are written unconditionally and paired with buyVipPath.
        headers["order_id"] = order_id
        headers["is_experience"] = is_experience
        return HttpRequest(ApiEndpoints.buildRequest(ApiEndpoints.buyVipPath),headers, headParams())
    }
}
