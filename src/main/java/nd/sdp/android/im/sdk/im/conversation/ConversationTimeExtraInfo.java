package nd.sdp.android.im.sdk.im.conversation;

/**
 * A time that counts as the conversation's latest activity (a draft's time).
 */
public interface ConversationTimeExtraInfo extends ConversationExtraInfo {
    long getTime();
}
