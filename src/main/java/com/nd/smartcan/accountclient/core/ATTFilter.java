/*
 * Fields a user search can match. getValue() returns the filter name sent to the search interface,
 * such as "nick_name" for NickName.
 */
package com.nd.smartcan.accountclient.core;

/**
 * 用户搜索时匹配的字段（值为搜索接口的过滤项名）。
 */
public enum ATTFilter {
    UserName("user_name"), NickName("nick_name"), RealName("real_name"), OrgUserCode("org_user_code");

    private final String value;

    ATTFilter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
