/*
 * Read-only view of a versioned agreement: its language, its content and a list of detail items.
 * Each item is typed by an int constant from 0 to 3.
 */
package com.nd.uc.account.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface Agreement {
    String LANGUAGE_ZH_CN = "zh-CN";
    String LANGUAGE_EN = "en";

    long getVersion();

    List<AgreementDetail> getItems();

    String getLanguage();

    String getContent();

    interface AgreementDetail {
        int TYPE_TEXT = 0;
        int TYPE_URL = 1;
        int TYPE_HTML = 2;
        int TYPE_PDF = 3;

        String getTitle();

        long getId();

        String getBody();

        @Deprecated
        String getDescription();

        @AgType
        int getType();

        /**
         * Source-only retention: the compiler drops this marker, so nothing checks getType values
         * at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface AgType {}
    }
}
