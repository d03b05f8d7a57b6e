package com.nd.android.coresdk.message.forward;

import android.net.Uri;

import com.nd.android.coresdk.common.environmentConfig.ConfigPropertyReader;
import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.sdp.android.proxylayer.rest.RestExecutorProvider;

/**
 * The forward resources on the IM server (the IM_SERVER_URL setting): a batch of forwarded
 * messages is kept there under a resource id, which the forwarding message carries.
 */
public final class ForwardResourceHelper {
    private static final String PROPERTY_IM_SERVER_URL = "IM_SERVER_URL";

    private ForwardResourceHelper() {
    }

    private static String getResourceUri() {
        return ConfigPropertyReader.getProperty(PROPERTY_IM_SERVER_URL) + "forward_resources";
    }

    public static ForwardResponse createResource(ForwardMessageContainer container) throws ProxyException {
        return RestExecutorProvider.getExecutor().post(getResourceUri(), container, null, ForwardResponse.class);
    }

    public static ForwardMessageContainer queryResource(String rid) throws ProxyException {
        return RestExecutorProvider.getExecutor().get(getResourceUri() + "/" + Uri.encode(rid), null,
                ForwardMessageContainer.class);
    }
}
