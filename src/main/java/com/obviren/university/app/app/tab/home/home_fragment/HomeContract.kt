package com.obviren.university.app.app.tab.home.home_fragment

import com.obviren.university.app.app.base.BaseView
import com.obviren.university.app.app.base.Presenter
import com.obviren.university.app.app.launch.LaunchPICResult
import com.obviren.university.app.app.login.bean.LoginResult
import com.obviren.university.app.app.tab.home.home_fragment.bean.BannerResult
import com.obviren.university.app.app.tab.home.home_fragment.bean.NewHandResult
import com.obviren.university.app.app.tab.home.home_fragment.bean.OperationResult
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.app.tab.my.person_vip.checkout_vip.bean.CheckOutVipCodeResult
import com.obviren.university.app.request.SMResult
import com.obviren.university.app.request.VersionResult

/**
 * 首页的协议
 */
class HomeContract {

    /**
     * Methods with an empty default body (checkAuth, checkAppVersion) are optional. Every
     * other request must be implemented by the presenter.
     */
    interface HomePresenter : Presenter<HomeView> {
        /**
         * 打开登录
         */
        fun checkAuth(uid: String, type: String, access_token: String) {}

        /**
         * 首页数据
         */
        fun loadHomeIndex()

        /**
         * 运营
         */
        fun loadOperations()

        /**
         * 启动页图片获取
         */
        fun loadLaunchPic(positionId: String)

        /**
         * 轮播图获取
         */
        fun loadBanners()

        /**
         * 发送验证码
         */
        fun submitSmCode()

        /**
         * 校验验证码
         */
        fun loadSmInfo()

        /**
         * 激活vip
         */
        fun onRequestActivation(code: String)

        /**
         * 更新
         */
        fun checkAppVersion(version: String) {}

        /**
         * 个人信息
         */
        fun loadPersonalInfo()

        /**
         * 获取新手必读数据
         */
        fun loadNewHandTasks()

    }


    /**
     * A view may ignore callbacks that have an empty default body. onResponseOperation,
     * onResponseSubmitSm, onResponseSmInfo and onResponseNewHand have none, so every HomeView
     * must implement them. Both SMS callbacks take SMResult, so only which one is called tells a
     * send result from a verify result.
     */
    interface HomeView : BaseView {

        /**
         * 首页数据
         */
        fun onResponseHomeIndex(result: HomeV2Result) {}

        /**
         * 运营
         */
        fun onResponseOperation(result: OperationResult)

        /**
         * 启动页图片获取
         */
        fun onResponseLaunchPic(result: LaunchPICResult) {}

        /**
         * 轮播图获取
         */
        fun onResponseBanner(result: BannerResult) {}

        /**
         * 发送验证码
         */
        fun onResponseSubmitSm(result: SMResult)

        /**
         * 校验验证码
         */
        fun onResponseSmInfo(result: SMResult)

        /**
         * 激活vip
         */
        fun onResponseActivation(result: CheckOutVipCodeResult) {}

        /**
         * auth服务端的认证
         */
        fun onResponseAuthCheck(result: LoginResult) {}

        /**
         * 更新
         */
        fun onResponseUpdateVersion(result: VersionResult) {}

        /**
         * 新手必读
         */
        fun onResponseNewHand(result: NewHandResult)

        /**
         * 个人信息
         */
        fun onResponsePersonInfo(result: PersonalInfoResult) {}

    }
}
