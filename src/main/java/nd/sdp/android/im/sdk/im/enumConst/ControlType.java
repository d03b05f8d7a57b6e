/*
 * Lists control-message kinds, each keyed by the string carried in the message, and looks a kind
 * up from that string.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import androidx.annotation.NonNull;

public enum ControlType
{
    TYPING("TYPING"),//输入中
    SHAKING("SHAKE_WINDOW"), //窗口抖动
    BURN("BURN_AFTER_READ"),//阅后即焚
    RECALL_MESSAGE("RECALL_MESSAGE"),//撤回
    UPLOAD_TO_SERVER("UPLOAD_TO_SERVER"),// 协同任务,客户端通知服务端开始执行任务
    UPLOAD_TO_SERVER_RESPOND("UPLOAD_TO_SERVER_RESPOND"),// 协同任务,服务端执行完任务通知客户端
    FORCE_OFF_LINE("FORCE_OFF_LINE"),//挤下线
    ;

    private String mKey;

    ControlType(@NonNull String key){
        mKey = key;
    }

    public static ControlType getControlType(String str)
    {
        for (ControlType type : ControlType.values())
        {
            // Matching ignores case and uses the key, not the constant name: "shake_window" gives
            // SHAKING, while "SHAKING" or null gives null.
            if (type.mKey.equalsIgnoreCase(str))
            {
                return type;
            }
        }
        return null;
    }

    public String getString()
    {
        return mKey;
    }
}
