/*
 * Bundles three strategies for app-bundled emotions: image paths, listing the package folders, and
 * opening one package's config file from a context and folder name.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * Gives where the emotions bundled in the app are read from.
 */
public interface IAssetsStragedyFactory {
    IFileStragedy getFileStragedy();

    IConfigsStragedy getAssetsConfigs();

    IConfigFileStragedy getConfigFileStragedy(Context context, String config);
}
