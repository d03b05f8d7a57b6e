/*
 * Replaces each place the pattern finds in a text with the value of its name from a map, left to
 * right, in one pass. The default pattern matches "{name}" with a word-character name. A subclass
 * may pass its own pattern, whose group 1 must hold the lookup name. A place whose name has no
 * value keeps its full text. For example, "Hi {who}, {x}" with {who=Ann} becomes "Hi Ann, {x}".
 */
package com.nd.android.coresdk.message.language.impl;

import com.nd.android.coresdk.message.language.MessageFormatter;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts a message's parameters in the places of its template ("{name}"); a name without a value
 * stays.
 */
public class TemplateFormatterImpl implements MessageFormatter {
    private final Pattern mPlace;

    public TemplateFormatterImpl() {
        this(Pattern.compile("\\{(\\w+)\\}"));
    }

    protected TemplateFormatterImpl(Pattern place) {
        mPlace = place;
    }

    @Override
    public CharSequence format(CharSequence text, Map<String, String> values) {
        // With no text or no map there is nothing to look up, so the input is returned as is.
        if (text == null || values == null) {
            return text;
        }
        Matcher matcher = mPlace.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String value = values.get(matcher.group(1));
            // quoteReplacement makes "$" and "\" in a value literal text rather than group
            // references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
