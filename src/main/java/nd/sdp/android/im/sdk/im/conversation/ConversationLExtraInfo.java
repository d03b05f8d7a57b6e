package nd.sdp.android.im.sdk.im.conversation;

/**
 * An extra info kept with a conversation under the key "L".
 */
public interface ConversationLExtraInfo extends ConversationExtraInfo {
}
