package com.nd.android.coresdk.message.language.impl;

import java.util.regex.Pattern;

/**
 * Puts the resource strings in place of their ids ("#id#"); an id without a string stays.
 */
public class ResourceFormatterImpl extends TemplateFormatterImpl {
    public ResourceFormatterImpl() {
        super(Pattern.compile("#(\\d+)#"));
    }
}
