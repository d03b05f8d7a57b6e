/*
 * Session handling: reading and fetching the current session, opening and closing one, sending and
 * checking verification codes, and kicking a session by id. Every method is marked @WorkerThread
 * and declares NdUcSdkException. Callers therefore run them off the main thread and handle the
 * checked failure.
 */
package com.nd.uc.account.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.Session;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface ISessionManager {
    /**
     * Six session states, 0x00 to 0x05, written in hex but consecutive plain ints.
     */
    int SESSION_STATE_NONE = 0x00;
    int SESSION_STATE_ACTIVE = 0x01;
    int SESSION_STATE_EXPIRED = 0x02;
    int SESSION_STATE_LOCKED = 0x03;
    int SESSION_STATE_LOGGED_OUT = 0x04;
    int SESSION_STATE_INVALID = 0x05;

    /**
     * Operation codes are not consecutive: the mobile ones run 0x00 to 0x03, the email ones are
     * 0x05 and 0x06, and 0x04 is unassigned.
     */
    int OP_TYPE_MOBILE_REGISTER = 0x00;
    int OP_TYPE_MOBILE_LOGIN = 0x01;
    int OP_TYPE_MOBILE_RESET = 0x02;
    int OP_TYPE_MOBILE_VERIFY = 0x03;
    int OP_TYPE_EMAIL_VERIFY = 0x05;
    int OP_TYPE_EMAIL_RESET = 0x06;

    @WorkerThread String getSessionId() throws NdUcSdkException;

    @WorkerThread Session getSession() throws NdUcSdkException;

    @WorkerThread void openSession(@NonNull String accessToken,
                                           @NonNull String expiredTime,
                                           int sessionType,
                                           Map<String, Object> extraParams) throws NdUcSdkException;

    /**
     * Takes a verification type and recipient, the same pair of inputs that sendVerificationCode
     * takes.
     */
    @WorkerThread void closeSession(@NonNull String verificationType, @NonNull String recipient,
                                           int sessionType, Map<String, Object> extraParams)
            throws NdUcSdkException;

    @WorkerThread Session fetchSession() throws NdUcSdkException;

    /**
     * 发送验证码请求
     * sessionType
     *      {@link ISessionManager.OpTypeMobile}
     *      {@link ISessionManager.OpTypeEmail}
     *
     * @param sessionType Session类型，可以是MOBILE或EMAIL
     * @param verificationType "mobile"或"email"
     * @param recipient 接收人信息（目前只能是邮箱地址或手机号）
     * @throws NdUcSdkException
     */
    @WorkerThread void sendVerificationCode(int sessionType, @NonNull String verificationType, @Nullable String recipient) throws NdUcSdkException;

    /**
     * 验证操作验证码是否有效
     * @param sessionType Session类型
     * @param verificationType "mobile"或"email"
     * @param verificationCode 验证码
     * @param extraParams    extraParams其他参数信息
     * @throws NdUcSdkException
     */
    @WorkerThread void verifyOperation(int sessionType, @NonNull String verificationType,
                                               @Nullable String verificationCode, Map<String, Object> extraParams) throws NdUcSdkException;

    /**
     * 踢出指定的session
     * @param sessionId
     * @throws NdUcSdkException
     */
    @WorkerThread void kickSession(@NonNull String sessionId) throws NdUcSdkException;

    /**
     * Source-only markers referenced from sendVerificationCode's javadoc. They are not kept at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface OpTypeMobile {}

    @Retention(RetentionPolicy.SOURCE)
    @interface OpTypeEmail {}
}
