/*
 * Holds the framework's runtime settings: an application context, a task executor, a main-thread
 * Handler and the thread-pool parameters used to make a default executor. Callers set values on
 * the nested Builder, and build() fills in an executor or handler left unset before copying every
 * field into the immutable config, so build() has to run on the main thread.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.appfactory.keying.QueueProcessingType;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;

import java.util.concurrent.Executor;

/**
 * 进行框架的参数配置
 */

public final class AppFactoryConfig {

    private Context mContext;
    public Context getContext(){
        return this.mContext;
    }
    /**
     * Holds the same application context as mContext; both are copied from the builder.
     */
    public final Context context;
    public final Executor mTaskExecutor;
    public final Handler mHandler;
    /**
     * True when the caller supplied an executor through taskExecutor(); in that case the pool
     * size, priority and processing order are not used to build one.
     */
    final boolean customExecutor;
    final QueueProcessingType tasksProcessingType;
    final int threadPoolSize;
    final int threadPriority;
    private AppFactoryConfig(Builder builder){
        this.context = builder.mContext;
        this.mContext = builder.mContext;
        this.mTaskExecutor = builder.mTaskExecutor;
        this.customExecutor = builder.customExecutor;
        this.tasksProcessingType = builder.tasksProcessingType;
        this.threadPoolSize = builder.threadPoolSize;
        this.threadPriority = builder.threadPriority;
        this.mHandler = builder.mHandler;
    }

    public static final class Builder{
        public static final int DEFAULT_THREAD_POOL_SIZE = 5;
        /**
         * Thread.NORM_PRIORITY is 5, so the default priority is 3.
         */
        public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;
        public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;
        private static final String TAG = "AppFactoryConfigBuilder";
        private static final String WARNING_OVERLAP_EXECUTOR = "threadPoolSize(), threadPriority() and " +
                "tasksProcessingOrder() calls can overlap taskExecutor()  calls.";
        private Context mContext;
        private Executor mTaskExecutor;
        private boolean customExecutor = false;

        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        private int threadPriority = DEFAULT_THREAD_PRIORITY;
        private QueueProcessingType tasksProcessingType = DEFAULT_TASK_PROCESSING_TYPE;
        private Handler mHandler;


        /**
         * Stores the application context rather than the one passed in, so the config does not
         * keep an Activity alive; the argument must not be null.
         */
        public Builder(Context context){
            this.mContext = context.getApplicationContext();
        }
        /**
         * Builds the default executor from the pool size, priority and order only when none was
         * supplied. It also creates a Handler on the calling thread's looper, and the check makes
         * that the main looper. Calling it from any other thread throws IllegalArgumentException.
         */
        private void initEmptyFieldsWithDefaultValues(){
            if(Looper.myLooper() == Looper.getMainLooper()) {
                if (mTaskExecutor == null) {
                    mTaskExecutor = DefaultConfigurationFactory
                            .createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
                } else {
                    customExecutor = true;
                }

                if(mHandler == null){
                    mHandler = new Handler();
                }
            }else {
                throw new IllegalArgumentException("必须在主线程中对AppFactoryConfig 初始化");
            }
        }

        public AppFactoryConfig build() {
            initEmptyFieldsWithDefaultValues();
            return new AppFactoryConfig(this);
        }

        public Builder taskExecutor(Executor executor){
            mTaskExecutor = executor;
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingOrder){
            tasksProcessingType = tasksProcessingOrder;
            return this;
        }

        /**
         * Not range-checked here; the value goes as is to
         * DefaultConfigurationFactory.createExecutor when no custom executor is set.
         */
        public Builder threadPoolSize(int threadPoolSize){
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        /**
         * Clamps the value into Thread.MIN_PRIORITY..Thread.MAX_PRIORITY (1..10). For example, 0
         * becomes 1, 12 becomes 10, and 7 stays 7.
         */
        public Builder threadPriority(int threadPriority){
            if(threadPriority < Thread.MIN_PRIORITY){
                this.threadPriority = Thread.MIN_PRIORITY;
            }else {
                if(threadPriority > Thread.MAX_PRIORITY){
                    this.threadPriority = Thread.MAX_PRIORITY;
                }else {
                    this.threadPriority = threadPriority;
                }
            }
            return this;
        }

    }
}
