package nd.sdp.android.im.sdk.im.conversation;

/**
 * A read marker of the conversation (a popup shown until it ends or is read).
 */
public interface ConversationReadExtraInfo extends ConversationExtraInfo {
}
