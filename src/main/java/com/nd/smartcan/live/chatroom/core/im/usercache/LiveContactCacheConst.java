/*
 * Size and expiry limits shared by the user cache, the name cache and the missing-user cache.
 */
package com.nd.smartcan.live.chatroom.core.im.usercache;

public final class LiveContactCacheConst {
    public static final int CONTACT_USER_CACHE_SIZE = 3000; //设置联系人缓存的大小
    public static final int CONTACT_USER_NAME_CACHE_SIZE = 3000; //设置联系人昵称缓存的大小
    public static final int CONTACT_EXPIRE_TIME = 60 * 60 * 24 * 1000; //设置缓存过期的时间
}
