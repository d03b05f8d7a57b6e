package com.nd.android.coresdk.message.language;

import java.util.List;
import java.util.Map;

/**
 * The resource strings and templates of one language kept on the device.
 */
public interface LanguageCache {
    String getLanguage();

    /**
     * Empties the cache and keeps the other language from now on.
     */
    void reset(String language);

    void saveStrings(List<StringEntry> strings);

    /**
     * Id to text for each of the ids; an id not kept maps to null.
     */
    Map<String, String> getResources(String[] ids);

    void addTemplates(List<TemplateEntry> templates);

    /**
     * The template of the ref, or null.
     */
    String getString(String ref);
}
