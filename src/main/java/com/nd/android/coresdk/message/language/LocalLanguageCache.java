/*
 * Keeps one language's resource strings by id and templates by ref in two concurrent maps,
 * together with the current language. reset empties both maps before switching language, and
 * lookups return null for anything not kept.
 */
package com.nd.android.coresdk.message.language;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A language's strings and templates, kept for the process.
 */
public class LocalLanguageCache implements LanguageCache {
    private final Map<String, String> mStrings = new ConcurrentHashMap<>();
    private final Map<String, String> mTemplates = new ConcurrentHashMap<>();
    /**
     * volatile, so getLanguage sees a language set by reset on another thread without taking the
     * lock.
     */
    private volatile String mLanguage;

    public LocalLanguageCache(String language) {
        mLanguage = language;
    }

    @Override
    public String getLanguage() {
        return mLanguage;
    }

    @Override
    public synchronized void reset(String language) {
        // Both maps are emptied before the new language is set.
        mStrings.clear();
        mTemplates.clear();
        mLanguage = language;
    }

    @Override
    public void saveStrings(List<StringEntry> strings) {
        for (StringEntry entry : strings) {
            // Entries with a null id or text are skipped because the concurrent map rejects nulls;
            // a repeated id keeps its last text.
            if (entry.getId() != null && entry.getText() != null) {
                mStrings.put(entry.getId(), entry.getText());
            }
        }
    }

    @Override
    public Map<String, String> getResources(String[] ids) {
        Map<String, String> map = new HashMap<>();
        for (String id : ids) {
            // Every requested id becomes a key, and ids not kept map to null, which HashMap
            // allows; a null id in the array throws at the concurrent map's get.
            map.put(id, mStrings.get(id));
        }
        return map;
    }

    @Override
    public void addTemplates(List<TemplateEntry> templates) {
        for (TemplateEntry entry : templates) {
            // The same rules as saveStrings: null refs or texts are skipped, and a later template
            // for the same ref replaces the earlier one.
            if (entry.getRef() != null && entry.getText() != null) {
                mTemplates.put(entry.getRef(), entry.getText());
            }
        }
    }

    @Override
    public String getString(String ref) {
        // A null ref returns null instead of reaching ConcurrentHashMap.get, which would throw.
        return ref == null ? null : mTemplates.get(ref);
    }
}
