/*
 * Encodes an emoji given as a decimal code point string into its text and ignores the group.
 */
package com.nd.android.sdp.im.common.emotion.library.encode;

import java.io.Serializable;

/**
 * 表情编码器
 */
public class EmojiEncoder implements IEncoder, Serializable {

    public static final String newString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    @Override
    public String encode(String group, String object) {
        // For example "128512" becomes a surrogate pair. Non-numeric input throws
        // NumberFormatException, and invalid code points throw IllegalArgumentException.
        return newString(Integer.parseInt(object));
    }
}
