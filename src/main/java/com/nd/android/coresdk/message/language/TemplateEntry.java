package com.nd.android.coresdk.message.language;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One message template of a language: the text under its ref, with "{name}" places for the
 * message's parameters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateEntry {
    @JsonProperty("ref")
    private String ref;
    @JsonProperty("language")
    private String language;
    @JsonProperty("text")
    private String text;

    public String getRef() {
        return ref;
    }

    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }
}
