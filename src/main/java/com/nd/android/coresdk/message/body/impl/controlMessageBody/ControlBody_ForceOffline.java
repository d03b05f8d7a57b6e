/*
 * Control body for a forced logout. When received, it notifies the dispatcher and then ends the
 * login session. When sent, it encodes the command, the platform name, the current client time and
 * a point id. Unlike the base defaults, it asks for feedback and sends through a NotifySender.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.ClientContext;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.sender.impl.NotifySender;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.base.session.LoginSessionManager;

public class ControlBody_ForceOffline extends ControlBody {


	private static final long serialVersionUID = -5699312269741403332L;
    /**
     * Zero until setPointId is called; putValue writes it under the "point_id" key.
     */
    private long mPointId;

    public ControlBody_ForceOffline() {
        
        mIsNeedFeedback = true;
        mControlType = FORCE_OFF_LINE;
        mSender = new NotifySender();
    }
    
    public long getPointId() {
    
        return mPointId;
    }
    
    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage imMsg) {
        
        // Dispatcher listeners are notified before the logout call, and FINISH is returned
        // whatever either call does.
        MessageDispatcher.instance.onForceOffLine();

		LoginSessionManager.getInstance().logout();
		
		return ProcessorResult.FINISH;
    }
    
    @Override
    public void putValue (JSONObject json) throws JSONException {

        json.put("cmd", FORCE_OFF_LINE);
        json.put("from", "android");
        json.put("time", ClientContext.getInstance().getCurrentTime());
        json.put("point_id", mPointId);
    }
    
    public void setPointId(long pointId) {
    
        mPointId = pointId;
    }
}
