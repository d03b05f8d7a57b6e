/*
 * Stores the burn-after-read time as the original header text, accepting only values that parse to
 * a positive integer; isBurn and getHeaderString depend on that stored text being non-empty.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.core.utils.NumberUtils;

/**
 * 阅后即焚
 */
public class MessageHeader_BurnAfterRead extends BaseMessageHeader {
    public static final String KEY = "Message-BurnAfterRead";
    private String mBurnTime;

    public MessageHeader_BurnAfterRead() {
        mKey = KEY;
        mIsAddOnSend = true;
    }

    public int getBurnTime() {
        // Parses the stored text again on every call, e.g. stored "30" yields 30.
        return NumberUtils.toInt(mBurnTime);
    }

    @Override
    public String getHeaderString() {
        if (isBurn()) {
            return mBurnTime;
        } else {
            return null;
        }
    }

    public boolean isBurn() {
        return !TextUtils.isEmpty(mBurnTime);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);

        int burnTime = NumberUtils.toInt(value);
        // Zero or negative values are ignored and any earlier time stays, so "0" set after "30"
        // still leaves a burn time of 30.
        if (burnTime > 0) {
            mBurnTime = value;
        }
    }
}
