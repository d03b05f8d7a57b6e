/*
 * Jackson-mapped holder for a token string and a server time value; unknown JSON properties are
 * skipped instead of failing deserialization.
 */
package com.nd.smartcan.live.bean.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * context Token
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class TokenEntity extends MarsNetEntity {
    @JsonProperty("token")
    public String token;

    @JsonProperty("server_time")
    public long server_time;
}
