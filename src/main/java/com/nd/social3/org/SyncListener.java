package com.nd.social3.org;

/**
 * Told about the progress of an organisation sync.
 */
public interface SyncListener {
}
