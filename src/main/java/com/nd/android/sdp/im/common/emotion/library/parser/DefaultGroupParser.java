/*
 * Adds nothing to OrderedGroupParser: each package becomes an OrderedGroup with its createTime,
 * images found through the given strategy.
 */
package com.nd.android.sdp.im.common.emotion.library.parser;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * 后台配置的默认表情包的解析
 */
public class DefaultGroupParser extends OrderedGroupParser {
    public DefaultGroupParser(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }
}
