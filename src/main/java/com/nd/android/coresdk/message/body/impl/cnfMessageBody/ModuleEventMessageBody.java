/*
 * Message body whose content is a JSON object. Processing reads its event_name field, then sends
 * the whole content under the key event_param as an event of that name through EventLogger. It
 * then reports the message finished.
 */
package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.proxylayer.event.EventLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleEventMessageBody extends BaseCNFBody {
    public ModuleEventMessageBody() {
        super();
        mContentType = "event/json";
    }

    /**
     * optString gives an empty string when event_name is missing. Content that is not valid JSON
     * has its stack trace printed and yields null. processBusiness still passes that null to
     * sendEvent.
     */
    private String getEventName() {
        String eventName = null;
        try {
            JSONObject jo = new JSONObject(mContent);
            eventName = jo.optString("event_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventName;
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage msg) {
        String eventName = getEventName();

        Map<String, String> map = new HashMap<>();
        map.put("event_param", mContent);
        EventLogger.sendEvent(AppContext.getContext(), eventName, map);
        return ProcessorResult.FINISH;
    }
}
