/*
 * When message sync completes, this listener, registered through the service loader, starts a sync
 * through the PspSyncManager singleton.
 */
package nd.sdp.android.im.sdk.psp;

import androidx.annotation.Keep;

import com.nd.android.coresdk.message.messageComplete.MessageCompleteListener;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * 消息同步完成的监听器
 */
@Keep
@Service(MessageCompleteListener.class)
public class MessageCompleteListenerForPsp implements MessageCompleteListener{
    @Override
    public void onMessageCompleteFinish() {
        PspSyncManager.getInstance().sync();
    }
}
