/*
 * A PicGroup kind the parser creates for packages flagged as bundled system smileys.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * The built-in emotions.
 */
public class SysGroup extends PicGroup {
    public SysGroup(IFileStragedy stragedy) {
        super(stragedy);
    }
}
