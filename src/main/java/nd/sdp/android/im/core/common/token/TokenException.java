package nd.sdp.android.im.core.common.token;

/**
 * No token could be had for a file transfer.
 */
public class TokenException extends Exception {
    public TokenException(String message) {
        super(message);
    }
}
