package com.nd.smartcan.live.utils;

/**
 * Text helpers of the live chat input.
 */
public enum SmartLiveChatUtils {
    INSTANCE;

    /**
     * @return whether text is one emoji (a single code point outside the basic plane, or a
     * symbol of the dingbat/misc-symbol blocks, with its variation selectors)
     */
    public boolean isEmoji(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        int codePoint = text.codePointAt(0);
        int rest = Character.charCount(codePoint);
        while (rest < text.length()) {
            char c = text.charAt(rest);
            if (c != '\uFE0F' && c != '\u200D' && !Character.isLowSurrogate(c) && !Character.isHighSurrogate(c)) {
                return false;
            }
            rest++;
        }
        return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }
}
