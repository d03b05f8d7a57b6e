package nd.sdp.android.im.sdk.im.conversation;

/**
 * An extra value kept with a conversation under its key, stored as JSON.
 */
public interface ConversationExtraInfo {

    void fromJson(String jsonString);

    String getKey();
}
