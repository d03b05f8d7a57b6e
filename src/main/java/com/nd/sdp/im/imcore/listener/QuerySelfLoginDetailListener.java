package com.nd.sdp.im.imcore.listener;

import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import java.util.List;

/**
 * Told by the IM core through OnQuerySelfLoginDetailListenerSet; implementations are registered as services.
 */
public interface QuerySelfLoginDetailListener {

    void onResponse(List<LoginDetailItem> userDetailList);
}
