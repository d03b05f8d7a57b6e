package com.nd.smartcan.content.base.authorize;

/**
 * 会话失效时通知业务方；返回 true 表示已重新取得会话，可重试。
 */
public interface INotify {
    boolean toNotify();
}
