/*
 * Exposes a file-transfer message's fields through IStreamMessage. Each getter reads straight from
 * the StreamMessageBody that the superclass holds as mBody, so nothing is cached and every value
 * reflects that body at call time.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.StreamMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.IStreamMessage;

/**
 * 文件传输消息实现类
 *
 */
public class StreamMessageImpl extends SDPMessageImpl<StreamMessageBody> implements
        IStreamMessage {

    /**
     * 构造方法
     *
     * @param message IM消息
     */
    public StreamMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public String getFileName() {
        return mBody.getFileName();
    }

    @Override
    public String getMd5() {
        return mBody.getMd5();
    }

    @Override
    public String getSession() {
        return mBody.getSession();
    }

    @Override
    public int getType() {
        return mBody.getType();
    }
}
