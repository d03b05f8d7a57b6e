/*
 * Holds one instance of each listener set for the whole process and returns the same object from
 * every getter. Listeners added through one caller are therefore seen by any other caller that
 * fetches the set. The sets are created with the instance; only the singleton itself is made
 * lazily, on the first getInstance call.
 */
package com.nd.sdp.im.imcore.service;

import com.nd.sdp.im.imcore.callback.callBackManager.OnConnectStatusChangedListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnCoreErrorListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnLoginStatusChangedListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageReadListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageRecalledListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageReceivedListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageSendListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnQuerySelfLoginDetailListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnQueryUserOnlineInfoListenerSet;

public class CallbackServiceImpl implements CallbackService {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CallbackServiceImpl sInstance;
    /**
     * Final and built as the instance is built, so the getters never return null and never swap a
     * set: a reference a caller keeps stays the one other callers see.
     */
    private final OnConnectStatusChangedListenerSet mConnectStatus = new OnConnectStatusChangedListenerSet();
    private final OnCoreErrorListenerSet mCoreError = new OnCoreErrorListenerSet();
    private final OnLoginStatusChangedListenerSet mLoginStatus = new OnLoginStatusChangedListenerSet();
    private final OnMessageReadListenerSet mMessageRead = new OnMessageReadListenerSet();
    private final OnMessageRecalledListenerSet mMessageRecalled = new OnMessageRecalledListenerSet();
    private final OnMessageReceivedListenerSet mMessageReceived = new OnMessageReceivedListenerSet();
    private final OnMessageSendListenerSet mMessageSend = new OnMessageSendListenerSet();
    private final OnQuerySelfLoginDetailListenerSet mSelfLoginDetail = new OnQuerySelfLoginDetailListenerSet();
    private final OnQueryUserOnlineInfoListenerSet mUserOnlineInfo = new OnQueryUserOnlineInfoListenerSet();

    /**
     * Synchronized so two threads racing on the first call cannot build two instances, which would
     * split listeners between two separate groups of sets. Later calls take the lock too but only
     * read the field.
     */
    public static synchronized CallbackServiceImpl getInstance() {
        if (sInstance == null) {
            sInstance = new CallbackServiceImpl();
        }
        return sInstance;
    }

    @Override
    public OnConnectStatusChangedListenerSet getConnectStatusChangedListeners() {
        return mConnectStatus;
    }

    @Override
    public OnCoreErrorListenerSet getCoreErrorListeners() {
        return mCoreError;
    }

    @Override
    public OnLoginStatusChangedListenerSet getLoginStatusChangedListeners() {
        return mLoginStatus;
    }

    @Override
    public OnMessageReadListenerSet getMessageReadListeners() {
        return mMessageRead;
    }

    @Override
    public OnMessageRecalledListenerSet getMessageRecalledListeners() {
        return mMessageRecalled;
    }

    @Override
    public OnMessageReceivedListenerSet getMessageReceivedListeners() {
        return mMessageReceived;
    }

    @Override
    public OnMessageSendListenerSet getMessageSendListeners() {
        return mMessageSend;
    }

    @Override
    public OnQuerySelfLoginDetailListenerSet getQuerySelfLoginDetailListeners() {
        return mSelfLoginDetail;
    }

    @Override
    public OnQueryUserOnlineInfoListenerSet getQueryUserOnlineInfoListeners() {
        return mUserOnlineInfo;
    }
}
