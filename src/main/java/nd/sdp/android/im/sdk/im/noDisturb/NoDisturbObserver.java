package nd.sdp.android.im.sdk.im.noDisturb;

/**
 * Told when a conversation is muted or unmuted.
 */
public interface NoDisturbObserver {
    void onNoDisturbChanged(String conversationId, boolean isNoDisturb);
}
