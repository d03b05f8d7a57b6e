package com.nd.android.coresdk.message.network.history;

import android.net.Uri;

import com.nd.android.coresdk.common.environmentConfig.ConfigPropertyReader;
import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.sdp.android.proxylayer.rest.RestExecutorProvider;

/**
 * The history of a service account (agent): count messages from the message id, in the sort
 * direction.
 */
public class AgentHistoryRequest {

    public AgentMessageHistoryResponse query(String serviceAccount, long msgId, int count, int sortDir) throws ProxyException {
        String uri = ConfigPropertyReader.getProperty(SearchRequest.PROPERTY_IM_SERVER_URL) + "agents/" + Uri.encode(serviceAccount)
                + "/messages?msg_id=" + msgId + "&count=" + count + "&sort_dir=" + sortDir;
        return RestExecutorProvider.getExecutor().get(uri, null, AgentMessageHistoryResponse.class);
    }
}
