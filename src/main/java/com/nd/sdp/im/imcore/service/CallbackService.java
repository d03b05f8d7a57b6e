/*
 * Gives one listener set per kind of IM core event. Code that raises an event fetches the set here
 * and notifies it, and does not hold listeners itself. The getters cover connection status, core
 * errors, login status, reads, recalls, received messages, send results and the answers to the two
 * self-login and online-info queries. The interface says nothing of how the sets are created or
 * shared; that is left to the implementation.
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

/**
 * The listeners of the IM core's events (each set filled with its registered services).
 */
public interface CallbackService {
    OnConnectStatusChangedListenerSet getConnectStatusChangedListeners();

    OnCoreErrorListenerSet getCoreErrorListeners();

    OnLoginStatusChangedListenerSet getLoginStatusChangedListeners();

    OnMessageReadListenerSet getMessageReadListeners();

    OnMessageRecalledListenerSet getMessageRecalledListeners();

    OnMessageReceivedListenerSet getMessageReceivedListeners();

    OnMessageSendListenerSet getMessageSendListeners();

    OnQuerySelfLoginDetailListenerSet getQuerySelfLoginDetailListeners();

    OnQueryUserOnlineInfoListenerSet getQueryUserOnlineInfoListeners();
}
