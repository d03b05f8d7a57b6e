/*
 * Exposes a folder message body through the SDK directory interface. Dentry id, URL and name are
 * read straight from the core body on each call, with nothing cached here.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.DirectoryMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.IDirectoryMessage;

/**
 * 文件夹消息
 */
public class DirectoryMessageImpl extends SDPMessageImpl<DirectoryMessageBody> implements IDirectoryMessage {
    public DirectoryMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public String getDentryId() {
        return mBody.getDentryId();
    }

    @Override
    public String getUrl() {
        return mBody.getUrl();
    }

    @Override
    public String getName() {
        return mBody.getName();
    }
}
