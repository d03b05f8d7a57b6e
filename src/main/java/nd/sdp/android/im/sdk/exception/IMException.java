package nd.sdp.android.im.sdk.exception;

/**
 * imsdk的异常基类
 */
public class IMException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * 错误码
     */
    private int mCode = 0;


    /**
     * @param msg 异常信息
     */
    public IMException(String msg) {
        // The error code stays 0 with this constructor.
        super(msg);
    }


    /**
     * @param code 错误码
     * @param msg 异常信息
     */
    public IMException(final int code, final String msg) {
        super(msg);
        mCode = code;
    }


    /**
     * @return errCode
     */
    public int getCode() {
        return this.mCode;
    }
}
