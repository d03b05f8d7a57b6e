/*
 * Read-only view of a picture message, exposing its original picture file.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * A picture message (img/xml).
 */
public interface IPictureMessage extends ISDPMessage {

    IPictureFile getOriPicture();
}
