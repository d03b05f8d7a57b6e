package com.nd.sdp.android.common.ui.avatar.url;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The avatar address of a UC user, as the configured UC avatar gives it.
 */
public class AvatarUrlProvider {

    /**
     * @param uid  the user id
     * @param size the wanted size (px)
     */
    public String getUrl(String uid, int size) {
        return UCManager.getInstance().getAvatarWithUid(Long.parseLong(uid), null, size);
    }
}
