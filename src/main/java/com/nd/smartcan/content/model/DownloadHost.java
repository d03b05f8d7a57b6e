package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The download hosts of the content service: for private (signed) and public files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadHost implements Serializable {
    @JsonProperty("private")
    private List<String> mPrivate;
    @JsonProperty("public")
    private List<String> mPublic;

    public List<String> getPrivate() {
        return mPrivate;
    }

    public List<String> getPublic() {
        return mPublic;
    }
}
