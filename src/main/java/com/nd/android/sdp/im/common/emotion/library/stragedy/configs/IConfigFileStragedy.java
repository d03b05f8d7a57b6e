package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where the config file of one emotion package is read from.
 */
public interface IConfigFileStragedy {
    InputStream openConfig() throws IOException;
}
