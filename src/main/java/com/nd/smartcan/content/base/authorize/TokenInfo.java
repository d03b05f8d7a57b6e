/*
 * Plain holder with public mutable String fields, no defaults and no validation.
 */
package com.nd.smartcan.content.base.authorize;

/**
 * 内容服务的授权令牌：令牌、上下文（policy）、生成时间、过期时间，出错时的错误信息。
 */
public class TokenInfo {
    public String token;
    public String policy;
    public String dateTime;
    public String expireAt;
    public String errorInfo;
}
