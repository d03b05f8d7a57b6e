package com.nd.android.coresdk.message.language;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The resource strings the server gave, in every language it has; setLanguage picks the ones
 * read (null before).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceResponse {
    @JsonProperty("strings")
    private List<StringEntry> mAll;
    @JsonIgnore
    private String mLanguage;

    @JsonIgnore
    public void setLanguage(String language) {
        mLanguage = language;
    }

    /**
     * The strings of the language.
     */
    @JsonIgnore
    public List<StringEntry> getStrings() {
        if (mAll == null || mLanguage == null) {
            return null;
        }
        List<StringEntry> strings = new ArrayList<>();
        for (StringEntry entry : mAll) {
            if (mLanguage.equals(entry.getLanguage())) {
                strings.add(entry);
            }
        }
        return strings;
    }

    /**
     * Id to text, in the language.
     */
    @JsonIgnore
    public Map<String, String> getResourceMap() {
        List<StringEntry> strings = getStrings();
        if (strings == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (StringEntry entry : strings) {
            map.put(entry.getId(), entry.getText());
        }
        return map;
    }
}
