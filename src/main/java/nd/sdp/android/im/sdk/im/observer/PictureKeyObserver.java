/*
 * Keeps stored picture keys in step with message events; connection, offline and flag events are
 * ignored. Deleting or recalling a message removes its key. Receiving one registers a
 * PictureKeyConsumer for it with ConsumerRegistry. Sending a qualifying message marks it with a
 * SAVE_PICTURE ext and saves its key on the IO scheduler.
 */
package nd.sdp.android.im.sdk.im.observer;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMObserver;
import com.nd.android.coresdk.message.consumer.ConsumerRegistry;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;

import im.sdk.message.picture.key.store.impl.PictureKeyConsumer;
import im.sdk.message.picture.key.store.impl.PictureKeyManager;

import nd.sdp.android.im.core.im.messageImpl.MessageConverter;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

import rx.Observable;
import rx.Subscriber;

/**
 * 图片密钥观察者
 */
@Keep
@Service(IMObserver.class)
public class PictureKeyObserver implements IMObserver {
	private static final String TAG = "PictureKeyObserver";

	@Override
	public void onForceOffLine() {

	}

	@Override
	public void onIMConnectionStatusChanged(int status) {

	}

	@Override
	public void onMessageDeleted(ChatMessage message, String delId) {
		// With no message object, the key is removed by the id passed alongside the event.
		if(message == null) {
			PictureKeyManager.removePictureKey(delId);
		} else {
			PictureKeyManager.removePictureKey(MessageConverter.convert(message));
		}
	}

	@Override
	public void onMessageFlagChanged(ChatMessage chatMessage, int i, int i1, String s) {

	}

	@Override
	public void onMessageRecalled(ChatMessage message) {
		PictureKeyManager.removePictureKey(MessageConverter.convert(message));
	}

	@Override
	public void onMessageReceived(ChatMessage message) {
		// Casts to IMMessage for both the consumer and the registry, so received messages are
		// expected to be IMMessage instances.
		PictureKeyConsumer consumer = new PictureKeyConsumer((IMMessage)message);
		ConsumerRegistry.getInstance().addConsumer((IMMessage) message, consumer);
	}

	@Override
	public void onMessageSend(ChatMessage message) {
		String ext = message.getExtValue("SAVE_PICTURE");
		final SDPMessageImpl sdpMessage = MessageConverter.convert(message);
		// Saves when the converted message wants its picture key saved and carries no SAVE_PICTURE
		// mark yet, or whenever its status is 3. The mark added next stops the first case from
		// firing again for the same message.
		if(sdpMessage != null && ((TextUtils.isEmpty(ext) && sdpMessage.isSavePictureKey())||message.getStatus() == 3)) {
			message.addExt(new MessageExt("SAVE_PICTURE", "true"));
			Observable observable = Observable.create(new Observable.OnSubscribe<Void>() {
				@Override
				public void call(Subscriber<? super Void> subscriber) {
					// Runs on the IO scheduler; onMessageSend returns without waiting for the
					// save.
					PictureKeyManager.savePictureKey(sdpMessage);
					subscriber.onCompleted();
				}
			}).subscribeOn(ExecutorProvider.getInstance().getIoScheduler());
			ObservableHelper.subscribe(observable);
		}
	}
}
