/*
 * Turns a received ctl/json text into the control body named by its "cmd" field. A static table
 * maps each known command to its body class. parseBody reads only "cmd" to choose the class,
 * creates an instance and stores the whole received text in it. A missing or unknown command, bad
 * JSON or a class that cannot be created gives null.
 */
package com.nd.android.coresdk.message.parser.impl;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Burn;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Recall;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Shaking;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Typing;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UpdateFlag;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UploadToServer;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UploadToServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the control body (ctl/json) its "cmd" names, holding the received json; null for a
 * command it doesn't know.
 */
public class ControlBodyParser extends BaseBodyParser<ControlBody> {
    /**
     * Filled once when the class loads and only read afterward. To support a new command, add its
     * entry to the static block below.
     */
    private static final Map<String, Class<? extends ControlBody>> BODIES = new HashMap<>();

    static {
        BODIES.put(ControlBody.BURN, ControlBody_Burn.class);
        BODIES.put(ControlBody.SHAKING, ControlBody_Shaking.class);
        BODIES.put(ControlBody.FORCE_OFF_LINE, ControlBody_ForceOffline.class);
        BODIES.put(ControlBody.TYPING, ControlBody_Typing.class);
        BODIES.put(ControlBody.RECALL_MESSAGE, ControlBody_Recall.class);
        BODIES.put(ControlBody.UPDATE_MSG_FLAG, ControlBody_UpdateFlag.class);
        BODIES.put(ControlBody.UPLOAD_TO_SERVER, ControlBody_UploadToServer.class);
        BODIES.put(ControlBody.UPLOAD_TO_SERVER_RESPOND, ControlBody_UploadToServerResponse.class);
    }

    public ControlBodyParser() {
        // Hands the content type ctl/json to the base parser.
        super("ctl/json");
    }

    @Override
    public ControlBody parseBody(String content) {
        try {
            // optString gives a default when "cmd" is absent instead of throwing, so only the
            // table lookup decides between a body and null.
            Class<? extends ControlBody> type = BODIES.get(new JSONObject(content).optString("cmd"));
            if (type == null) {
                return null;
            }
            // newInstance needs an accessible no-argument constructor. Without one, the caught
            // exceptions below make the result null.
            ControlBody body = type.newInstance();
            // The body receives the full JSON text, not only the command.
            body.setContent(content);
            return body;
        } catch (JSONException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
}
