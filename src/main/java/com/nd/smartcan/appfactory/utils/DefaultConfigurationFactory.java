/*
 * Builds the executors used for background work: a pool with a fixed number of threads whose queue
 * order follows QueueProcessingType, and a cached, growing pool for distributing tasks. Both take
 * their threads from ApfThreadFactory. It names each thread from a prefix, a pool number shared by
 * every factory and a thread counter kept by each factory. Its threads are non-daemon and run at
 * the requested priority.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.keying.QueueProcessingType;
import com.nd.smartcan.commons.util.deque.LIFOLinkedBlockingDeque;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 默认配置工厂：
 * 创建执行器,
 * 创建任务分配器
 */
public final class DefaultConfigurationFactory {

	/**
	 * 私有化構造函數
	 */
	private DefaultConfigurationFactory() {}

	/**
	 * 根据队列执行类型创建执行器
	 * @param threadPoolSize 线程池中的线程数量
	 * @param threadPriority 线程优先级
	 * @param tasksProcessingType 队列执行类型参考 {@link QueueProcessingType}
	 * @return {@link Executor}
	 */
	public static Executor createExecutor(int threadPoolSize, int threadPriority, QueueProcessingType tasksProcessingType) {
		// LIFO selects LIFOLinkedBlockingDeque so the newest queued task runs first; any other
		// type, null included, uses a FIFO LinkedBlockingQueue.
		boolean lifo = tasksProcessingType == QueueProcessingType.LIFO;
		BlockingQueue<Runnable> taskQueue = lifo ? new LIFOLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
		// Core and maximum sizes are equal, so the pool runs at most threadPoolSize threads and
		// extra tasks wait in the queue.
		return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue,
				createThreadFactory(threadPriority, "apf-pool-"));
	}

	/**
	 * 创建任务分配器
	 * @return {@link Executor}
	 */
	public static Executor createTaskDistributor() {
		return Executors.newCachedThreadPool(createThreadFactory(Thread.NORM_PRIORITY, "apf-pool-d-"));
	}

	/**
	 * 根据优先级创建常用线程
	 * @param threadPriority 线程优先级
	 * @param threadName 线程名前缀
	 * @return {@link ApfThreadFactory}
	 */
	private static ThreadFactory createThreadFactory(int threadPriority, String threadName) {
		return new ApfThreadFactory(threadPriority, threadName);
	}

	/**
	 * 自定义线程工厂 创建通用线程
	 */
	private static class ApfThreadFactory implements ThreadFactory {

		/**
		 * 线程池编号序列
		 */
		private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

		/**
		 * 线程编号
		 */
		private final AtomicInteger threadNumber = new AtomicInteger(1);

		/**
		 * 线程组
		 */
		private final ThreadGroup group;

		/**
		 * 线程容器名称前缀
		 */
		private final String namePrefix;

		/**
		 * 线程优先级
		 */
		private final int threadPriority;

		/**
		 * 自定义线程工厂的构造函数
		 * @param threadPriority 创建的线程的优先级
		 * @param threadName 创建的线程命名标识
		 */
		ApfThreadFactory(int threadPriority, String threadName) {
			this.threadPriority = threadPriority;
			group = Thread.currentThread().getThreadGroup();
			// POOL_NUMBER is static, so each new factory takes the next number; e.g. creating the
			// executor and then the distributor gives prefixes "apf-pool-1-thread commonTask-" and
			// "apf-pool-d-2-thread commonTask-".
			namePrefix = threadName +
					POOL_NUMBER.getAndIncrement() +
					"-thread commonTask-";
		}

		/**
		 * 创建运行runnable定义任务的普通线程（不启动）
		 * @param runnable 线程中要运行的任务
		 * @return 新创建的线程
		 */
		@Override
		public Thread newThread(Runnable runnable) {
			// Stack size 0 lets the VM choose. New threads inherit daemon status from their
			// creator, so daemon is cleared. setPriority throws IllegalArgumentException for a
			// priority outside Thread.MIN_PRIORITY to MAX_PRIORITY.
			Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
			if (thread.isDaemon()) {
				thread.setDaemon(false);
			}
			thread.setPriority(threadPriority);
			return thread;
		}
	}
}
