/*
 * Strategy for turning a contact object into the text shown as its name.
 */
package com.nd.smartcan.live.chatroom.core.im.usercache;

public interface ILiveContactDisplayName<T> {
    CharSequence getDisplayName(T contact);

}
