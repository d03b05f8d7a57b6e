/*
 * Message body that passes data on as a named event. setData fills the event name, content and
 * header. processBusiness then sends the content and header through EventLogger under that event
 * name and reports the message finished.
 */
package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.proxylayer.event.EventLogger;

import java.util.HashMap;
import java.util.Map;

public class DispatchMessageBody extends BaseCNFBody {

    @Transient
    private String mEvent;
    @Transient
    private String mHeader;

    public DispatchMessageBody() {
        super();
        mContentType = "event";
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage msg) {
        // The map is built from whatever setData stored, so a header that was never set goes in as
        // null.
        Map<String, String> map = new HashMap<>();
        map.put("content", mContent);
        map.put("header", mHeader);
        EventLogger.sendEvent(AppContext.getContext(), mEvent, map);
        return ProcessorResult.FINISH;
    }

    public void setData(String eventName, String content, String header) {
        mEvent = eventName;
        mContent = content;
        mHeader = header;
    }
}
