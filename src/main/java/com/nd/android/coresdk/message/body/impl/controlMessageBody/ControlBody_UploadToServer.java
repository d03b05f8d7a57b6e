/*
 * Upload request control body sent through a NotifySender; its JSON holds the command name plus
 * every entry of the map given to setParam.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.nd.android.coresdk.message.sender.impl.NotifySender;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_UploadToServer extends ControlBody {
    
    
    private static final long serialVersionUID = -1264689664190803950L;

    public ControlBody_UploadToServer() {

        mControlType = UPLOAD_TO_SERVER;
        mSender = new NotifySender();
    }
    
    @Override
    public void putValue(JSONObject json) throws JSONException {

        json.put("cmd", UPLOAD_TO_SERVER);
        if (null != mParams) {
            
            // Entries are written after "cmd", so a map key "cmd" overwrites the command value,
            // and JSONObject.put with a null value removes that key.
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                
                json.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
