/*
 * Adds nothing to DefaultEmotionParser; the file strategy passed in decides where this package's
 * images are found.
 */
package com.nd.android.sdp.im.common.emotion.library.parser;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * 表情商城下载的表情包的解析
 */
public class MallEmotionParser extends DefaultEmotionParser {
    public MallEmotionParser(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }
}
