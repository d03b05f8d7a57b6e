// Stand-in for the IM SDK's picture key consumer (package im.sdk.message.picture.key.store.impl, not
// served): keeps the picture key of a received message in the store, once the receive pipeline runs it.
package im.sdk.message.picture.key.store.impl;

import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.MessageConverter;

public class PictureKeyConsumer implements Runnable {
    private final IMMessage mMessage;

    public PictureKeyConsumer(IMMessage message) {
        mMessage = message;
    }

    @Override
    public void run() {
        PictureKeyManager.savePictureKey(MessageConverter.convert(mMessage));
    }
}
