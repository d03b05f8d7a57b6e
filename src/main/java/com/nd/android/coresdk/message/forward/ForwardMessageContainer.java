package com.nd.android.coresdk.message.forward;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one forward resource, as the IM server keeps them (JSON).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageContainer implements Serializable {
    public List<ForwardMessageBean> beans = new ArrayList<>();
}
