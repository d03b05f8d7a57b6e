package nd.sdp.android.im.core.noDisturb;

/**
 * The no-disturb state of one conversation on the server: status 1 muted, 0 not.
 */
public class NoDisturbEntry {
    public String conversationId;
    public int status;
}
