package com.nd.android.coresdk.message.forward;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The IM server's answer to a new forward resource: its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardResponse implements Serializable {
    public String rid;
}
