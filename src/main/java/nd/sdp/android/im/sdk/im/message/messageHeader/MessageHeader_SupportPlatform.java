/*
 * Carries the Support-Platform header as plain text, returned unchanged by getHeaderString and
 * getSupportPlatform; setValue passes the value on to the base class.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

public class MessageHeader_SupportPlatform extends BaseMessageHeader {
    public static final String KEY = "Support-Platform";

    public MessageHeader_SupportPlatform() {
        mKey = KEY;
        mIsAddOnSend = true;
    }

    @Override
    public String getHeaderString() {
        return mValue;
    }

    public String getSupportPlatform() {
        return mValue;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        if (TextUtils.isEmpty(value)) {
        }
    }
}
