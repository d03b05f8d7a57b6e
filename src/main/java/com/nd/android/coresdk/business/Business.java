package com.nd.android.coresdk.business;

/**
 * A feature of the IM core (multi-login, online status, cloud messages, no-disturb, ...) looked
 * up by its interface.
 */
public interface Business {
}
