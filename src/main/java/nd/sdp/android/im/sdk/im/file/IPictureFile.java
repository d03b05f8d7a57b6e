package nd.sdp.android.im.sdk.im.file;

/**
 * The picture file of a message.
 */
public interface IPictureFile extends ISDPFile {

    int getHeight();

    int getWidth();

    boolean isFullImage();
}
