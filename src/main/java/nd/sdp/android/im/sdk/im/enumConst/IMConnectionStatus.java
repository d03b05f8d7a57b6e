/*
 * Represents IM connection states by numeric code, with lookup from a code.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * <p>Description: IM连接状态</p>
 *
 */
public enum IMConnectionStatus
{
    CONNECT(1),//已连接
    CONNECTING(2),//连接中
    RECEIVING(3),//接收中
    DISCONNECT(4);//未连接

    private int mValue;
    IMConnectionStatus(int value){
        mValue = value;
    }

    public static IMConnectionStatus getStatus(int value){
        for (IMConnectionStatus status : IMConnectionStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        // Any unknown code, such as 0, is treated as disconnected.
        return DISCONNECT;
    }

    public int getValue() {
        return mValue;
    }
}
