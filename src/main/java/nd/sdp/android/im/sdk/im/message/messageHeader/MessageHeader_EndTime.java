/*
 * Parses the Popup-EndingTime header text into a long end time; isValid reports whether that time
 * is positive, so a header never set, which keeps 0, counts as invalid.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.core.utils.NumberUtils;

/**
 * Popup 结束时间
 */
public class MessageHeader_EndTime extends BaseMessageHeader {
    public static final String KEY = "Popup-EndingTime";
    private long mEndTime;

    public MessageHeader_EndTime() {
        mKey = KEY;
        mIsAddOnSend = true;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public boolean isValid() {
        return mEndTime>0;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        mEndTime = NumberUtils.toLong(value);
    }
}
