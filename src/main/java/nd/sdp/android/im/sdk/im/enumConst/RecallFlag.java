/*
 * Recall states of a message with numeric codes from 0 to 7, and lookup from a code.
 */
package nd.sdp.android.im.sdk.im.enumConst;

public enum RecallFlag {
    RECALL_NONE(0),//未撤回
    RECALLING(1),//正在撤回中
    RECALL_SUCCESS(2),//撤回成功
    RECALL_FAILED(3),//撤回失败
    RECALL_TIMEOUT(4),//主动取消
    RECALL_RECEIVED(5),//发送方接收到主动撤回消息
    RECALL_NO_RESPONSE(6),//发送撤回消息没有返回
    RECALL_NO_PERMISSION(7),//没有撤回权限
    ;

    private int mValue;
    RecallFlag(int value){
        mValue = value;
    }

    public static RecallFlag getType(int value){
        for (RecallFlag type : RecallFlag.values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        // Codes outside 0..7 return null, so callers must check the result.
        return null;
    }

    public int getValue() {
        return mValue;
    }
}
