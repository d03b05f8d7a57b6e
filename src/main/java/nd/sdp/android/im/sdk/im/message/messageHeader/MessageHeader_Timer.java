/*
 * Marks a message as timed by the Message-Timer header: only the text true, in any letter case,
 * turns the flag on, and only then is "true" emitted as header text.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

public class MessageHeader_Timer extends BaseMessageHeader {
    public static final String KEY = "Message-Timer";
    private boolean mIsTimer = false;

    public MessageHeader_Timer() {
        mKey = KEY;
        mIsAddOnSend = true;
    }

    @Override
    public String getHeaderString() {
        return mIsTimer ? "true" : null;
    }

    public boolean isTimer() {
        return mIsTimer;
    }

    /**
     * 消息定时发送消息时，设置该Timer
     *
     * @param value the value
     */
    @Override
    public void setValue(String value) {
        super.setValue(value);
        if (value != null && value.equalsIgnoreCase("true")) {
            mIsTimer = true;
        } else {
            // Null and any other text reset the flag, so a later setValue can clear it.
            mIsTimer = false;
        }
    }
}
