/*
 * Supplies the host and port of the IM routing server and is registered as the HostInfoListener
 * service. Both values are read from configuration properties on every call, so a changed property
 * takes effect on the next call, and each falls back to a built-in default when unset.
 */
package com.nd.android.coresdk.common.environmentConfig;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.common.utils.string.StringParser;
import com.nd.sdp.im.imcore.listener.HostInfoListener;

@Keep
@Service(HostInfoListener.class)
public class SocketConfig implements HostInfoListener {
    private static final String PROPERTY_IM_LBS_HOST = "IM_LBS_HOST";
    private static final String IM_LBS_HOST = "chat-router.example";

    private static final String PROPERTY_IM_LBS_HOST_PORT = "IM_LBS_HOST_PORT";
    private static final int IM_LBS_HOST_PORT = 443;


    @Override
    public String getHost() {
        String host = ConfigPropertyReader.getProperty(PROPERTY_IM_LBS_HOST);
        // A null or empty property selects the default host.
        if (TextUtils.isEmpty(host)) {
            host = IM_LBS_HOST;
        }
        return host;
    }

    @Override
    public int getPort() {
        String tPort = ConfigPropertyReader.getProperty(PROPERTY_IM_LBS_HOST_PORT);
        int port = StringParser.parseInt(tPort);
        // Zero is treated as unset, so an explicit 0 and any text that StringParser turns into 0
        // both give 443.
        if (port == 0) {
            port = IM_LBS_HOST_PORT;
        }
        return port;
    }
}
