/*
 * Supplies a screen orientation value as an int to callers.
 */
package com.nd.smartcan.live.chatroom.impl.im.interfac;

public interface IActivityInfo {
    int getScreenOrientation();
}
