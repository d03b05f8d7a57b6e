package com.nd.android.sdp.im.common.emotion.library.stragedy;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * Gives where the emotions bundled in the app are read from.
 */
public interface IAssetsStragedyFactory {
    IFileStragedy getFileStragedy();
}
