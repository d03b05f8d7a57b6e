/*
 * The current member: its id, a memberSeq value and whether it is logged in.
 */
package com.nd.smartcan.datalayer.interfaces;

/**
 * 数据层的当前成员（登录用户）：缓存按成员隔离。
 */
public interface IMember {
    String getId();

    String memberSeq();

    boolean isLogin();
}
