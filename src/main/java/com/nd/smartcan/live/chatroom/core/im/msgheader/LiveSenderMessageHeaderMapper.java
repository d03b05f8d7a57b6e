/*
 * Registers LiveSenderMessageHeader with the IM SDK through the service loader. putMap adds the
 * class under its key, replacing any class already mapped to "Content-Sender". @Keep preserves the
 * class through code shrinking.
 */
package com.nd.smartcan.live.chatroom.core.im.msgheader;

import androidx.annotation.Keep;

import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.reconstruct.IMessageHeaderMapper;

@Keep
@Service(IMessageHeaderMapper.class)
public class LiveSenderMessageHeaderMapper implements IMessageHeaderMapper {
    @Override
    public void putMap(Map<String, Class<? extends BaseMessageHeader>> factoryMap) {
        factoryMap.put(LiveSenderMessageHeader.KEY, LiveSenderMessageHeader.class);
    }

}
