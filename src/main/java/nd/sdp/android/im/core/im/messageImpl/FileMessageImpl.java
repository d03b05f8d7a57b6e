/*
 * Presents a file-transfer message body as an SDK file message.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.file.interfaces.info.IFileInfo;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;

/**
 * 文件类型消息的impl
 */
public class FileMessageImpl extends SDPMessageImpl<FileBody<IFileInfo,FileBody>> implements IFileMessage {
    /** 文件实例 */
    private SDPFileImpl mFile;

    public FileMessageImpl(IMMessage message) {
        super(message);
        // The file wrapper is built once from the body the base constructor extracted, so every
        // getFile call returns this same instance.
        mFile = new SDPFileImpl(mBody);
    }

    @Override
    public ISDPFile getFile() {
        return mFile;
    }
}
