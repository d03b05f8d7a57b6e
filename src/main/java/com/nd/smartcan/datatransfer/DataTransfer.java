package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs upload and download tasks in the background, one task per remote/local pair (its id comes
 * from the key generator, as the processors compute it), and lets a running task be paused or
 * stopped by its id.
 */
public final class DataTransfer {
    private static final DataTransfer INSTANCE = new DataTransfer();

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Map<String, Task> mTasks = new ConcurrentHashMap<String, Task>();
    private final IKeyGenerator mKeyGenerator = new DefaultKeyGenerator();

    private DataTransfer() {
    }

    public static DataTransfer getInstance() {
        return INSTANCE;
    }

    public boolean isTaskExist(String taskId) {
        return taskId != null && mTasks.containsKey(taskId);
    }

    /**
     * Asks a running task to end: stop (true) or pause (false). False when no such task runs.
     */
    public boolean stop(String taskId, boolean isStop) {
        Task task = taskId == null ? null : mTasks.get(taskId);
        if (task == null) {
            return false;
        }
        if (isStop) {
            task.mStop = true;
        } else {
            task.mPause = true;
        }
        return true;
    }

    public String downFile(String remote, String local, IDataProcessListener listener, DataProcessOptions options) {
        return start(remote, local, true, listener, options);
    }

    public String upFile(String remote, String local, IDataProcessListener listener, DataProcessOptions options) {
        return start(remote, local, false, listener, options);
    }

    private String start(String remote, String local, boolean isDownload, IDataProcessListener listener,
                         DataProcessOptions options) {
        String taskId = mKeyGenerator.generate(remote, local, isDownload);
        Task task = new Task(taskId, remote, local, listener, options);
        if (mTasks.putIfAbsent(taskId, task) == null) {
            mExecutor.execute(task);
        }
        return taskId;
    }

    private final class Task implements Runnable, IDataProcessListenerForAdapter {
        private final String mTaskId;
        private final String mRemote;
        private final String mLocal;
        private final IDataProcessListener mListener;
        private final DataProcessOptions mOptions;
        private volatile boolean mPause;
        private volatile boolean mStop;

        Task(String taskId, String remote, String local, IDataProcessListener listener, DataProcessOptions options) {
            mTaskId = taskId;
            mRemote = remote;
            mLocal = local;
            mListener = listener;
            mOptions = options;
        }

        @Override
        public void run() {
            IDataProcessor processor = mOptions.getDataProcessor();
            try {
                Object result = processor.processData(mRemote, mLocal, this, null, mOptions.getParams(),
                        processor.onPreExecute());
                result = processor.onPostExecute(result);
                mTasks.remove(mTaskId);
                if (mListener != null) {
                    mListener.onNotifyPostExecute(mTaskId, result);
                }
            } catch (Exception e) {
                mTasks.remove(mTaskId);
                if (mListener != null) {
                    mListener.onNotifyFail(mTaskId, e);
                }
            }
        }

        @Override
        public void onNotifyProgress(long current, long total) {
            if (mListener != null) {
                mListener.onNotifyProgress(mTaskId, current, total);
            }
        }

        @Override
        public boolean isPause() {
            return mPause;
        }

        @Override
        public boolean isStop() {
            return mStop;
        }

        @Override
        public IFileDownloader getDecodeFile() {
            return mOptions.getFileDownloader();
        }
    }
}
