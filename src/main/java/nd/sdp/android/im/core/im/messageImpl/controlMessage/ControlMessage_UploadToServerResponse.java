/*
 * Reads a server's reply to a file upload request. The error code and description, the file name
 * and the upload status are each taken directly from the typed control body.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UploadToServerResponse;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.message.IUploadToServerResponse;

/**
 * The type argument makes mBody a ControlBody_UploadToServerResponse, so the getters below call
 * its methods without a cast.
 */
public class ControlMessage_UploadToServerResponse extends ControlMessageImpl<ControlBody_UploadToServerResponse> implements IUploadToServerResponse {

    /**
     * 构造方法
     *
     * @param message IM消息
     */
    public ControlMessage_UploadToServerResponse(IMMessage message) {
        super(message);
    }

    @Override
    public int getErrorCode() {

        return mBody.getErrorCode();
    }

    @Override
    public String getErrorDesc() {

        return mBody.getErrorDesc();
    }

    @Override
    public String getFileName() {

        return mBody.getFileName();
    }

    @Override
    public int getUploadStatus() {

        return mBody.getUploadStatus();
    }
}
