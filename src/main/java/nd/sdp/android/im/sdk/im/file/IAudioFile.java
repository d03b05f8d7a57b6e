package nd.sdp.android.im.sdk.im.file;

/**
 * What AudioFileImpl implements.
 */
public interface IAudioFile extends ISDPFile {

    int getDuration();
}
