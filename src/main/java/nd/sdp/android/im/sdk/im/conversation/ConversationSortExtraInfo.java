package nd.sdp.android.im.sdk.im.conversation;

/**
 * A conversation pinned in the list: the higher the sort time, the higher it stands.
 */
public interface ConversationSortExtraInfo extends ConversationExtraInfo {
    long getSortTime();
}
