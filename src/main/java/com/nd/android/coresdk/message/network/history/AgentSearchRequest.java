/*
 * Runs the same keyword search as its parent, but over a service account's messages.
 */
package com.nd.android.coresdk.message.network.history;

import android.net.Uri;

/**
 * Searches the messages of a service account (agent).
 */
public class AgentSearchRequest extends SearchRequest {

    public AgentSearchRequest(String serviceAccount, String keyword, String startTime, String endTime, int count, long msgId) {
        super(serviceAccount, keyword, startTime, endTime, count, msgId);
        // Replaces the conversations path set by the parent, giving agents/<encoded
        // account>/messages/search with the same query.
        mPath = "agents/" + Uri.encode(serviceAccount);
    }
}
