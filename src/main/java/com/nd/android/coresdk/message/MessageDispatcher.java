/*
 * Single hub that fans out IM events to IMObserver listeners and to RxJava subjects exposed as
 * Observables. Observers come from the loaders run in the constructor and from addIMObserver. Most
 * dispatch methods call every observer inside try/catch, so one failing listener is logged and
 * does not stop the rest. Sends reach only observers, with no subject. Flag updates and recalls
 * emit on their subject before the observers run; other events emit after. Because these are
 * PublishSubjects, subscribers see only events emitted after they subscribe.
 */
package com.nd.android.coresdk.message;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.IMObserver;
import com.nd.android.coresdk.common.utils.ObserverLoader;
import com.nd.android.coresdk.common.utils.ObserverLoaderFallback;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.sdp.android.proxylayer.error.ErrorLogger;
import com.nd.sdp.android.proxylayer.event.EventLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Message的回调到这里来，集中分发（同时也支持rx）
 */
public enum MessageDispatcher {
	instance;

	private final static String LOG_TAG = "im-component";
	/**
	 * Filled only in the constructor and kept apart so clear() can restore these observers; the
	 * HashSet drops duplicates returned by both loaders.
	 */
	private final Set<IMObserver> mInjectedObservers = new HashSet<>();
	/**
	 * Copy-on-write lets observers be added or removed while a dispatch loop runs; each loop walks
	 * a snapshot, and adding an observer twice has no effect.
	 */
	private final CopyOnWriteArraySet<IMObserver> mIimObservers = new CopyOnWriteArraySet<>();

    private PublishSubject<Integer> mIMConnectionStatusPublishSubject = PublishSubject.create();
    private PublishSubject<Void> mForceOfflinePublishSubject = PublishSubject.create();
    private PublishSubject<ChatMessage> mReceivedSubject = PublishSubject.create();
    private PublishSubject<ChatMessage> mRecalledSubject = PublishSubject.create();
    private PublishSubject<ChatMessage> mDeleteSubject = PublishSubject.create();
    private PublishSubject<String> mDeleteAllSubject = PublishSubject.create();
    private PublishSubject<ChatMessage> mFlagUpdatedSubject = PublishSubject.create();

    public Observable<Integer> getIMConnectionStatus(){
        return mIMConnectionStatusPublishSubject.asObservable();
    }

    public Observable<Void> getForceOffline(){
        return mForceOfflinePublishSubject.asObservable();
    }

    public Observable<ChatMessage> getMsgReceived(){
        return mReceivedSubject.asObservable();
    }

    public Observable<ChatMessage> getMsgRecalled(){
        return mRecalledSubject.asObservable();
    }

    public Observable<ChatMessage> getMsgDeleted(){
        return mDeleteSubject.asObservable();
    }

    public Observable<String> getAllMsgDeleted(){
        return mDeleteAllSubject.asObservable();
    }

    public Observable<ChatMessage> getMsgFlagUpdated(){
        return mFlagUpdatedSubject.asObservable();
    }

	/**
	 * Loads the configured observers, then the fallback ones, and makes all of them active from
	 * the start.
	 */
	MessageDispatcher(){
		Iterator<IMObserver> tempObserver = ObserverLoader.load("im_common_observer", IMObserver.class).iterator();
		while (tempObserver.hasNext()) {
			mInjectedObservers.add(tempObserver.next());
		}

		tempObserver = ObserverLoaderFallback.load(IMObserver.class).iterator();
		while (tempObserver.hasNext()) {
			mInjectedObservers.add(tempObserver.next());
		}
		mIimObservers.addAll(mInjectedObservers);
	}

	public void addIMObserver(IMObserver observer) {
		if (observer == null) {
			return;
		}
		mIimObservers.add(observer);
	}

	public void onIMConnectionStatusChanged(int status) {
		for (IMObserver observer : mIimObservers) {
            try {
                observer.onIMConnectionStatusChanged(status);
            } catch (Throwable e) {
                ErrorLogger.log(LOG_TAG, 0, e);
            }
        }

        // Subscribers get the same status value after every observer has been notified.
        mIMConnectionStatusPublishSubject.onNext(status);
	}

	public void onForceOffLine() {
        EventLogger.logEvent(AppContext.getContext(), "im_notify_force_offline", null);
        for (IMObserver observer : mIimObservers) {
            try {
                observer.onForceOffLine();
            } catch (Throwable e) {
                ErrorLogger.log(LOG_TAG, 0, e);
            }
        }

        // The subject carries Void, so null is the only value it can emit.
        mForceOfflinePublishSubject.onNext(null);
	}

	public void onMessageRecalled(IMMessage message) {
        if (message == null){
            return;
        }

        // Only recall flags 5 and 2 are dispatched; a message with any other flag reaches no
        // observer or subscriber.
        if (message.getRecallFlag() == 5 ||
                message.getRecallFlag() == 2){
            mRecalledSubject.onNext(message);

            for (IMObserver observer : mIimObservers) {
                observer.onMessageRecalled(message);
            }
        }
	}

	public void onMessageSend(IMMessage message) {
		if (message == null) {
			return;
		}

		for (IMObserver observer : mIimObservers) {
            try {
                observer.onMessageSend(message);
            } catch (Throwable e) {
                ErrorLogger.log(LOG_TAG, 0, e);
            }
        }
	}

	public void onMessageReceived(ChatMessage message) {
		if (message == null) {
			return;
		}

		for (IMObserver observer : mIimObservers) {
            try {
                observer.onMessageReceived(message);
            } catch (Throwable e) {
                ErrorLogger.log(LOG_TAG, 0, e);
            }
        }

        mReceivedSubject.onNext(message);
	}

    public void onMessageFlagUpdate(IMMessage message, int cmd, int flag, String extra) {
        if (message == null){
            return;
        }

        // Subscribers are told before observers; cmd, flag and extra go only to observers.
        mFlagUpdatedSubject.onNext(message);
        for (IMObserver observer : mIimObservers) {
            try {
                observer.onMessageFlagChanged(message, cmd, flag, extra);
            } catch (Throwable e) {
                ErrorLogger.log(LOG_TAG, 0, e);
            }
        }
	}

	/**
	 * A null msg means the whole chat for chatterId was cleared; observers get the null as is.
	 */
	public void onMessageDeleted(IMMessage msg, String chatterId){
        for (IMObserver observer : mIimObservers) {
            try {
                observer.onMessageDeleted(msg, chatterId);
            } catch (Throwable e) {
                ErrorLogger.log(LOG_TAG, 0, e);
            }
        }

        // Chooses the subject: a single message goes to the delete stream, a null message sends
        // chatterId on the delete-all stream.
        if (msg != null){
            mDeleteSubject.onNext(msg);
        } else {
            mDeleteAllSubject.onNext(chatterId);
        }
    }

	public void removeIMObserver(IMObserver observer) {
		if (observer == null) {
			return;
		}
		mIimObservers.remove(observer);
	}

	/**
	 * Drops every observer added at runtime and restores the injected ones; subject subscriptions
	 * are untouched.
	 */
	public void clear() {
		mIimObservers.clear();
		mIimObservers.addAll(mInjectedObservers);
	}
}
