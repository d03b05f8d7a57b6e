/*
 * Serializable request body carrying an approval summary and an integer status, mapped by Jackson
 * to the "summary" and "status" keys.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyApprovalRequest implements Serializable {

    @JsonProperty("summary")
    private String summary="";
    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * The summary is stored as given, so passing null replaces the empty-string default with null.
     */
    public ApplyApprovalRequest(String summary, int status) {
        this.summary = summary;
        this.status = status;
    }
    /**
     * The no-arg form lets Jackson build the object and keeps summary non-null.
     */
    public ApplyApprovalRequest(){
        this.summary="";
    }
}
