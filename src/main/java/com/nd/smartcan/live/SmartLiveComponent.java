/*
 * Hands out one lazily built video live play kit, created and initialised with the context of the
 * first call. Later calls return the same instance and ignore their context.
 */
package com.nd.smartcan.live;

import android.content.Context;

import com.nd.liveplay.VideoLivePlayKitImpl;
import com.nd.sdp.liveplay.common.VideoLivePlayKit;

public class SmartLiveComponent {


    private static VideoLivePlayKitImpl videoLivePlayKitImp;

    /**
     * 获取视频直播播放套件
     *
     * @return 插件方法实现
     */
    public static VideoLivePlayKit getVideoLivePlayKit(Context context) {

        if (videoLivePlayKitImp == null) {
            videoLivePlayKitImp = new VideoLivePlayKitImpl();
            videoLivePlayKitImp.init(context);
        }

        return videoLivePlayKitImp;
    }
}
