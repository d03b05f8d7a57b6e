package com.nd.android.coresdk.message.language;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One resource string of a language: the text under its id (written "#id#" in a message).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StringEntry {
    @JsonProperty("id")
    private String id;
    @JsonProperty("language")
    private String language;
    @JsonProperty("text")
    private String text;

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }
}
