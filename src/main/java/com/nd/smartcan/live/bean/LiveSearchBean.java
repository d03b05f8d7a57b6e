/*
 * Jackson-bound search result entry holding a business_type code and an untyped content payload.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveSearchBean {

    @JsonProperty("business_type")
    public int business_type;
    /**
     * Declared as Object, so Jackson fills it with generic maps, lists, strings, numbers or
     * booleans, and callers must inspect or convert it.
     */
    @JsonProperty("content")
    public Object content;

    public int getBusiness_type() {
        return business_type;
    }

    public Object getContent() {
        return content;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
