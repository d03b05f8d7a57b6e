/*
 * Reads the Performance-dentryid header, a JSON object naming a dentry id, a service name and a
 * begin and end time, and decides through isValid whether that style applies now. setValue parses
 * the fields; isValid checks them against the current clock.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import com.nd.sdp.im.common.utils.time.TimeUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

import org.json.JSONObject;

/** 动态解析样式 */
public class MessageHeader_PerformanceStyle extends BaseMessageHeader {
    public static final String KEY = "Performance-dentryid";
    private String mDentryId;
    private String mServiceName;

    private long mBeginTime;
    private long mEndTime;

    {
        // An instance initializer, so the key is set whichever constructor runs.
        mKey = KEY;
    }

    public MessageHeader_PerformanceStyle() {
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public String getDentryId() {
        return mDentryId;
    }

    public long getEndTime() {
        return mEndTime;
    }

    @Override
    public String getHeaderString() {
        return mValue;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public boolean isValid() {
        //校验dentryid合法性
        if (TextUtils.isEmpty(mDentryId)) {
            return false;
        }

        if (TextUtils.isEmpty(mServiceName)) {
            return false;
        }

        // The window is inclusive at both ends; if setValue never parsed anything, mEndTime stays
        // 0 and any current time fails here.
        if (System.currentTimeMillis() > mEndTime) {
            return false;
        }

        if (System.currentTimeMillis() < mBeginTime) {
            return false;
        }

        return true;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(value);
                // optString yields an empty string for a missing key, which isValid then rejects.
                mDentryId = object.optString("dentryid");
                mServiceName = object.optString("servicename");

                mBeginTime = TimeUtils.parseTime(object.optString("begin"));
                mEndTime = TimeUtils.parseTime(object.optString("end"));

            } catch (Exception e) {
                // On a parse failure, fields read before the error keep their new values and the
                // rest keep earlier ones.
                e.printStackTrace();
                Logger.e(MessageHeader_PerformanceStyle.class.getSimpleName(), value);
            }
        }
    }
}
