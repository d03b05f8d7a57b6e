/*
 * Unchecked exception for contact business failures, carrying an optional int code such as
 * ERROR_ADD_SELF or ERROR_MODIFY_DEFAULT_VALUE.
 */
package nd.sdp.android.im.sdk.exception;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Desc: 联系人业务异常
 */
public class ContactBizException extends RuntimeException {

    /**
     * 修改默认值
     */
    public static final int ERROR_MODIFY_DEFAULT_VALUE = 101;
    /**
     * 添加自己
     */
    public static final int ERROR_ADD_SELF = 100;
    /**
     * Stays 0 when the exception is built from a message, cause or ResourceException alone.
     */
    int code;

    public int getCode() {
        return code;
    }

    public ContactBizException(String msg){
        super(msg);
    }

    public ContactBizException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /**
     * Leaves the message null, so only the code identifies the error.
     */
    public ContactBizException(int code) {
        this.code = code;
    }

    public ContactBizException(String s, Throwable cause) {
        super(s, cause);
    }

    public ContactBizException(Throwable cause) {
        super(cause);
    }

    public ContactBizException(ResourceException e) {
        super(e);
    }
}
