/*
 * Contract for the course-application form. The view both supplies the data to submit, through
 * getApplySubmitRequest and getOrgConfig, and receives the outcome. That outcome is success,
 * failure, or one of many field-specific validation errors covering title, summary, start time,
 * duration, calendar, slot time, reminder group, reminder time and watch limit.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.request.ApplySubmitRequest;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

/**
 * 申请开课 契约类
 */
public class ISubmitApplyFormContract {

    /**
     * submitApply takes no arguments; the only form inputs this contract offers are the view's two
     * getters.
     */
    public interface Presenter extends BaseContractPresenter {

        void submitApply();

    }

    /**
     * Only commitDurationError and commitWatchLimitError carry text for the view to show; the
     * other error callbacks take no arguments.
     */
    public interface View extends BaseContractView {

        /**
         * 提交成功
         */
        void commitSuccess();

        /**
         * 提交失败
         */
        void commitFail();


        /**
         * 错误
         */
        void commitErrorData();

        /**
         *
         * courseTitle 课程名称错误
         */
        void commitNameError();


        /**
         * summary 课程简介错误
         */
        void commitSummaryError();

        /**
         * startTime 预约时间选择错误
         */
        void commitErrorStartTime();

        /**
         * during 持续时间错误，
         * 持续时间需要合理设置：直播计划最大持续时长(maxDuration) +最大延播时长(maxExtendDuration) <= 最大观看时长（watchFream）
         */
        void commitErrorDuring();

        /**
         * 选择的持续时间错误，错误提示打印
         * @param maxDuring 最大持续时间
         */
        void commitDurationError(String maxDuring);

        /**
         *
         * bgUrl验证
         */
        void commitBeginCalendarError();

        /**
         * 预约时间和当前时间戳比较
         */
        void commitSlotTimeError();

        /**
         * remindUser 需要设置分组
         */
        void commitRemindUserError();

        /**
         * 课前提醒
         */
        void commitRemindTimeError();

        /**
         * 选择的观看时长，错误提示打印
         * @param  msg 观看时长
         */
        void commitWatchLimitError(String msg);

        /**
         * 申请表对象
         *
         * @return applyForm
         */
        ApplySubmitRequest getApplySubmitRequest();

        /**
         * 获取机构配置信息
         * @return OrgConfigResp
         */
        OrgConfigResp getOrgConfig();
    }
}
