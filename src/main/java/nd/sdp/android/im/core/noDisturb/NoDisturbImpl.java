/*
 * Gives one conversation's view of the do-not-disturb setting. The state is read and written
 * through the shared NoDisturbManager singleton, keyed by the conversation id from the superclass.
 * As a result, every instance for the same conversation sees the same value.
 */
package nd.sdp.android.im.core.noDisturb;

import androidx.annotation.Keep;

import com.nd.android.coresdk.business.AbstractConversationBusiness;
import com.nd.android.coresdk.conversation.model.Conversation;

import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbObserver;

@Keep
public class NoDisturbImpl extends AbstractConversationBusiness implements NoDisturb {
    public NoDisturbImpl(Conversation conversation) {
        super(conversation);
    }

    @Override
    public void addNoDisturbObserver(NoDisturbObserver observer) {
        // No conversation id is passed, so the observer is registered with the shared manager as a
        // whole, not for this conversation alone.
        NoDisturbManager.INSTANCE.addNoDisturbObserver(observer);
    }

    @Override
    public boolean isNoDisturb() {
        return NoDisturbManager.INSTANCE.isNoDisturb(getConversationId());
    }

    @Override
    public void removeNoDisturbObserver(NoDisturbObserver observer) {
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(observer);
    }

    @Override
    public boolean setNoDisturb(boolean isNoDisturb) {
        return NoDisturbManager.INSTANCE.setNoDisturb(getConversationId(), isNoDisturb);
    }
}
