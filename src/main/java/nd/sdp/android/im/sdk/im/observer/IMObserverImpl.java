/*
 * Fans core IM events out to every IMEventObserver held in the static ObserverRegistry set. Each
 * callback converts the core ChatMessage with MessageConverter for every observer and maps the
 * integer connection status through IMConnectionStatus. Flag changes reach only observers that
 * also implement MessageFlagObserver. Because the set is copy-on-write, observers can be added or
 * removed during a dispatch loop without disturbing the loop.
 */
package nd.sdp.android.im.sdk.im.observer;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.IMObserver;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.concurrent.CopyOnWriteArraySet;

import nd.sdp.android.im.core.im.messageImpl.MessageConverter;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * IM观察者实现类
 */
@Keep
@Service(IMObserver.class)
public class IMObserverImpl implements IMObserver {

	/**
	 * Empties the shared static registry, so it removes observers for every IMObserverImpl
	 * instance, not only this one.
	 */
	public void clear() {
		ObserverRegistry.observers.clear();
	}

	/**
	 * 接收到强制下线信息
	 */
	@Override
	public void onForceOffLine() {
		for(IMEventObserver ob : ObserverRegistry.observers){
			ob.onForceOffLine();
		}
	}

	/**
	 * IM连接状态变化
	 * @param status
	 */
	@Override
	public void onIMConnectionStatusChanged(int status) {
		for(IMEventObserver ob : ObserverRegistry.observers){
			ob.onConnectionStatusChanged(IMConnectionStatus.getStatus(status));
		}
	}

	@Override
	public void onMessageDeleted(ChatMessage msg, String cid) {
        for(IMEventObserver ob : ObserverRegistry.observers) {
            ob.onMessageDeleted(MessageConverter.convert(msg), cid);
        }
    }

    @Override
    public void onMessageFlagChanged(ChatMessage msg, int status, int flag, String fid) {
        for(IMEventObserver ob : ObserverRegistry.observers) {
            // Flag changes are filtered by type; plain IMEventObserver instances never see them.
            if (ob instanceof MessageFlagObserver) {
                ((MessageFlagObserver) ob).onMessageFlagChanged(MessageConverter.convert(msg), status, flag, fid);
            }
        }
    }

	/**
	 * 消息撤回
	 * @param msg
	 */
	@Override
	public void onMessageRecalled(ChatMessage msg) {
		for(IMEventObserver ob : ObserverRegistry.observers){
			ob.onMessageRecalled(MessageConverter.convert(msg));
		}
	}

	/**
	 * 消息接收
	 * @param msg
	 */
	@Override
	public void onMessageReceived(ChatMessage msg) {
		for(IMEventObserver ob : ObserverRegistry.observers){
			ob.onMessageReceived(MessageConverter.convert(msg));
		}
	}

	/**
	 * 消息发送
	 * @param msg
	 */
	@Override
	public void onMessageSend(ChatMessage msg) {
		for(IMEventObserver ob : ObserverRegistry.observers){
			ob.onMessageSend(MessageConverter.convert(msg));
		}
	}

	/**
	 * Static registry shared by all IMObserverImpl instances; null observers are ignored and the
	 * set ignores duplicates.
	 */
	public static final class ObserverRegistry {
		/**
		 * Copy-on-write: each add or remove copies the backing array, while each dispatch loop
		 * iterates a snapshot.
		 */
		private static CopyOnWriteArraySet<IMEventObserver> observers = new CopyOnWriteArraySet<>();

		/**
		 * 删除观察者
		 * @param observer
		 */
		public static void removeObserver(IMEventObserver observer) {
			if (null != observer) {
				ObserverRegistry.observers.remove(observer);
			}
		}

		/**
		 * 添加观察者
		 * @param observer
		 */
		public static void addObserver(IMEventObserver observer) {
			if (null != observer) {
				ObserverRegistry.observers.add(observer);
			}
		}
	}
}
