/*
 * Strategy for loading a contact by string key, failing with a checked exception.
 */
package com.nd.smartcan.live.chatroom.core.im.usercache;

import androidx.annotation.NonNull;

public interface ILiveContactProvider<T> {
    @NonNull
    T getContact(String key) throws LiveContactProviderException;

}
