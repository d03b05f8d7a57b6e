/*
 * Wraps a forwarded item list, keeping the original and exposing each item converted to a
 * ForwardMessage, in order, in the public messages list.
 */
package nd.sdp.android.im.core.entityGroup;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.android.coresdk.message.forward.ForwardMessageItemList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ForwardMessage;

public class ForwardMessageList implements Serializable {
    private ForwardMessageItemList mList;

    public ForwardMessageList(@NonNull ForwardMessageItemList messages) {
        mList = messages;
        // Field initializers run before this body, so messages is already an empty list here even
        // though it is declared below.
        for (ForwardMessageItem item : messages.messages) {
            this.messages.add(new ForwardMessage(item));
        }
    }

    public List<ForwardMessage> messages = new ArrayList<>();


}
