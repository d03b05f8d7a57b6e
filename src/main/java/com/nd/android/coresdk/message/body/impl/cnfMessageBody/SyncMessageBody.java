/*
 * Message body with content type docsync/json. Processing ignores the body's own content and sends
 * the whole raw message, under the key msg, as a receive_customIMMessage event through
 * EventLogger. It then reports the message finished.
 */
package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.proxylayer.event.EventLogger;

import java.util.HashMap;
import java.util.Map;

public class SyncMessageBody extends BaseCNFBody {

    public static final String EVENT_NAME = "receive_customIMMessage";

    public SyncMessageBody() {
        super();
        mContentType = "docsync/json";
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage msg) {
        Map<String, String> map = new HashMap<>();
        // Listeners get the message's raw form here, not just mContent.
        map.put("msg", msg.getRawMessage());
        EventLogger.sendEvent(AppContext.getContext(), EVENT_NAME, map);
        return ProcessorResult.FINISH;
    }
}
