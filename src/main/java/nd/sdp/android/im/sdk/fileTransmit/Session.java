package nd.sdp.android.im.sdk.fileTransmit;

/**
 * A session of the content service that a conversation's files are uploaded under: its id and
 * the folder path it may write to.
 */
public class Session {
    private String session;
    private String path;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
