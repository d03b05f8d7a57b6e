/*
 * Jackson-bound response wrapper whose only content is the room object under the "room" key;
 * unknown keys are ignored.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ChatRoomEntity extends MarsNetEntity {
    @JsonProperty("room")
    public RoomEntity room;

}
