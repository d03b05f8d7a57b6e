package com.nd.android.coresdk.message.network.history;

/**
 * History messages of a service account (agent), or found by a search.
 */
public class AgentMessageHistoryResponse extends MessageHistoryResponse {
}
