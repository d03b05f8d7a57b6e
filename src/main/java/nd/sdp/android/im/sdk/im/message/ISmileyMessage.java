/*
 * Read-only view of a sticker message: its original and thumbnail sources, thumbnail size, and
 * whether it may be forwarded.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A smiley (sticker) message (smiley/xml).
 */
public interface ISmileyMessage extends ISDPMessage {

    String getOriginalMime();

    String getOriginalSrc();

    String getSummary();

    int getThumbHeight();

    String getThumbMime();

    String getThumbSrc();

    int getThumbWidth();

    boolean isForwardable();
}
