/*
 * Base for custom message headers, each a key and a value that can be written into a header block
 * as one line. Subclasses supply that line's text by overriding getHeaderString. Equality and
 * hashing use only the key and the value, so two headers with the same pair are equal whatever
 * their send or forward flags.
 */
package nd.sdp.android.im.core.im.messageImpl.messageHeader;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 消息自定义头的基类
 *
 */
public class BaseMessageHeader implements Serializable {

    /**
     * Must stay non-null, because equals and hashCode call methods on it without a null check.
     */
    protected String mKey = "";
    protected String mValue;
    protected boolean mIsAddOnSend = false;

    private static final String LINE_SEPARATOR = "\r\n";

    /**
     * 附加在消息头后面
     */
    public void appendHeader(StringBuilder builder) {
        // Writes key, colon, text and CRLF: with key "a" and text "b" it appends "a:b\r\n". Null
        // or empty text appends nothing, and this base class returns null.
        String headerString = getHeaderString();

        if (!TextUtils.isEmpty(headerString)) {
            builder.append(mKey);
            builder.append(":");
            builder.append(headerString);
            builder.append(LINE_SEPARATOR);
        }
    }

    public String getHeaderString() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof BaseMessageHeader)) {
            return false;
        }

        BaseMessageHeader myMessageHeader = (BaseMessageHeader) o;

        if (!mKey.equals(myMessageHeader.mKey)) {
            return false;
        }

        if (mValue != null ? !mValue.equals(myMessageHeader.mValue)
                : myMessageHeader.mValue != null) {
            return false;
        }

        return true;
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public int hashCode() {
        int result = mKey.hashCode();
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    public boolean isAddOnSend() {
        return mIsAddOnSend;
    }

    /**
     * 是否能被转发
     *
     * @return true-支持转发，false-不支持转发
     */
    public boolean isForwardable(){
        return false;
    }

    public void setAddOnSend(boolean addOnSend) {
        mIsAddOnSend = addOnSend;
    }

    public void setValue(String value) {
        mValue = value;
    }

}
