/*
 * Presents an image message body as an SDK picture message. One picture wrapper is built at
 * construction and returned by every getOriPicture call.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;

/**
 * 图片消息实现类
 */
public class PictureMessageImpl extends SDPMessageImpl<ImageBody> implements IPictureMessage {
    /** 图片传输实例 */
    private PictureFileImpl mFile;

    public PictureMessageImpl(IMMessage message) {
        super(message);
        mFile = new PictureFileImpl(mBody);
    }

    @Override
    public boolean isBurn() {
        // Burn state is taken from the core message, not from the image body.
        return mMessage.isBurn();
    }

    /**
     * 得到剩余时间
     */
    @Override
    public int getDefaultRemainTime() {
        return mBody.getDefaultRemainTime();
    }

    @Override
    public PictureFileImpl getOriPicture() {
        return mFile;
    }

}
