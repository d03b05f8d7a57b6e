/*
 * Message send and receive states with numeric codes, lookup from a code, and a short text
 * description.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import androidx.annotation.NonNull;

/**
 * <p>Description:消息状态</p>
 *
 */
public enum MessageStatus
{
    SEND_SENDING(1),
    SEND_FAIL(2),
    SEND_SUCCESS(3),
    SEND_FORBIDDEN(4),
    RECEIVED(6);

    private int mValue = 0;
    MessageStatus(int value) {
        this.mValue = value;
    }
    @NonNull
    public static MessageStatus getType(int status){
        for (MessageStatus type : MessageStatus.values()) {
            if (type.mValue == status) {
                return type;
            }
        }
        // Unknown codes, including 5, which no constant uses, fall back to SEND_SUCCESS, so the
        // result is never null.
        return SEND_SUCCESS;
    }

    public String getDesc(){
        if(mValue == MessageStatus.SEND_FAIL.getValue()){
            return "send fail";
        } else if(mValue == MessageStatus.SEND_SENDING.getValue()){
            return "sending";
        } else if(mValue == MessageStatus.SEND_SUCCESS.getValue()){
            return "send success";
        }else if(mValue == MessageStatus.SEND_FORBIDDEN.getValue()){
            return "forbidden";
        }
        // RECEIVED has no description and gets an empty string.
        return "";
    }
    public int getValue() {
        return mValue;
    }
}
