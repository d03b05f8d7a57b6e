package nd.sdp.android.im.sdk.im.message;

/**
 * A box message (box/xml) of an official account.
 */
public interface IBoxMessage extends ISDPMessage {

    String getBusiness();

    String getDataHref();

    BoxDisplay getDisplayStyle();

    /**
     * How a box message is laid out: inside a chat bubble, without one, or across the row.
     */
    enum BoxDisplay {
        DISPLAY_IN_BUBBLE,
        DISPLAY_NO_BUBBLE,
        MATCH_PARENT
    }
}
