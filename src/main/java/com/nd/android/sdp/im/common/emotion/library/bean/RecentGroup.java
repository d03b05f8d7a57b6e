package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * The group of recently used emotions, laid out as image emotions.
 */
public class RecentGroup extends PicGroup {
    public RecentGroup(IFileStragedy stragedy) {
        super(stragedy);
    }
}
