package nd.sdp.android.im.core.common.session.impl;

import nd.sdp.android.im.sdk.fileTransmit.Session;

/**
 * Sessions of the user's own conversations, from the IM server.
 */
public class PersonSessionGetter extends AbstractSessionGetter {

    @Override
    Session doGetSessionFromServer(String conversationId) {
        return SessionRequester.request("${IMBaseUrl}file_sessions/conversations/${id}", conversationId);
    }
}
