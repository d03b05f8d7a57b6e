/*
 * Adds nothing to DefaultEmotionParser; the file strategy passed in decides where the preset
 * package's images are read from.
 */
package com.nd.android.sdp.im.common.emotion.library.parser;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * 预置表情包（assets/emotions）的解析
 */
public class PresetEmotionParser extends DefaultEmotionParser {
    public PresetEmotionParser(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }
}
