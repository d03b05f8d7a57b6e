/*
 * Each constant's id is a fixed number, from REGISTER at 0 to RESETPWDBYSECURITY at 5.
 */
package com.nd.smartcan.accountclient.core;

/**
 * 短信验证码的用途，id 是 smses 接口的 op_type。
 */
public enum SMSOpType {
    REGISTER(0), RESETPWD(1), UPDATEMOBILE(2), SMSLOGIN(3), VERIFYNEWMOBILE(4), RESETPWDBYSECURITY(5);

    public final int id;

    SMSOpType(int id) {
        this.id = id;
    }
}
