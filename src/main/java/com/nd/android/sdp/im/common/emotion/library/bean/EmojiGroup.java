package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * The emoji characters; their emotions are sent as the character itself.
 */
public class EmojiGroup extends PicGroup {
    public EmojiGroup(IFileStragedy stragedy) {
        super(stragedy);
    }
}
