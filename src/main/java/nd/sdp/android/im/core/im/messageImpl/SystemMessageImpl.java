/*
 * Wraps a system message whose body carries a command string and JSON content. The command is
 * returned raw or mapped to a SystemNotify value. The group id is parsed from the content on
 * demand and kept in mGid.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import org.json.JSONObject;

/**
 * 系统消息
 *
 */
public class SystemMessageImpl extends SDPMessageImpl<SystemMessageBody> implements
		ISystemMessage {


	/**
	 * -1 means no gid has been found yet, so getGid re-parses the content on every call for as
	 * long as it stays -1.
	 */
	private long mGid = -1;
	/**
	 * 构造方法
	 * 
	 * @param message
	 *            IM消息
	 */
	public SystemMessageImpl(IMMessage message) {
		super(message);
	}

	@Override
	public String getCommand() {
		return mBody.getCommand();
	}

	/**
	 * 获取GID
	 *
	 * @return GID，-1为不存在
	 */
	@Override
	public long getGid() {
        if (mGid == -1) {
            try {
                JSONObject jsonObject = new JSONObject(mBody.getContent());
                if (jsonObject.has("gid")) {
                    mGid = jsonObject.optLong("gid", -1);
                }

                // A top-level gid wins, and info.gid is read only when the top level gave none;
                // for content {"info":{"gid":5}} the result is 5. Content that isn't JSON, or an
                // info that isn't an object, ends in the catch and leaves -1.
                if (mGid == -1 && jsonObject.has("info")) {
                    JSONObject infoObject = jsonObject.optJSONObject("info");
                    mGid = infoObject.optLong("gid", -1);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mGid;
	}

    public JSONObject getJSONObject() {
        return mBody.getJSONObject();
    }

	@Override
	public SystemNotify getSystemNotify() {
		return SystemNotify.getTypeByString(mBody.getCommand());
	}

}
