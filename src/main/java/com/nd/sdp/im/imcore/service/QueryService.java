package com.nd.sdp.im.imcore.service;

import java.util.List;

/**
 * Queries whose answers come through the callback service.
 */
public interface QueryService {
    void querySelfLoginInfo();

    void queryOnlineStatus(List<String> uidList);

    void getConvReadCursors(List<String> conversationIds);

    void getInboxMessages(long startInboxId, int count);

    /** count messages of the conversation before the message id (0: the latest). */
    void queryHistoryMessages(String conversationId, long msgId, int count, int entityGroupValue);
}
