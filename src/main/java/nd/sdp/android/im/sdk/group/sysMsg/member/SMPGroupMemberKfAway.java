/*
 * Handles the AI_CONV_NO_KF system message and is registered as an ISysMsgProcessProxy service.
 * setContent parses the JSON payload into a conversation id and a business id. The message reports
 * priority 0 and asks to be stored.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import androidx.annotation.Keep;

import com.nd.sdp.android.proxylayer.msgProxy.ISysMsgProcessProxy;
import com.nd.sdp.android.serviceloader.annotation.Service;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@Service(value = ISysMsgProcessProxy.class)
public class SMPGroupMemberKfAway implements ISysMsgProcessProxy {
    public static final String Command = "AI_CONV_NO_KF";

    private String mConversationId;
    private long mBussinessId;

    @Override
    public void procBusiness() {
    }

    @Override
    public String getCommand() {
        return Command;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean needStore() {
        return true;
    }

    @Override
    public void setContent(String s) {
        try {
            // Invalid JSON leaves both fields at their prior values. Missing keys give an empty id
            // and a business id of 0.
            JSONObject object = new JSONObject(s);
            mConversationId = object.optString("conv_id");
            mBussinessId = object.optLong("biz_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
