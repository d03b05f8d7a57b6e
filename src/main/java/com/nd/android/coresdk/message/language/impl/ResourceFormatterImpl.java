package com.nd.android.coresdk.message.language.impl;

import com.nd.android.coresdk.message.language.MessageFormatter;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts the resource strings in place of their ids ("#id#"); an id without a string stays.
 */
public class ResourceFormatterImpl implements MessageFormatter {
    private static final Pattern RES_ID = Pattern.compile("#(\\d+)#");

    @Override
    public CharSequence format(CharSequence text, Map<String, String> values) {
        if (text == null || values == null) {
            return text;
        }
        Matcher matcher = RES_ID.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String value = values.get(matcher.group(1));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
