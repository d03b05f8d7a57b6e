package nd.sdp.android.im.core.im.conversation;

/**
 * A conversation told how far the partner has read it.
 */
public interface ConversationReadListener {
    void onMessageRead(long messageSeq, long readTime);
}
