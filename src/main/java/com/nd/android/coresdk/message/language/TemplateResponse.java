package com.nd.android.coresdk.message.language;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates the server gave, in every language it has.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateResponse {
    @JsonProperty("templates")
    private List<TemplateEntry> mAll;

    /**
     * The templates of the language (empty for none).
     */
    public List<TemplateEntry> getTemplates(String language) {
        List<TemplateEntry> templates = new ArrayList<>();
        if (mAll != null) {
            for (TemplateEntry entry : mAll) {
                if (entry.getLanguage() != null && entry.getLanguage().equals(language)) {
                    templates.add(entry);
                }
            }
        }
        return templates;
    }
}
