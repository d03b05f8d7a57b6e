/*
 * Wraps a HandlerThread and an AsyCycleHandler so callers can post log items and flush requests
 * from any thread while saving happens on the background looper. The constructor starts the thread
 * at once; destroy flushes, stops the thread and nulls both fields, after which sentMessage and
 * refreshBuffer do nothing.
 */
package com.nd.smartcan.commons.util.looperThread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public final class AsyCycleThread<T> {

	/** 异步消息循环处理 */
	private HandlerThread localHandlerThread;
	/** 异步消息执行 **/
	private Handler handler;

	/**
	 * 自定义线程
	 * 
	 * @param asyCycleThreadConfig
	 *            自定义线程配置
	 */
	public AsyCycleThread(AsyCycleThreadConfig asyCycleThreadConfig) {
		initialLoopThread(asyCycleThreadConfig);
	}

	/**
	 * 初始化循环线程
	 * 
	 * @param asyCycleThreadConfig
	 *            自定义线程配置
	 */
	private void initialLoopThread(AsyCycleThreadConfig asyCycleThreadConfig) {
		// 创建异步任务
		localHandlerThread = new HandlerThread(asyCycleThreadConfig.mThreadName);
		localHandlerThread.start();
		// getLooper blocks until the started thread has created its looper, which is why start
		// must come first.
		handler = new AsyCycleHandler<T>(localHandlerThread.getLooper(),
				asyCycleThreadConfig);
	}

	/**
	 * 销毁循环线程
	 */
	public void destroy() {

		try {

			if (null != localHandlerThread && null != handler) {
				refreshBuffer();
			}

			if (null != handler) {
				// Log messages still waiting in the queue are discarded; only items already in the
				// handler's buffers reach the refresh posted above.
				handler.removeMessages(AsyCycleConstant.MESSAGE_HAVE_LOG);
				handler = null;
			}

			if (null != localHandlerThread) {
				// quitSafely, available from API 18, first handles messages already due, including
				// that refresh; quit stops without handling the remaining queue.
				if (Build.VERSION.SDK_INT >= 18) {
					localHandlerThread.quitSafely();
				} else {
					localHandlerThread.quit();
				}
				localHandlerThread = null;
			}
		} catch (Exception e) {
			// 容错，防止销毁的时候出现问题
			String strMessage = "销毁的时候出现问题，不影响功能" + e.getMessage();
		}
	}

	/**
	 * 刷新日志缓存
	 */
	public void refreshBuffer() {

		Message message = Message.obtain();
		message.what = AsyCycleConstant.MESSAGE_REFRESH_BUFFER;
		if (null != handler) {
			handler.sendMessage(message);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param message
	 *            需要发送的消息
	 */
	public void sentMessage(T message) {

		if (null == message) {
			return;
		}

		Message msg = Message.obtain();
		msg.what = AsyCycleConstant.MESSAGE_HAVE_LOG;
		msg.obj = message;
		if (null != handler) {
			handler.sendMessage(msg);
		}
	}

}
