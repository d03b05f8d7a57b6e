/*
 * Source-retained marker annotation; it is discarded at compile time.
 */
package com.nd.smartcan.live.chatroom.impl.im.interfac;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Visibility {
}
