/*
 * Base for control message bodies: each carries a control type tag and optional string parameters,
 * is encoded as a JSON object and reports the content type "ctl/json". Subclasses set mControlType
 * in their constructors and fill the JSON by overriding putValue, which encode calls on a fresh
 * object. The constructor turns off saving, feedback and conversation display and uses a
 * DefaultSender, and a subclass constructor, which runs after it, can switch any of these back on.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import androidx.annotation.Keep;

import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.sender.impl.DefaultSender;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public abstract class ControlBody extends BaseBody {

    public static final String BURN = "BURN_AFTER_READ";
    public static final String SHAKING = "SHAKE_WINDOW";
    public static final String FORCE_OFF_LINE = "FORCE_OFF_LINE";
    public static final String TYPING = "TYPING";
    public static final String RECALL_MESSAGE = "RECALL_MESSAGE";
    public static final String UPDATE_MSG_FLAG = "UPDATE_MSG_FLAG";
    public static final String UPLOAD_TO_SERVER = "UPLOAD_TO_SERVER";
    public static final String UPLOAD_TO_SERVER_RESPOND = "UPLOAD_TO_SERVER_RESPOND";

    private static final long serialVersionUID = 2220254661760140122L;
    /**
     * Set by each subclass constructor; getControlType returns it unchanged, so it is null if a
     * subclass never sets it.
     */
    protected String mControlType;
    /**
     * setParam stores the map reference itself, so changes made to that map later show up in the
     * next encode of a subclass that copies it.
     */
    protected Map<String, String> mParams;

    public ControlBody() {

        mIsNeedSaveDb = false;
        mIsNeedFeedback = false;
        mIsNeedShowInConversation = false;
        mSender = new DefaultSender();
    }

    @Override
    public String encode() {
        JSONObject json = new JSONObject();
        // A JSONException from putValue is printed and swallowed, so encode still returns the keys
        // added before the failure; with the default putValue the result is "{}".
        try {
            putValue(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    protected void putValue(JSONObject json) throws JSONException {

    }

    public String getControlType() {
        return mControlType;
    }

    public void setParam(Map<String, String> params) {
        mParams = params;
    }

    @Override
    public String getContentType() {

        return "ctl/json";
    }

}
