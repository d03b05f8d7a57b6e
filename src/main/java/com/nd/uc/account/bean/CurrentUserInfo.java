/*
 * Read-only profile of the logged-in user, holding contact, naming, binding, organisation and
 * token data. Creation time comes back as a Date, while expiry comes back as a long.
 */
package com.nd.uc.account.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Map;

public interface CurrentUserInfo {
    int BINDING_UNBOUND = 0;
    int BINDING_BOUND = 1;
    int BINDING_PENDING = 2;

    long getOrgId();

    int getGender();

    String getEmail();

    String getMobile();

    String getNickname();
    String getNickName();
    String getNickNameShort();
    String getNickNameFull();
    /**
     * These return int rather than boolean, and the interface defines three int binding states, 0
     * to 2, in its BINDING_ constants.
     */
    int isBindMobile();
    int isBindEmail();

    long getCurrentUserId();

    Map<String, Object> getExtInfo();

    String getOrgName();

    String getAvatarUrl();

    String getLoginName();

    String getRealName();

    Date getCreateTime();

    String getCountry();

    String getCity();

    String getAddress();

    int getAge();

    String getRemark();

    String getSignature();

    int getLevel();

    Map<String, Object> getCustomAttributes();

    String getToken();

    long getExpireTime();

    @Retention(RetentionPolicy.SOURCE)
    @interface BingingState {}
}
