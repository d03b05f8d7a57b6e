// Stand-in for the Umeng share SDK (not served): builds one share and hands it to the share
// service, which shares nothing on its own: the callback gets onStart, then onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Unlike the SDK, share() makes no share: without a callback it does nothing, and with one it
 * reports failure even when the client is installed.
 */
public class ShareAction {
    private final Activity activity;
    private Object media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        final String reason;
        if (target == null || media == null) {
            reason = "Nothing to share: platform or media missing";
        } else if (!UMShareAPI.isClientInstalled(activity, target)) {
            reason = "The " + target + " client is not installed";
        } else {
            reason = "No " + target + " share service in this build";
        }
        UMShareAPI.post(() -> {
            listener.onStart(target);
            listener.onError(target, new UnsupportedOperationException(reason));
        });
    }
}
