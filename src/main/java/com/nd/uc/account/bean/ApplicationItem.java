/*
 * Read-only record of one application entry: identifiers, timestamps, owning organisation, display
 * data and an int status drawn from the three STATUS_ constants, 1 to 3.
 */
package com.nd.uc.account.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ApplicationItem {
    int STATUS_PENDING = 1;
    int STATUS_APPROVED = 2;
    int STATUS_REJECTED = 3;

    long getId();

    String getName();

    long getCreateTime();

    long getUpdateTime();

    String getAppCode();

    @ApplyStatus
    int getStatus();

    String getOrgName();

    String getTypeName();

    String getIconUrl();

    String getAppKey();

    String getDescription();

    String getUrl();

    int getAppType();

    @Retention(RetentionPolicy.SOURCE)
    @interface ApplyStatus {}
}
