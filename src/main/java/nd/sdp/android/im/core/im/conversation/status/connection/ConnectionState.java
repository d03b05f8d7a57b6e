package nd.sdp.android.im.core.im.conversation.status.connection;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * The IM connection's state as the IM core has it.
 */
public class ConnectionState implements SingleInstantiatable {
    public boolean isConnected() {
        return IMCore.instance.getConnectService().getStatus() == IMConnectionLayerStatus.Connected;
    }
}
