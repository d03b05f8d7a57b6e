/*
 * Runs each query on the core through ConnectServiceImpl.callCore and returns at once. Nothing is
 * returned here; the answers come back through the callback service's listener sets. Queries made
 * before the core is bound wait in its queue and run in order once it is.
 */
package com.nd.sdp.im.imcore.service;

import android.content.Context;

import com.nd.sdp.im.transportlayer.aidl.instream.ICoreBinder;

import java.util.List;

public class QueryServiceImpl implements QueryService {

    public QueryServiceImpl(Context context) {
    }

    @Override
    public void querySelfLoginInfo() {
        ConnectServiceImpl.getInstance().callCore(new ConnectServiceImpl.CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                core.querySelfLoginDetail();
            }
        });
    }

    /**
     * The list is captured, not copied. A caller that changes it before the queued call runs
     * changes what reaches the core.
     */
    @Override
    public void getConvReadCursors(final List<String> conversationIds) {
        ConnectServiceImpl.getInstance().callCore(new ConnectServiceImpl.CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                core.queryReadCursors(conversationIds);
            }
        });
    }

    @Override
    public void getInboxMessages(final long startInboxId, final int count) {
        ConnectServiceImpl.getInstance().callCore(new ConnectServiceImpl.CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                core.queryInboxMessages(startInboxId, count);
            }
        });
    }

    /**
     * The captured values are final so the anonymous CoreCall can use them later on the core-call
     * thread. A msgId of 0 asks for the latest messages.
     */
    @Override
    public void queryHistoryMessages(final String conversationId, final long msgId, final int count, int entityGroupValue) {
        ConnectServiceImpl.getInstance().callCore(new ConnectServiceImpl.CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                core.queryHistory(conversationId, msgId, count);
            }
        });
    }

    @Override
    public void queryOnlineStatus(final List<String> uidList) {
        ConnectServiceImpl.getInstance().callCore(new ConnectServiceImpl.CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                core.queryOnlineStatus(uidList);
            }
        });
    }
}
