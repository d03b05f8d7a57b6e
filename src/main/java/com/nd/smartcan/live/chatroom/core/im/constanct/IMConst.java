/*
 * Holds shared constants; the private constructor blocks instantiation.
 */
package com.nd.smartcan.live.chatroom.core.im.constanct;

/**
 * 常量
 */
public final class IMConst {
    public static final String PARAM_TYPE = "type";

    private IMConst() {
    }
}
