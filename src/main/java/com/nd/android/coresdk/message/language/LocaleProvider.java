package com.nd.android.coresdk.message.language;

/**
 * The language messages are shown in.
 */
public interface LocaleProvider {
    String getLanguage();
}
