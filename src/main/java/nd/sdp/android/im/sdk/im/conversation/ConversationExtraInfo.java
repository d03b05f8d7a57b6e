package nd.sdp.android.im.sdk.im.conversation;

/**
 * An extra value kept with a conversation under its key, stored as JSON.
 */
public interface ConversationExtraInfo {

    void fromJson(String jsonString);

    String getKey();

    /**
     * Whether the info is in force (a draft with text, a no-disturb that is on, a popup not yet
     * ended).
     */
    boolean isValid();
}
