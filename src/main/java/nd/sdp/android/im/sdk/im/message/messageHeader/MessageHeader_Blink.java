/*
 * Holds an integer code under the Blink-Code header key, parsed from the header text and rendered
 * back as decimal text; the header reports itself as forwardable.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.core.utils.NumberUtils;

/**
 * Blink 消息头
 */
public class MessageHeader_Blink extends BaseMessageHeader {
    public static final String KEY = "Blink-Code";
    /**
     * Integer.MIN_VALUE marks an unset code; isValid compares against it.
     */
    private int mCode = Integer.MIN_VALUE;

    public MessageHeader_Blink() {
        mKey = KEY;
        mIsAddOnSend = true;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String getHeaderString() {
        return mCode + "";
    }

    public boolean isValid() {
        return mCode != Integer.MIN_VALUE;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // The raw text is also handed to the base setValue; only the parsed code drives isValid
        // and getHeaderString.
        mCode = NumberUtils.toInt(value);
    }

    @Override
    public boolean isForwardable() {
        return true;
    }
}
