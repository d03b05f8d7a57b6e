/*
 * Exposes a link message body through the SDK link interface, reading each text field directly
 * from the core body on every call.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.LinkMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;

/**
 * 链接消息
 */
public class LinkMessageImpl extends SDPMessageImpl<LinkMessageBody> implements ILinkMessage {
    public LinkMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public String getDisplayText() {
        return mBody.getDisplayText();
    }

    @Override
    public String getFrom() {
        return mBody.getFrom();
    }

    @Override
    public String getPcUrl() {
        return mBody.getPcUrl();
    }

    @Override
    public IPictureFile getPictureFile() {
        // Returns null when the body carries no image. Otherwise a new PictureFileImpl wraps the
        // body's image on every call, so callers should not rely on getting the same object twice.
        if (mBody.getImageBody() == null) {
            return null;
        }
        return new PictureFileImpl(mBody.getImageBody());
    }

    @Override
    public String getSummary() {
        return mBody.getSummary();
    }

    @Override
    public String getTitle() {
        return mBody.getTitle();
    }

    @Override
    public String getUrl() {
        return mBody.getUrl();
    }
}
