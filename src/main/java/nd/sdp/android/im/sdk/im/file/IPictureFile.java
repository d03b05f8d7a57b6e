package nd.sdp.android.im.sdk.im.file;

/**
 * What PictureFileImpl implements.
 */
public interface IPictureFile extends ISDPFile {

    int getHeight();

    int getWidth();

    boolean isFullImage();
}
