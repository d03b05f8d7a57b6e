package nd.sdp.android.im.sdk.im.file;

/**
 * The audio file of a message.
 */
public interface IAudioFile extends ISDPFile {

    int getDuration();
}
