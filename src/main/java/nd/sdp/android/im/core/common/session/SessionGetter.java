package nd.sdp.android.im.core.common.session;

import androidx.annotation.NonNull;

import nd.sdp.android.im.sdk.fileTransmit.Session;

/**
 * Gives the content service session of a conversation: the one kept, or a new one from the
 * server.
 */
public interface SessionGetter {
    Session getSessionFromLocal(@NonNull String conversationId);

    Session getSessionFromSever(String conversationId);

    void clear();
}
