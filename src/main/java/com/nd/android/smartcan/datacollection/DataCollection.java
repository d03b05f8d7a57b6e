package com.nd.android.smartcan.datacollection;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.nd.android.smartcan.datacollection.help.EventConstant;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.looperThread.AsyCycleHandler;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThreadConfig;

/**
 * 事件打点收集
 */
public final class DataCollection {

	/**
	 * Stored once and copied into every EventInfo when the event is created; the handler config
	 * reads it only when it is first built.
	 */
	private static Context mContext;

	private static Handler handler;

	/**
	 * Passed as cacheSize to the looper config.
	 */
	private static int defaultBatchNumber = 60;

	private DataCollection() {

	}

	/**
	 * Builds the shared handler thread lazily on the first tracing call. After that, later changes
	 * to mContext or defaultBatchNumber do not reach the config.
	 */
	private static void initialLoopThread() {

		if (handler == null) {
			synchronized (DataCollection.class) {

				// Checked again under the lock so that callers racing past the first check start
				// only one HandlerThread and handler.
				if (handler == null) {

					// pendingPost and pendingPostBuff get separate buffer instances.
					AsyCycleThreadConfig config = new AsyCycleThreadConfig.Builder(mContext)
							.cacheSize(defaultBatchNumber)
							.pendingPost(new DataCollectionBuffer())
							.pendingPostBuff(new DataCollectionBuffer())
							.dataSave(new DataCollectionSaveImp())
							.threadName(EventConstant.NAME_DATA_COLLECTION_THREAD)
							.storageName(EventConstant.NAME_DATA_COLLECTION)
							.storagePath(EventConstant.NAME_DATA_COLLECTION)
							.build();

					HandlerThread handlerThread = new HandlerThread("SmartcanDataCollection");
					handlerThread.start();

					handler = new AsyCycleHandler(handlerThread.getLooper(), config);
				}

			}
		}

	}

	/**
	 * 打点
	 *
	 * @param traceName 事件的 Name
	 * @param methodName 事件的 methodName
	 * @param log  打点数据
	 * @deprecated 建议使用 {@link DataCollection#methodTracing(String, String, String)} 替换
	 */
	@Deprecated
	public static void methodTracing(Context context, String traceName, String methodName, String log) {
		// The context argument is ignored; the event takes the context stored by setContext.
		methodTracing(traceName, methodName, log);
	}

	/**
	 * 设置全局context
	 * @param context 全局context
	 */
	public static void setContext(Context context){
		// context must not be null. A non-Application context is replaced by its application
		// context.
		if(context instanceof Application){
			DataCollection.mContext = context;
		}else{
			DataCollection.mContext = context.getApplicationContext();
		}

	}

	/**
	 * 开始打点
	 *
	 * @param traceName 事件的 Name
	 * @param methodName 事件的 methodName
	 * @param log  打点数据
	 * @deprecated 建议使用 {@link DataCollection#startMethodTracing(String, String, String)} 替换
	 */
	@Deprecated
	public static void startMethodTracing(Context context, String traceName, String methodName, String log) {
		startMethodTracing(traceName, methodName, log);
	}

	/**
	 * 停止所有统计
	 */
	public static void stopAllMethodTracing() {
		// Ensures the handler exists before the stop message is posted.
		initialLoopThread();
		EventController.postAllStop(handler);
	}

	/**
	 * 停止打点
	 *
	 * @param traceName 事件的 Name
	 * @param methodName 事件的 methodName
	 * @param log  打点数据
	 * @deprecated 建议使用 {@link DataCollection#stopMethodTracing(String, String, String)} 替换
	 */
	@Deprecated
	public static void stopMethodTracing(Context context, String traceName, String methodName, String log) {
		stopMethodTracing(traceName, methodName, log);
	}

    /**
	 * 打点
	 *
	 * @param traceName 事件的 Name
	 * @param methodName 事件的 methodName
	 * @param log  打点数据
	 */
	public static void methodTracing(String traceName, String methodName, String log) {
		initialLoopThread();
		// "middle", "begin" and "end" mark the phase of the event.
		EventController.postEventInfo(handler,
				new EventInfo(DataCollection.mContext, traceName, methodName, "middle" ,log));
	}

	/**
	 * 开始打点
	 *
	 * @param traceName 事件的 Name
	 * @param methodName 事件的 methodName
	 * @param log  打点数据
	 */
	public static void startMethodTracing(final String traceName, final String methodName, final String log) {
		initialLoopThread();
		EventController.postEventInfo(handler,
				new EventInfo(DataCollection.mContext, traceName, methodName, "begin",log));
	}

	/**
	 * 停止打点
	 *
	 * @param traceName 事件的 Name
	 * @param methodName 事件的 methodName
	 * @param log  打点数据
	 */
	public static void stopMethodTracing(final String traceName, final String methodName, final String log) {
		initialLoopThread();
		EventController.postEventInfo(handler,
				new EventInfo(DataCollection.mContext, traceName, methodName, "end",log));
	}

}
