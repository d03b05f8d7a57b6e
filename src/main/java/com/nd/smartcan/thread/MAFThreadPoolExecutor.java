package com.nd.smartcan.thread;

import androidx.annotation.Nullable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MAF统一线程池管理器
 */
public final class MAFThreadPoolExecutor {

    /**
     * 默认的线程存活时间（s）
     */
    private static final long DEFAULT_KEEP_ALIVE_TIME = 60L;

    /**
     * 默认的线程池核心线程数总和上限
     */
    private static final int DEFAULT_TOTAL_CORE_POOL_SIZE = 100;

    /** Log tag */
    private static final String TAG = "MAFThreadPoolExecutor";

    /** MAF真身manager实例 */
    private static volatile MAFThreadPoolExecutor mManager = null;

    /** MAF manager示例中的__默认的缓存线程池__ */
    private ExecutorService mDefaultCachedThreadPool = null;

    /** MAF manager示例中的__默认的定长线程池__ */
    private ExecutorService mDefaultFixedThreadPool = null;
    /** MAF defaultFixedPool corePoolSize */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to 2..4 threads, e.g. 8 CPUs gives min(7, 4) = 4, 4 CPUs give 3, and 2 CPUs give
     * min(1, 4) = 1, raised to 2.
     */
    private static final int DEFAULT_CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /** MAF manager示例中的已经count的线程池核心线程数总和 */
    private int mTotalCorePoolSize = 0;

    /**
     * 统一线程池管理权限的包名
     * 所有使用MAF的项目以及MAF自己中的线程池都应该添加该包下
     * */
    private static final String PACKAGE_NAME_MAF_DATACOLLECTION = "com.nd.android.smartcan.datacollection";
    private static final String PACKAGE_NAME_MAF_DATATRANSFER = "com.nd.smartcan.datatransfer";
    private static final String PACKAGE_NAME_MAF_CORE = "com.nd.smartcan.core";
    private static final String PACKAGE_NAME_MAF_DATALAYER = "com.nd.smartcan.datalayer";
    private static final String PACKAGE_NAME_MAF_FRAME = "com.nd.smartcan.frame";
    private static final String PACKAGE_NAME_MAF_NETWORK = "com.nd.android.smartcan.network";
    private static final String PACKAGE_NAME_MAF_UI = "com.nd.smartcan.frame.view";
    private static final String PACKAGE_NAME_MAF_UTILS = "com.nd.smartcan.commons";
    private static final String PACKAGE_NAME_MAF_THREAD = "com.nd.smartcan.thread";
    private static final String PACKAGE_NAME_APF = "com.nd.smartcan.appfactory";

    /**
     * 获取单例
     */
    public static MAFThreadPoolExecutor instance() {
        // The field is volatile, so a thread that skips the lock after the first check still sees
        // a fully built instance, and the second check inside the lock stops two threads each
        // creating one.
        if (null == mManager) {
            synchronized (MAFThreadPoolExecutor.class) {
                if (null == mManager) {
                    mManager = new MAFThreadPoolExecutor();
                }
            }
        }

        return mManager;
    }

    /**
     *
     * 此构造函数需要封装不对外暴露
     */
    private MAFThreadPoolExecutor() {
    }


    /**
     * 获取默认的缓存线程池
     *
     * <p>若线程60秒内无响应，则销毁此线程。</p>
     *
     * @return 若默认的缓存线程池已存在，返回默认的缓存线程池；否则创建一个默认的缓存线程池
     */
    public ExecutorService getDefaultCachedThreadPool() {
        // Created on first call; later calls return the same pool.
        if (null == mDefaultCachedThreadPool) {
            // SynchronousQueue hands each task straight to an idle thread or starts a new one. Like
            // the fixed default, this pool is built directly and is not counted against
            // DEFAULT_TOTAL_CORE_POOL_SIZE.
            mDefaultCachedThreadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, DEFAULT_KEEP_ALIVE_TIME, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new MAFDefaultThreadFactory());
        }

        return mDefaultCachedThreadPool;
    }

    /**
     * 获取默认的定长线程池
     *
     * <p>线程池中的线程数量固定，若有新的线程提交，得有空闲线程，不然就停留在阻塞队列中排队等待；</p>
     * <p>若线程在线程池中异常退出，则立即填补一个这条线程。</p>
     *
     * @return 若默认的定长线程池已存在，返回默认的定长线程池；否则创建一个默认的定长线程池
     */
    public ExecutorService getDefaultFixedThreadPool() {
        if (null == mDefaultFixedThreadPool) {
            // Built without a factory, so its threads come from the executor's default factory
            // rather than MAFDefaultThreadFactory, and rejected tasks throw.
            mDefaultFixedThreadPool = new ThreadPoolExecutor(DEFAULT_CORE_POOL_SIZE, DEFAULT_CORE_POOL_SIZE, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }

        return mDefaultFixedThreadPool;
    }

    /**
     * 创建续存活时间t设置为60秒，缓冲队列为SynchronousQueue的缓存线程池
     * <p>若线程池中没有可用线程，且没有达到线程数的上限，会创建一个新的线程；</p>
     * <p>该线程在缓存能用后使用而避免了线程的重新启动；</p>
     * <p>若线程60秒内无响应，则销毁此线程。</p>
     *
     * @return 一个维护线程池。
     */
    public ExecutorService getCachedThreadPool() {
        // Core size 0 makes this exempt from the total, so it never returns null. SynchronousQueue
        // hands each task straight to an idle thread or starts a new one.
        return getThreadPool(0, Integer.MAX_VALUE, DEFAULT_KEEP_ALIVE_TIME, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    /**
     * 创建一个线程数量固定，且线程间隔期生存时间为零，阻塞队列为LinkedBlockingQueue的线程池
     * <p>线程池中的线程数量固定，若有新的线程提交，得有空闲线程，不然就停留在阻塞队列中排队等待；</p>
     * <p>若线程在线程池中异常退出，则立即填补一个这条线程。</p>
     *
     * @param nThreads
     * 		线程池中的线程数
     * @return 存在策略中的阻塞线程池；若超出策略值则返回null。
     */
    @Nullable
    public ExecutorService getFixedThreadPool(int nThreads) {
        // nThreads counts against the total of 100; 0 throws IllegalArgumentException because the
        // maximum must be above zero.
        return getThreadPool(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * 获取核心线程数恒定、最大线程数恒定、线程存活时间可配置、存活时间单位可配置、阻塞队列可配置 的线程池
     * @param clientClazz 调用者的Class对象
     * @param corePoolSize the number of threads to keep in the pool, even
     *        if they are idle, unless {@code allowCoreThreadTimeOut} is set
     * @param maximumPoolSize the maximum number of threads to allow in the
     *        pool
     * @param keepAliveTime 线程空闲后的存活时间
     * @param unit 时间单位
     * @param workQueue 阻塞队列 本队列的容量不应该没有小
     *
     * @see #getMAFOnlyThreadPool(Class, int, int, long, TimeUnit, BlockingQueue, ThreadFactory, RejectedExecutionHandler)
     * @return 若调用者的包名不在白名单中则返回null。
     */
    public ExecutorService getMAFOnlyThreadPool(Class clientClazz, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        // Uses a new MAFDefaultThreadFactory and AbortPolicy, so rejected tasks throw
        // RejectedExecutionException.
        return getMAFOnlyThreadPool(clientClazz, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new MAFDefaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * 获取核心线程数恒定、最大线程数恒定、线程存活时间可配置、存活时间单位可配置、阻塞队列可配置 的线程池
     *
     * @param corePoolSize the number of threads to keep in the pool, even
     *        if they are idle, unless {@code allowCoreThreadTimeOut} is set
     * @param maximumPoolSize the maximum number of threads to allow in the
     *        pool
     * @param keepAliveTime 线程空闲后的存活时间
     * @param unit 时间单位
     * @param workQueue 阻塞队列 本队列的容量不应该没有小
     *
     * 新建ThreadPoolExecutor时使用的factory类：new MAFDefaultThreadFactory()
     * 新建ThreadPoolExecutor时使用的抛弃任务的handler：new ThreadPoolExecutor.AbortPolicy()
     *
     * @see #getThreadPool(int, int, long, TimeUnit, BlockingQueue, ThreadFactory, RejectedExecutionHandler)
     * @return 一个线程池维护类。 若超出策略值则返回null。
     */
    public @Nullable ExecutorService getThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        return getThreadPool(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new MAFDefaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * 获取可用的工厂类，去创建一个可缓存的线程池。
     *
     * @param factory 可用的MAF可用的工厂类
     *
     * @see #getThreadPool(int, int, long, TimeUnit, BlockingQueue, ThreadFactory)
     * @return 一个线程池维护类。
     */
    public ExecutorService getCachedThreadPool(ThreadFactory factory) {
        // Same as the cached pool above but with the caller's factory; never counted and never
        // null.
        return getThreadPool(0, Integer.MAX_VALUE, DEFAULT_KEEP_ALIVE_TIME, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), factory);
    }

    /**
     * 获取可用的工厂类，去创建一个定长的线程池。
     *
     * @param nThreads 配置定长线程池的线程数量
     * @param factory 可用的MAF可用的工厂类
     *
     * @see #getThreadPool(int, int, long, TimeUnit, BlockingQueue, ThreadFactory)
     * @return 一个线程池维护类。 若超出策略值则返回null。
     */
    public @Nullable ExecutorService getFixedThreadPool(int nThreads, ThreadFactory factory) {
        // Counted like getFixedThreadPool(int); null once the total would pass 100.
        return getThreadPool(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), factory);
    }

    /**
     * 获取核心线程数恒定、最大线程数恒定、线程存活时间可配置、存活时间单位可配置、阻塞队列可配置 的线程池，需要指定线程工厂类
     * @param clientClazz 调用MAF的本方的类的Class对象
     * @param corePoolSize the number of threads to keep in the pool, even
     *        if they are idle, unless {@code allowCoreThreadTimeOut} is set
     * @param maximumPoolSize the maximum number of threads to allow in the
     *        pool
     * @param keepAliveTime 线程空闲后的存活时间
     * @param unit 时间单位
     * @param workQueue 阻塞队列 本队列的容量不应该没有小
     * @param threadFactory 线程工厂类
     *
     * @see #getMAFOnlyThreadPool(Class, int, int, long, TimeUnit, BlockingQueue, ThreadFactory, RejectedExecutionHandler)
     * @return 一个线程池维护类。 若调用者的包名不在白名单中则返回null。
     */
    public ExecutorService getMAFOnlyThreadPool(Class clientClazz , int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        return getMAFOnlyThreadPool(clientClazz, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * 获取核心线程数恒定、最大线程数恒定、线程存活时间可配置、存活时间单位可配置、阻塞队列可配置 的线程池，需要指定线程工厂类
     *
     * @param corePoolSize the number of threads to keep in the pool, even
     *        if they are idle, unless {@code allowCoreThreadTimeOut} is set
     * @param maximumPoolSize the maximum number of threads to allow in the
     *        pool
     * @param keepAliveTime 线程空闲后的存活时间
     * @param unit 时间单位
     * @param workQueue 阻塞队列 本队列的容量不应该没有小
     * @param threadFactory 可用的MAF可用的工厂类
     *
     * @see #getThreadPool(int, int, long, TimeUnit, BlockingQueue, ThreadFactory, RejectedExecutionHandler)
     * @return 一个线程池维护类。 若超出策略值则返回null。
     */
    public @Nullable ExecutorService getThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        return getThreadPool(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * 获取可用的异常丢弃策略，去创建一个线程池。
     *
     * + AbortPolicy:直接抛出异常。这是默认策略。
     + CallerRunsPolicy:只用调用者所在的线程来运行任务。
     + DiscardOldestPolicy:丢弃workQueue中最老的未处理请求，然后重试执行程序。（如果执行程序已经被关闭，则丢弃该请求）
     + DiscardPolicy:默默丢弃不能执行的任务。
     *
     * @param handler 异常丢弃策略
     *
     * @see #getMAFOnlyThreadPool(Class, int, int, long, TimeUnit, BlockingQueue, ThreadFactory, RejectedExecutionHandler)
     * @return 一个线程池维护类。 若调用者的包名不在白名单中则返回null。
     */
    public ExecutorService getMAFOnlyThreadPool(Class clientClazz, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        return getMAFOnlyThreadPool(clientClazz, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new MAFDefaultThreadFactory(), handler);
    }

    /**
     * 获取核心线程数恒定、最大线程数恒定、线程存活时间可配置、存活时间单位可配置、阻塞队列可配置 的线程池，需要指定异常丢弃策略
     *
     * + AbortPolicy:直接抛出异常。这是默认策略。
     + CallerRunsPolicy:只用调用者所在的线程来运行任务。
     + DiscardOldestPolicy:丢弃workQueue中最老的未处理请求，然后重试执行程序。（如果执行程序已经被关闭，则丢弃该请求）
     + DiscardPolicy:默默丢弃不能执行的任务。
     *
     * @param corePoolSize the number of threads to keep in the pool, even
     *        if they are idle, unless {@code allowCoreThreadTimeOut} is set
     * @param maximumPoolSize the maximum number of threads to allow in the
     *        pool
     * @param keepAliveTime 线程空闲后的存活时间
     * @param unit 时间单位
     * @param workQueue 阻塞队列 本队列的容量不应该没有小
     * @param handler 异常丢弃策略
     *
     * @see #getThreadPool(int, int, long, TimeUnit, BlockingQueue, ThreadFactory, RejectedExecutionHandler)
     * @return 一个线程池维护类。 若超出策略值则返回null。
     */
    public @Nullable ExecutorService getThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        return getThreadPool(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new MAFDefaultThreadFactory(), handler);
    }

    /**
     * 为白名单包中的调用者创建线程池，不计入核心线程数总和。
     *
     * + AbortPolicy:直接抛出异常。这是默认策略。
     + CallerRunsPolicy:只用调用者所在的线程来运行任务。
     + DiscardOldestPolicy:丢弃workQueue中最老的未处理请求，然后重试执行程序。（如果执行程序已经被关闭，则丢弃该请求）
     + DiscardPolicy:默默丢弃不能执行的任务。
     *
     * @param clientClazz 调用者的Class对象
     * @param corePoolSize the number of threads to keep in the pool, even
     *        if they are idle, unless {@code allowCoreThreadTimeOut} is set
     * @param maximumPoolSize the maximum number of threads to allow in the
     *        pool
     * @param keepAliveTime 线程空闲后的存活时间
     * @param unit 时间单位
     * @param workQueue 阻塞队列 本队列的容量不应该没有小
     * @param threadFactory 线程工厂类
     * @param handler 异常丢弃策略
     *
     * @return 一个线程池维护类。 若调用者的包名不在白名单中则返回null。
     */
    public ExecutorService getMAFOnlyThreadPool(Class clientClazz, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        // Same argument rules as the ThreadPoolExecutor constructor, checked before the package
        // check.
        if (corePoolSize < 0 || maximumPoolSize <= 0 || maximumPoolSize < corePoolSize || keepAliveTime < 0) {
            throw new IllegalArgumentException();
        }

        if (null == workQueue || null == threadFactory || null == handler || null == clientClazz) {
            throw new NullPointerException();
        }

        // 线程池使用权限限定
        String packageName = clientClazz.getPackage().getName();
        // A substring match, not an exact one: any package whose name contains one of these
        // entries passes, e.g. com.nd.smartcan.frame.view.list.
        if (!packageName.contains(PACKAGE_NAME_MAF_DATACOLLECTION)
                && !packageName.contains(PACKAGE_NAME_MAF_DATATRANSFER)
                && !packageName.contains(PACKAGE_NAME_MAF_CORE)
                && !packageName.contains(PACKAGE_NAME_MAF_DATALAYER)
                && !packageName.contains(PACKAGE_NAME_MAF_FRAME)
                && !packageName.contains(PACKAGE_NAME_MAF_NETWORK)
                && !packageName.contains(PACKAGE_NAME_MAF_UI)
                && !packageName.contains(PACKAGE_NAME_MAF_UTILS)
                && !packageName.contains(PACKAGE_NAME_MAF_THREAD)
                && !packageName.contains(PACKAGE_NAME_APF)
                ) {
            return null;
        }


        // Pools created here are not added to mTotalCorePoolSize, so whitelisted callers are not
        // limited by the total.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * 获取核心线程数恒定、最大线程数恒定、线程存活时间可配置、存活时间单位可配置、阻塞队列可配置 的线程池，需要指定异常丢弃策略
     *
     * + AbortPolicy:直接抛出异常。这是默认策略。
     + CallerRunsPolicy:只用调用者所在的线程来运行任务。
     + DiscardOldestPolicy:丢弃workQueue中最老的未处理请求，然后重试执行程序。（如果执行程序已经被关闭，则丢弃该请求）
     + DiscardPolicy:默默丢弃不能执行的任务。
     *
     * @param corePoolSize the number of threads to keep in the pool, even
     *        if they are idle, unless {@code allowCoreThreadTimeOut} is set
     * @param maximumPoolSize the maximum number of threads to allow in the
     *        pool
     * @param keepAliveTime 线程空闲后的存活时间
     * @param unit 时间单位
     * @param workQueue 阻塞队列 本队列的容量不应该没有小
     * @param threadFactory 线程工厂类
     * @param handler 异常丢弃策略
     *
     * @return 一个线程池维护类。 若核心线程数总和超出策略值则返回null。
     */
    public @Nullable ExecutorService getThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        // Checked before the total, so bad arguments throw rather than return null.
        if (corePoolSize < 0 || maximumPoolSize <= 0 || maximumPoolSize < corePoolSize || keepAliveTime < 0) {
            throw new IllegalArgumentException();
        }

        if (null == workQueue || null == threadFactory || null == handler) {
            throw new NullPointerException();
        }

        // 核心线程数为0的线程池不受该策略限制
        if (0 == corePoolSize) {
            // Created even when the total is already full, and the total is not changed.
            return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
                    handler);
        }
        // 如果新增的线程池的核心线程数在最大值上限以内，则count数并返回线程池对象。
        if ((mTotalCorePoolSize + corePoolSize) <= DEFAULT_TOTAL_CORE_POOL_SIZE) {
            // The total only grows; nothing in this class lowers it, so a shut-down pool keeps its
            // share. Example: total 96 plus a request for 4 reaches 100 and is accepted; a later
            // request for 1 would make 101 and gets null.
            mTotalCorePoolSize += corePoolSize;
            return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
                    handler);
        }

        // Callers of every counted overload must check for null here.
        return null;
    }

    /**
     * MAF默认的ThreadFactory
     */
    private static class MAFDefaultThreadFactory implements ThreadFactory {
        /**
         * Static, so every factory gets a new pool number. Each overload that builds a default
         * factory does so before the total is checked, so a null result still uses up a number.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        /**
         * 构造器
         */
        MAFDefaultThreadFactory() {
            // With a security manager its group is used; otherwise the group of the thread
            // building the factory.
            SecurityManager s = System.getSecurityManager();

            // 设置为同一个线程组;
            // 不关注是否会被传参重写；
            // 不管是创建线程池的方法中设置的工厂，还是默认的工厂对象，都应该在同一个线程组中
            group = (null != s) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // For example, the third factory names its threads maf-pool-3-thread-1,
            // maf-pool-3-thread-2 and so on.
            namePrefix = "maf-pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        /** 工厂方法代码 */
        @Override
        public Thread newThread(Runnable r) {

            // -------------------------------------------  创建线程 -----------------------------------------------//
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);

            // -----------------------------------------  规范线程属性值 ------------------------------------------------//
            if (t.isDaemon()) {
                // A new thread inherits the daemon flag and priority of the thread that creates
                // it; these resets make pool threads non-daemon at normal priority whatever the
                // submitting thread was.
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }

            return t;
        }
    }
}
