package nd.sdp.android.im.sdk.im.conversation;

/**
 * The conversation as the IM SDK's own classes hold it.
 */
public interface Conversation extends Conversation2 {
}
