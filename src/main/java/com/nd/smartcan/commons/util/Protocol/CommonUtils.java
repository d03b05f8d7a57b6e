package com.nd.smartcan.commons.util.Protocol;

/**
 * 事件名中协议前缀（如 cmp://、react://）的处理
 */
public final class CommonUtils {
    private static final String SCHEME_SEPARATOR = "://";

    private CommonUtils() {
    }

    /**
     * 去掉协议前缀后的事件名
     */
    public static String getEventName(String eventName) {
        if (eventName == null) {
            return null;
        }
        int index = eventName.indexOf(SCHEME_SEPARATOR);
        return index < 0 ? eventName : eventName.substring(index + SCHEME_SEPARATOR.length());
    }

    /**
     * 事件名的协议前缀；没有时为 null
     */
    public static String getEventProtocol(String eventName) {
        if (eventName == null) {
            return null;
        }
        int index = eventName.indexOf(SCHEME_SEPARATOR);
        return index < 0 ? null : eventName.substring(0, index);
    }

    /**
     * 不带协议的事件发给所有接收方，带协议的只发给同协议的接收方
     */
    public static boolean isEventSend(String protocol, String peerId) {
        // The comparison ignores case, so protocol "CMP" reaches peer "cmp"; an empty protocol
        // counts as no protocol.
        return protocol == null || protocol.length() == 0 || protocol.equalsIgnoreCase(peerId);
    }
}
