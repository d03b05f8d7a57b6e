package nd.sdp.android.im.sdk.im.conversation;

/**
 * An extra info kept with a conversation under the key "K".
 */
public interface ConversationKExtraInfo extends ConversationExtraInfo {
}
