/*
 * Checked failure raised when a contact cannot be loaded, either wrapping a cause or carrying a
 * message.
 */
package com.nd.smartcan.live.chatroom.core.im.usercache;

public class LiveContactProviderException extends Exception {
    public LiveContactProviderException(Throwable throwable) {
        super(throwable);
    }

    public LiveContactProviderException(String detailMessage) {
        super(detailMessage);
    }
}
