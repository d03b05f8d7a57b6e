/*
 * Single method returning the anchor id as a String value.
 */
package com.nd.smartcan.live.chatroom.impl.im.interfac;

/**
 * 类名描述 获取主播id
 */

public interface IGetAnchorId {
	String getAnchorId();
}
