package nd.sdp.android.im.core.common.session.impl;

import nd.sdp.android.im.sdk.fileTransmit.Session;

/**
 * Sessions of an official account's (psp) domain, from the IM server.
 */
public class OfficialSessionGetter extends AbstractSessionGetter {

    @Override
    Session doGetSessionFromServer(String area) {
        return SessionRequester.request("${IMBaseUrl}file_sessions/psp/${id}", area);
    }
}
