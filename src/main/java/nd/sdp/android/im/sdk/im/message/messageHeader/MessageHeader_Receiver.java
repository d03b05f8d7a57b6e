/*
 * Builds the Content-Receivers header text by joining the receivers given to setReceivers with
 * commas.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 消息接收者
 */
public class MessageHeader_Receiver extends BaseMessageHeader {
    public static final String CONTENT_RECEIVERS = "Content-Receivers";
    private String[] mReceivers;

    public MessageHeader_Receiver() {
        mKey = CONTENT_RECEIVERS;
        mIsAddOnSend = true;
    }

    @Override
    public String getHeaderString() {
        // A null or empty array gives null; otherwise e.g. {"a","b"} builds "a,b," and the last
        // comma is cut, giving "a,b".
        if (mReceivers != null && mReceivers.length > 0) {
            String temp = "";
            for (String uri : mReceivers) {
                temp = temp.concat(uri).concat(",");
            }
            return temp.substring(0, temp.length() - 1);
        }

        return null;
    }

    public void setReceivers(String[] receivers) {
        this.mReceivers = receivers;
    }
}
