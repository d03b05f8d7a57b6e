package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * What PictureMessageImpl implements.
 */
public interface IPictureMessage extends ISDPMessage {

    IPictureFile getOriPicture();
}
