/*
 * Read-only view of a user record, as returned by the organisation and tag queries. It bundles
 * account, contact, job and profile fields with the user's roles and owning Org.
 */
package com.nd.uc.account.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface User {
    int CREATE_TYPE_MANUAL = 1;
    int CREATE_TYPE_IMPORT = 2;
    int CREATE_TYPE_SYNC = 3;

    int getAuthLevel();

    Map<String, Object> getProfile();

    long getOrgId();

    int getUserType();

    long getUpdateTime();

    String getAccount();

    String getEmail();

    String getMobile();

    String getNickname();

    Map<String, Object> getExtInfo();

    String getOrgName();

    long getUid();

    String getAvatarUrl();

    String getRealName();

    String getJobTitle();

    Date getCreateTime();

    String getDepartment();

    String getPosition();

    String getPhone();

    String getAddress();

    int getGender();

    String getRemark();

    String getLoginName();

    int getLevel();

    String getCode();

    /**
     * Wildcard return type: callers can read elements as UserRole but cannot add to the list.
     */
    List<? extends UserRole> getRoles();

    int getSortOrder();

    String getDescription();

    Map<String, Object> getExtraAttributes();

    int getRank();

    Org getOrg();

    /**
     * Source-only marker, so creation type values are not checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CreateType {}
}
