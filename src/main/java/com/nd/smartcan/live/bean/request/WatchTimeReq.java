/*
 * Request body that reports a watch duration under the "watch_time" key; the public field is also
 * set through the constructor.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

@Keep
@JsonIgnoreProperties (ignoreUnknown = true)
public class WatchTimeReq extends MarsNetEntity{
    @JsonProperty("watch_time")
    public int watch_time;
    public WatchTimeReq(int watch_time){
        this.watch_time=watch_time;
    }

    // The int field is widened to long on return, while the setter still accepts only int.
    public long getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(int watch_time) {
        this.watch_time = watch_time;
    }
}
