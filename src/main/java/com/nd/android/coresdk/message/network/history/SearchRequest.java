package com.nd.android.coresdk.message.network.history;

import android.net.Uri;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.common.environmentConfig.ConfigPropertyReader;

/**
 * Searches the history of a conversation for a keyword between two times, count messages before
 * the message id, on the IM server (the IM_SERVER_URL setting).
 */
public class SearchRequest extends SimpleDao<AgentMessageHistoryResponse> {
    static final String PROPERTY_IM_SERVER_URL = "IM_SERVER_URL";
    /** what is searched: the conversation's messages */
    protected String mPath;
    private final String mQuery;

    public SearchRequest(String conversationId, String keyword, String startTime, String endTime, int count, long msgId) {
        mPath = "conversations/" + Uri.encode(conversationId);
        mQuery = "?keyword=" + Uri.encode(keyword) + "&start_time=" + Uri.encode(startTime)
                + "&end_time=" + Uri.encode(endTime) + "&count=" + count + "&msg_id=" + msgId;
    }

    @Override
    protected String getResourceUri() {
        return ConfigPropertyReader.getProperty(PROPERTY_IM_SERVER_URL) + mPath + "/messages/search" + mQuery;
    }
}
