package nd.sdp.android.im.sdk.im.message;

/**
 * What SmileyMessageImpl implements.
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
