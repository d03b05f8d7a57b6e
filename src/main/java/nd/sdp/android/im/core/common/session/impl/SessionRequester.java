package nd.sdp.android.im.core.common.session.impl;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.sdk.fileTransmit.Session;

/**
 * Asks the IM server (GlobalHttpConfig's "IMBaseUrl") for a session; null when the request
 * fails.
 */
final class SessionRequester {

    private SessionRequester() {
    }

    static Session request(String uri, String id) {
        ClientResource resource = new ClientResource(uri);
        resource.bindArgument("id", id);
        try {
            return resource.get(Session.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }
}
