/*
 * Message body with content type tel/json. When processed, it passes its content unparsed, under
 * the key msg, as a receive_tel_message event through EventLogger, then reports the message
 * finished.
 */
package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.proxylayer.event.EventLogger;

import java.util.HashMap;
import java.util.Map;

public class TelMessageBody extends BaseCNFBody {

    private static final String EVENT_NAME = "receive_tel_message";

    public TelMessageBody() {
        super();
        mContentType = "tel/json";
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage msg) {
        Map<String, String> map = new HashMap<>();
        // Unlike the sync body, only this body's content is sent, not the raw message.
        map.put("msg", mContent);
        EventLogger.sendEvent(AppContext.getContext(), EVENT_NAME, map);
        return ProcessorResult.FINISH;
    }
}
