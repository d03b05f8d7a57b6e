/*
 * Holds one set of content service host lists, bound from the JSON keys api, upload and download.
 * Unknown keys are ignored, and a field is null when its key is absent.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One table of content service hosts: api, upload and download.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataHosts implements Serializable {
    @JsonProperty("api")
    private List<String> mApi;
    @JsonProperty("upload")
    private List<String> mUpload;
    /**
     * Download is a nested object with private and public lists, not a flat list like api and
     * upload.
     */
    @JsonProperty("download")
    private DownloadHost mDownload;

    public List<String> getApi() {
        return mApi;
    }

    public List<String> getUpload() {
        return mUpload;
    }

    public DownloadHost getDownload() {
        return mDownload;
    }
}
