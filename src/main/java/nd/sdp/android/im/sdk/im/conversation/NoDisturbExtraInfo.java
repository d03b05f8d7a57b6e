package nd.sdp.android.im.sdk.im.conversation;

/**
 * Whether the conversation is muted.
 */
public interface NoDisturbExtraInfo extends ConversationExtraInfo {
    boolean isNoDisturb();

    void setNoDisturb(boolean noDisturb);
}
