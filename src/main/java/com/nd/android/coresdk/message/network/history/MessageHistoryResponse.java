package com.nd.android.coresdk.message.network.history;

import java.util.List;

/**
 * The IM server's answer with history messages.
 */
public class MessageHistoryResponse {
    private List<MessageData> items;

    public List<MessageData> getMessageDataList() {
        return items;
    }

    public void setItems(List<MessageData> items) {
        this.items = items;
    }
}
