/*
 * Process-wide download coordinator that links each DownInfo to a Retrofit service and a
 * ProgressSubscriber, streams the file from a byte offset, and persists state changes through
 * DownloadDbUtil. prepare must run before download for the same task, because it creates the
 * subscriber for the url and sets the shared progressSubscriber and downloadService fields that
 * download then uses. start, pause, waitFor and stop set a state, notify the task's listener,
 * unsubscribe and drop the url's subscriber, and then update or delete the stored row. Body bytes
 * are written on an RxJava io thread into a memory-mapped region of the save file, and results
 * reach the subscriber on the main thread.
 */
package com.obviren.university.app.rxdownload.download;

import android.os.Handler;
import android.os.Looper;

import com.obviren.university.app.rxdownload.download.down_load_listener.ProgressInterceptor;
import com.obviren.university.app.rxdownload.exception.HttpTimeException;
import com.obviren.university.app.rxdownload.exception.RetryFunction;
import com.obviren.university.app.rxdownload.subscribers.ProgressSubscriber;
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil;
import com.zd.university.library.LogUtil;
import com.obviren.university.app.rxdownload.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadManager {

    /**
     * volatile so that the double-checked locking in getInstance never exposes a partly built
     * instance.
     */
    private static volatile DownloadManager instance;
    /**
     * Keyed by url; an entry means prepare has attached a subscriber that has not yet been
     * unsubscribed, and resume treats that as a running download.
     */
    public HashMap<String, ProgressSubscriber> subscribers; //观察者集合
    /**
     * Membership uses DownInfo.equals, so a new object with the same id and url but a different
     * readLength or state is not found and gets its own service.
     */
    private Set<DownInfo> tasks; //下载信息集合
    private DownloadDbUtil dao;// 数据库操作类
    private Handler handler;//切换到主线程用
    private Boolean cancelled = false;
    //下载服务
    private DownloadService2 downloadService;
    /**
     * Holds the subscriber most recently created by prepare; download subscribes this one, not the
     * map entry for its own url.
     */
    private ProgressSubscriber progressSubscriber;

    private DownloadManager() {
        tasks = new LinkedHashSet<>();
        subscribers = new HashMap<>();
        dao = DownloadDbUtil.getInstance();
        // Main-looper handler given to each ProgressSubscriber.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 单例默认初始化
     *
     * @return
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 准备下载并将任务设为等待状态
     *
     * @param downInfo
     */
    public void start(DownInfo downInfo) {
        prepare(downInfo);
        if (downInfo == null) {
            return;
        }
        // Whatever subscriber prepare created or updated for the url is unsubscribed and removed
        // below, so the task waits with its service kept in tasks but no subscriber; a later
        // resume then sees it as not running and downloads.
        downInfo.setState(DownState.WAIT);
        downInfo.getListener().onWait(downInfo);
        if (subscribers.containsKey(downInfo.getUrl())) {
            subscribers.get(downInfo.getUrl()).unsubscribe();
            subscribers.remove(downInfo.getUrl());
        }
        dao.update(downInfo);
    }

    /**
     * @return 返回下载队列
     */
    public Set<DownInfo> getTasks() {
        return this.tasks;
    }

    /**
     * 准备工作
     *
     * @param downInfo 注册观察者
     */
    public void prepare(DownInfo downInfo) {
        if (downInfo == null) {
            return;
        }
        // An existing subscriber only receives the new DownInfo, and the method returns early,
        // leaving progressSubscriber and downloadService untouched.
        if (subscribers.get(downInfo.getUrl()) == null) {
            progressSubscriber = new ProgressSubscriber<>(downInfo, handler);
            subscribers.put(downInfo.getUrl(), progressSubscriber);
        } else {
            subscribers.get(downInfo.getUrl()).setDownloadTask(downInfo);
            return;
        }
        if (tasks.contains(downInfo)) { //内存中有保存
            downloadService = downInfo.getService();
        } else { //内存中没有保存
            // The interceptor reports body progress to this task's subscriber; the base url is
            // derived from the task's url, and download later passes the full url to the @Url
            // parameter.
            ProgressInterceptor interceptor = new ProgressInterceptor(progressSubscriber);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(downInfo.getConnectTime(), TimeUnit.SECONDS);
            builder.addInterceptor(interceptor);
            OkHttpClient client = builder.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(NetworkUtils.getBaseUrl(downInfo.getUrl()))//设置BaseUrl
                    .build();
            downloadService = retrofit.create(DownloadService2.class);
            downInfo.setService(downloadService);
            tasks.add(downInfo);
        }
    }

    /**
     * 开始下载
     *
     * @param downInfo 下载消息的实体类
     */
    public void download(final DownInfo downInfo) {
        LogUtil.INSTANCE.logInfo("星禾学堂下载中：下载数据状态" + downInfo.getState());
        //指定断点续传的起始位置
        String range = "bytes=" + downInfo.getReadLength() + "-";
        // Uses the shared downloadService, so the last prepare call must have been for this same
        // task.
        Observable<ResponseBody> observable = downloadService.download(range, downInfo.getUrl());

        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryFunction())
                .map(new Func1<ResponseBody, DownInfo>() {
                    @Override
                    public DownInfo call(ResponseBody responseBody) {
                        writeResponseToDisk(responseBody, new File(downInfo.getSavePath()), downInfo);//写文件
                        return downInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriber);
    }

    /***********
     * 暂停下载
     *
     * @param downInfo 下载消息的实体类
     */
    public void pause(DownInfo downInfo) {
        if (downInfo == null) {
            return;
        }
        downInfo.setState(DownState.PAUSE);
        downInfo.getListener().onPause();
        if (subscribers.containsKey(downInfo.getUrl())) {
            subscribers.get(downInfo.getUrl()).unsubscribe();
            subscribers.remove(downInfo.getUrl());
        }
        dao.update(downInfo);
    }

    /***********
     * 暂停全部下载
     */
    public void pauseAll() {
        // pause changes subscribers but not tasks, so iterating over tasks here stays consistent;
        // both collections are cleared afterwards.
        Iterator<DownInfo> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            DownInfo downInfo = iterator.next();
            pause(downInfo);
        }
        subscribers.clear();
        tasks.clear();
    }
    /***********
     * 取消下载
     *
     * @param downInfo 下载消息的实体类
     */
    public void cancel(DownInfo downInfo) {
        // Drops only the map entry, without calling unsubscribe, and removes every task with the
        // same id, not just equal ones.
        cancelled = false;
        subscribers.remove(downInfo.getUrl());
        Iterator<DownInfo> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            DownInfo result = iterator.next();
            if (result.getId() == downInfo.getId()) {
                iterator.remove();
            }
        }
    }

    /**
     * 开始下载
     *
     * @param downInfo 下载消息的实体类
     */
    public void resume(DownInfo downInfo) {
        // A url that still has a subscriber is downloading: prepare only hands it this DownInfo.
        boolean running = downInfo != null && subscribers.containsKey(downInfo.getUrl());
        prepare(downInfo);
        if (!running) {
            download(downInfo);
        }
    }

    public void cancelAll() {
        Iterator<DownInfo> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            DownInfo next = iterator.next();
            // stop deletes the stored row of each task, unlike pauseAll, which keeps the rows and
            // updates them.
            stop(next);
        }
        subscribers.clear();
        tasks.clear();
    }

    /**
     * 停止下载
     *
     * @param downInfo 下载消息的实体类
     */
    public void stop(DownInfo downInfo) {
        if (downInfo == null) {
            return;
        }
        downInfo.setState(DownState.STOP);
        downInfo.getListener().onStop();
        if (subscribers.containsKey(downInfo.getUrl())) {
            subscribers.get(downInfo.getUrl()).unsubscribe();
            subscribers.remove(downInfo.getUrl());
        }
        // The row is deleted rather than updated, so a stopped task is not kept in storage.
        dao.remove(downInfo);
    }

    /**
     * 停止下载等待中
     *
     * @param downInfo 下载消息的实体类
     */
    public void waitFor(DownInfo downInfo) {
        if (downInfo == null) {
            return;
        }
        downInfo.setState(DownState.WAIT);
        downInfo.getListener().onWait(downInfo);
        if (subscribers.containsKey(downInfo.getUrl())) {
            subscribers.get(downInfo.getUrl()).unsubscribe();
            subscribers.remove(downInfo.getUrl());
        }
        dao.update(downInfo);
    }

    public void writeResponseToDisk(ResponseBody body, File saveFile, DownInfo info) {
        if (!saveFile.getParentFile().exists()) saveFile.getParentFile().mkdirs();
        // The total size is the bytes already read plus the remaining body length; when the task's
        // countLength is 0, the body length alone is used. Example: readLength 0 and contentLength
        // 4096 give countLength 4096, and 4096 bytes are mapped from offset 0.
        long countLength = info.getReadLength() + body.contentLength();
        if (0L == info.getCountLength()) countLength = body.contentLength();
        InputStream inputStream = null;
        FileChannel channelOut = null;
        RandomAccessFile randomAccessFile = null;
        try {
            inputStream = body.byteStream();
            // Mode rwd writes file content synchronously to storage on every update.
            randomAccessFile = new RandomAccessFile(saveFile, "rwd");
            channelOut = randomAccessFile.getChannel();
            // The mapping covers exactly the region from readLength to countLength, so put throws
            // BufferOverflowException if the body yields more bytes than that.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, info.getReadLength(), countLength - info.getReadLength());
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
            }
        } catch (IOException e) {
            // I/O failures are rethrown as HttpTimeException, which carries only the message.
            throw new HttpTimeException(e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (channelOut != null) {
                    channelOut.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                throw new HttpTimeException(e.getMessage());
            }
        }
    }

}
