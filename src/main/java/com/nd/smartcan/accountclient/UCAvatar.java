/*
 * UCManager.getAvatarWithUid asks the configured instance for avatar addresses and returns null
 * when there is none.
 */
package com.nd.smartcan.accountclient;

/**
 * 用户头像地址与上传。
 */
public interface UCAvatar {
    String getAvatar(long uid, String identifier, int size);

    String getRealAvatar(long uid, String identifier);

    String setAvatar(long uid, byte[] binaryData, String mineType) throws Exception;
}
