package nd.sdp.android.im.contact.psp.notify;

import java.util.concurrent.CopyOnWriteArraySet;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Tells its observers when an official account is subscribed or unsubscribed, and how the
 * loading of the subscriptions ended (10021 done, 10022 failed).
 */
public final class OfficialAccountNotifier {
    private static final OfficialAccountNotifier INSTANCE = new OfficialAccountNotifier();

    /**
     * Told of the changes of the user's official accounts.
     */
    public interface Observer {
        void onSubscribed(OfficialAccountDetail detail);

        void onUnsubscribed(OfficialAccountDetail detail);

        void onSyncStatus(int status);
    }

    private final CopyOnWriteArraySet<Observer> mObservers = new CopyOnWriteArraySet<>();

    private OfficialAccountNotifier() {
    }

    public static OfficialAccountNotifier getInstance() {
        return INSTANCE;
    }

    public void addObserver(Observer observer) {
        mObservers.add(observer);
    }

    public void removeObserver(Observer observer) {
        mObservers.remove(observer);
    }

    public void notifySubscribed(OfficialAccountDetail detail) {
        for (Observer observer : mObservers) {
            observer.onSubscribed(detail);
        }
    }

    public void notifyUnsubscribed(OfficialAccountDetail detail) {
        for (Observer observer : mObservers) {
            observer.onUnsubscribed(detail);
        }
    }

    public void notifySyncStatus(int status) {
        for (Observer observer : mObservers) {
            observer.onSyncStatus(status);
        }
    }
}
