/*
 * Returns the language code of the JVM's default locale, read afresh on each call, such as "en".
 */
package com.nd.android.coresdk.message.language.impl;

import com.nd.android.coresdk.message.language.LocaleProvider;

import java.util.Locale;

/**
 * The device's language.
 */
public class LocaleProviderImpl implements LocaleProvider {
    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
