// Stand-in for the IM SDK's picture key store (package im.sdk.message.picture.key.store.impl, not
// served): the keys (content-service dentry ids) of the pictures of the messages sent and received,
// by message, kept for the process as the core keeps its messages.
package im.sdk.message.picture.key.store.impl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

public final class PictureKeyManager {
    /** one entry per message: its local id -> its conversation id, picture key and time */
    private static final Map<String, Object[]> KEYS = new ConcurrentHashMap<>();

    private PictureKeyManager() {
    }

    /** Keeps the key of the message's picture (an image, or a video's first frame). */
    public static void savePictureKey(SDPMessageImpl message) {
        if (message == null || !message.isSavePictureKey()) {
            return;
        }
        IMMessage imMessage = message.getMessage();
        IMessageBody body = imMessage.getBody();
        ImageBody image = body instanceof VideoMessageBody ? ((VideoMessageBody) body).getImageBody() : (ImageBody) body;
        if (image == null || image.getDentryId() == null) {
            return;
        }
        KEYS.put(imMessage.getLocalMsgID(), new Object[]{imMessage.getConversationId(), image.getDentryId(), imMessage.getTime()});
    }

    /** The message is gone (deleted, recalled): so is its picture's key. */
    public static void removePictureKey(SDPMessageImpl message) {
        if (message != null) {
            KEYS.remove(message.getMessage().getLocalMsgID());
        }
    }

    /** Every message of the conversation is deleted: so are their pictures' keys. */
    public static void removePictureKey(String conversationId) {
        for (Map.Entry<String, Object[]> entry : KEYS.entrySet()) {
            if (entry.getValue()[0] != null && entry.getValue()[0].equals(conversationId)) {
                KEYS.remove(entry.getKey());
            }
        }
    }

    /** The keys of the conversation's pictures, oldest first. */
    public static List<String> getPictureKeys(String conversationId) {
        List<Object[]> entries = new ArrayList<>();
        for (Object[] value : KEYS.values()) {
            if (value[0] != null && value[0].equals(conversationId)) {
                entries.add(value);
            }
        }
        Collections.sort(entries, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) a[2], (Long) b[2]);
            }
        });
        List<String> keys = new ArrayList<>();
        for (Object[] entry : entries) {
            keys.add((String) entry[1]);
        }
        return keys;
    }
}
