/*
 * Issues sequence numbers and picks the custom-message class for raw JSON text.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import com.nd.smartcan.live.utils.JackJsonParser;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 为直播自定义消息提供帮助
 */
public class LiveCustomMsgRuler {

    public static final String PROTOCOL_VERSION = "0.0.1";

    /**
     * Process-wide counter starting at 1; AtomicLong gives each caller a distinct value across
     * threads.
     */
    private static AtomicLong seqProductor = new AtomicLong(1);

    public static long getSeqNo() {
        return seqProductor.getAndIncrement();
    }

    public static BaseLiveCustomMessage parse(String jsonString) {
        try {
            JackJsonParser parser = new JackJsonParser();

            // Matching is a substring test on the whole text, checked in this order, so any text
            // containing REWARD maps to LiveRewardMsg even if it also names the network-status
            // command. Null input or a parse error lands in the catch and yields null, as does
            // text matching neither command.
            if (jsonString.contains("REWARD")) {
                return parser.parseObject(jsonString, LiveRewardMsg.class);
            } else if (jsonString.contains("LIVE_ANCHOR_NETWORK_STATUS")) {
                return parser.parseObject(jsonString, LiveNetworkNotifyMsg.class);
            }

            return null;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
