/*
 * Runs on a HandlerThread's looper and batches log items in two IBuffer instances: incoming items
 * are appended to mPendingPost, and once that buffer passes the batch size it is swapped into
 * mPendingPostBuff, handed to the IDataSave implementation and cleared. A refresh message drains
 * both buffers until nothing is left. The buffers are touched only from the constructor and
 * handleMessage, so all batching happens on the one looper thread without locking.
 */
package com.nd.smartcan.commons.util.looperThread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;

public class AsyCycleHandler<T> extends Handler {

	/**
	 * 待处理缓存数据
	 */
	private IBuffer<T> mPendingPostBuff;
	/**
	 * 存储缓存数据
	 */
	private IBuffer<T> mPendingPost;

	/**
	 * 存储缓存数目上限
	 */
	private int mBatchNumber = AsyCycleConstant.DEFAULT_CACHE_SIZE;

	/**
	 * 日志存储实现接口
	 */
	private IDataSave mLogSave = null;

	public AsyCycleHandler(Looper looper,
			AsyCycleThreadConfig asyCycleThreadConfig) {
		super(looper);
		mPendingPostBuff = asyCycleThreadConfig.mPendingPostBuff;
		mPendingPost = asyCycleThreadConfig.mPendingPost;

		// Only a configured cache size larger than the default replaces it, so the batch threshold
		// never drops below the default.
		int configBatchNumber = asyCycleThreadConfig.mCacheSize;
		if (configBatchNumber > mBatchNumber) {
			// 如果小于默认值，则使用默认值
			mBatchNumber = configBatchNumber;
		}

		mLogSave = asyCycleThreadConfig.mDataSave;
		mLogSave.setConfigParam(asyCycleThreadConfig.mContext,
				asyCycleThreadConfig.mSingleStorageNumber,
				asyCycleThreadConfig.mSingleStorageSize,
				asyCycleThreadConfig.mStorageDir,
				asyCycleThreadConfig.mStorageName, null);
	}

	/**
	 * 检查待处理队列
	 * 
	 * @return true 存在待处理数据 false 不存在待处理数据
	 */
	private boolean checkPendingPost() {
		// 待处理队列为空
		if (mPendingPostBuff.isEmpty()) {
			// 取待处理队列
			if (mPendingPost.isEmpty()) {
				return false;
			}

			// 交换 取出多日志处理
			mPendingPostBuff = mPendingPost;
			// 重新创建空缓存
			mPendingPost = mPendingPostBuff.newEmptyInstance();
		}

		// When the drain buffer was empty and mPendingPost held items, the swap above makes
		// mPendingPostBuff the full buffer and mPendingPost a fresh empty one, so this returns
		// true; a drain buffer that still holds items is returned as is, without swapping.
		return !mPendingPostBuff.isEmpty();
	}

	/**
	 * 消息入队列
	 * 
	 * @param message
	 */
	private boolean enqueue(T message) {
		try {
			mPendingPost.append(message);
		} catch (Exception e) {
			// 容错处理
			String strMessage = message.toString() + "消息入队列失败"
					+ e.getMessage();
		}
		// Reports true in every case; an append that throws only skips that item.
		return true;
	}

	/**
	 * 判断是否需要处理缓存
	 * 
	 * @param batchNumber
	 *            批处理缓存 数目
	 * @return true 需要处理 false 不需要处理
	 */
	private boolean isDealWithData(int batchNumber) {
		return mPendingPost.biggerThan(batchNumber);
	}

	/**
	 * 处理需要存储的日志
	 * 
	 * @param buff
	 *            日志缓存
	 * @return true 单次处理成功 false 单次处理失败
	 */
	private boolean saveData(IBuffer<T> buff) {
		try {

			if (mLogSave != null) {
				mLogSave.saveLog(buff);
			}

			// 清空缓存
			buff.clear();
		} catch (Exception e) {
			// 容错处理
			String strMessage = "日志存储出现失败，不影响正常功能" + e.getMessage();
			// 清空缓存
			buff.clear();
		}
		// The buffer is cleared whether or not saveLog throws, which lets the refresh loop in
		// handleMessage move on to the next buffer.
		return true;
	}

	@Override
	public void handleMessage(Message msg) {

		try {

			int what = msg.what;
			if (AsyCycleConstant.MESSAGE_HAVE_LOG == what) {

				// The flush runs before the incoming item is enqueued, so the item that triggers
				// it lands in the freshly created mPendingPost and starts the next batch.
				if (isDealWithData(mBatchNumber)) {
					// 达到批处理数目
					if (checkPendingPost()) {
						saveData(mPendingPostBuff);
					}
				}

				Object obj = msg.obj;
				if (null != obj) {
					T message = (T) obj;
					enqueue(message);
				}
			} else if (AsyCycleConstant.MESSAGE_REFRESH_BUFFER == what) {
				// 检查待处理队列
				while (checkPendingPost()) {
					// 不断取出数据，保存到日志文件，直到无待处理日志
					saveData(mPendingPostBuff);
				}
			}
		} catch (Exception e) {
			// 容错处理
			String strMessage = "处理日志存储失败" + e.getMessage();
		}
	}

}
