package com.nd.sdp.im.common.utils.string;

public final class StringParser {

    private StringParser() {
    }

    /**
     * The number in the text, 0 when there is none.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The text cut to at most maxLength characters; null stays null.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }
}
