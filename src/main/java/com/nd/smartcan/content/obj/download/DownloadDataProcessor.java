/*
 * Downloads one remote file to a local path with resume support, keeping a per-task row in a local
 * task database. It reuses an earlier download when that file is intact and still matches the
 * server's MD5. processData is the listener-driven path: reuse check, task row, streaming into a
 * ".tmp" sibling, stop and pause checks, progress reports plus a timer that repeats stalled
 * progress, then a rename over the target. syncProcessData repeats the reuse, resume and rename
 * steps without listener, timer or status checks. Both write the row before streaming and store
 * the final file's MD5 as its sign, which the next reuse check compares.
 */
package com.nd.smartcan.content.obj.download;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.obj.CSDownLoader;
import com.nd.smartcan.content.obj.download.dao.DownloadRestDAO;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only processData and syncProcessData do real work; onPreExecute and onPostExecute are
 * pass-throughs.
 */
public class DownloadDataProcessor implements IDataProcessor {
    private static final String TAG = DownloadDataProcessor.class.getSimpleName();

    /** socket的缓存 */
    private static final int DEFAULT_SOCKET_BUFFER_SIZE = 32 * 1024; // 32k

    private static final int CHUNK_SIZE = DEFAULT_SOCKET_BUFFER_SIZE; // 32k

    // 临时文件的后缀
    private static final String TEMP_IMAGE_POSTFIX = ".tmp";

    /**
     * Read buffer shared by both download methods on this instance. Each read moves at most 1024
     * bytes, so progress advances in steps of up to 1024 bytes.
     */
    private byte[] mFileIOBuffer = new byte[1024];

    /**
     * Produces the task id in processData from the URI and target path. That key names every task
     * row this call writes and is the lookup key into CSDownLoader.mDataProcessListenerMap.
     */
    private IKeyGenerator keyGenerator = new DefaultKeyGenerator();

    /**
     * One of dentryId or remotePath identifies the remote file. processData uses whichever equals
     * the incoming URI; syncProcessData treats an empty string as absent and prefers dentryId.
     */
    private String dentryId = "";

    private String remotePath = "";

    /**
     * The URL actually streamed; dentryId and remotePath are used only for task-row lookups and
     * the metadata request.
     */
    private String downloadUrl;

    private String serviceName;

    private String tag;

    /**
     * Passed unchanged to DownloadRestDAO for the server-side metadata lookup in the reuse check.
     */
    private IGetSession iGetSession;

    private IGetToken iGetToken;

    /**
     * Created just before the read loop of processData and cancelled in its finally block, so they
     * live for one download only.
     */
    private Timer mTimer = null;

    private TimerTask mTimerTask = null;

    /**
     * Written by the download thread after each chunk and read by the timer thread. Holds bytes
     * done so far, including any resumed prefix.
     */
    private long _haveTran = 0;

    private long _mTotalSize = 0;

    /**
     * Set once the first chunk is written and never cleared, so the timer repeats progress only
     * after data has started flowing.
     */
    private boolean ifNotifySpeed = false;


    /**
     * Only stores identifiers and auth providers; no database or network work happens until a
     * download method runs.
     */
    public DownloadDataProcessor(String serviceName, String downloadUrl, String tag,
            String dentryId, String remotePath, IGetSession iGetSession, IGetToken iGetToken) {
        this.serviceName = serviceName;
        this.downloadUrl = downloadUrl;
        this.tag = tag;
        this.dentryId = dentryId;
        this.remotePath = remotePath;

        this.iGetSession = iGetSession;
        this.iGetToken = iGetToken;
    }

    /**
     * No setup is needed before processData, so this returns null.
     */
    @Override
    public Object onPreExecute() {
        return null;
    }

    @Override
    public Object processData(String mImageUri, String mTargetImagePath, IDataProcessListenerForAdapter mListener, Object extras, Map<String, Object> headers, Object params) throws Exception{
        String key = keyGenerator.generate(mImageUri, mTargetImagePath,
                true);
        // 查询数据库中
        List<TaskRecord> rList = new ArrayList<TaskRecord>();
        // The lookup column is chosen by which identifier the URI equals. If it equals neither,
        // rList stays empty and execution goes straight to the download.
        if (mImageUri.equals(dentryId)) {
            List<TaskRecord> tList = TaskOrmDao
                    .queryDownloadTaskByDentryId(dentryId);
            if (tList != null && tList.size() > 0) {
                rList.addAll(tList);
            }
        } else if (mImageUri.equals(remotePath)) {
            List<TaskRecord> tList = TaskOrmDao
                    .queryDownloadTaskByRemotePath(remotePath);
            if (tList != null && tList.size() > 0) {
                rList.addAll(tList);
            }
        }
        if (rList.size() > 0) {
            // 按最后修改时间降序排列
            Collections.sort(rList,
                    new Comparator<TaskRecord>() {
                        @Override
                        public int compare(TaskRecord lhs, TaskRecord rhs) {
                            long i = new Long(rhs.getLastModify() + "")
                                    .compareTo(new Long(lhs.getLastModify() + ""));
                            return (int) i;
                        }
                    });

            // Reuse needs three matches: the record's local file exists, its MD5 equals the stored
            // sign, and the server inode MD5 equals that same sign. Any mismatch falls through to
            // a fresh download.
            TaskRecord mTaskRecord = rList.get(0);
            if (!mTaskRecord.getLocalFilePath().equals("")) {
                // 检查本地文件的md5是否改变
                File file = new File(mTaskRecord.getLocalFilePath());
                if (file.exists()
                        && Md5.getFileMD5(file).equals(
                        mTaskRecord.getSign())) {
                    Dentry iDentry = null;
                    if (mImageUri.equals(dentryId)) {
                        // A failed metadata request is swallowed to null, which skips reuse and
                        // forces a normal download instead of failing the call.
                        try {
                            iDentry = (Dentry) new DownloadRestDAO()
                                    .getByDentryId(serviceName, dentryId,iGetSession, iGetToken);
                        } catch (Exception e) {
                            // 忽略异常
                            iDentry = null;
                        }
                    } else if (mImageUri.equals(remotePath)) {
                        try {
                            iDentry = (Dentry) new DownloadRestDAO()
                                    .getByPath(serviceName, remotePath,iGetSession, iGetToken);
                        } catch (Exception e) {
                            // 忽略异常
                            iDentry = null;
                        }
                    }
                    if (iDentry != null && iDentry instanceof Dentry) {
                        Dentry dentry = iDentry;
                        if (dentry.getINode() != null
                                && dentry.getINode().getMd5()
                                .equals(mTaskRecord.getSign())) {
                            // Copies only when the cached file lives at another path. copyFile
                            // swallows its own errors, so the existence check further down decides
                            // whether reuse succeeded.
                            if (!mTargetImagePath.equals(mTaskRecord
                                    .getLocalFilePath())) {
                                copyFile(mTaskRecord.getLocalFilePath(),
                                        mTargetImagePath);
                            }
                            // When the newest record belongs to another key, a row under this
                            // call's key is created or updated. It points at the target path and
                            // carries the same sign and lengths with status 2, so a later lookup
                            // by this key finds a finished task.
                            if (!key.equals(mTaskRecord.getTaskId())) {
                                TaskRecord mTaskRecord2 = TaskOrmDao
                                        .queryByTaskId(key, 2);
                                if (mTaskRecord2 == null) {
                                    mTaskRecord2 = new TaskRecord();
                                    mTaskRecord2
                                            .setTaskId(key);
                                    mTaskRecord2
                                            .setTaskType(2);
                                    mTaskRecord2.setServiceName(serviceName);
                                    if (dentryId.equals(mImageUri)) {
                                        mTaskRecord2
                                                .setDentryId(dentryId);
                                    }
                                    if (remotePath.equals(mImageUri)) {
                                        mTaskRecord2
                                                .setRemotePath(remotePath);
                                    }
                                    mTaskRecord2
                                            .setLocalFilePath(mTargetImagePath);
                                    mTaskRecord2
                                            .setLocalTmpFilePath(mTaskRecord.localTmpFilePath);
                                    mTaskRecord2
                                            .setSignType("md5");
                                    mTaskRecord2
                                            .setSign(mTaskRecord.getSign());
                                    mTaskRecord2
                                            .setTotalLength(mTaskRecord.getTotalLength());
                                    mTaskRecord2
                                            .setProcessedLength(mTaskRecord.getProcessedLength());
                                    mTaskRecord2.setThumbSize(0);
                                    mTaskRecord2.setTag(tag);
                                    mTaskRecord2
                                            .setStatus(2);
                                    mTaskRecord2
                                            .setAuthType(0);
                                    mTaskRecord2.setErrorInfo("");
                                    mTaskRecord2.setLastModify(System
                                            .currentTimeMillis());
                                    TaskOrmDao
                                            .createOrUpdate(mTaskRecord2);
                                } else {
                                    mTaskRecord2.setServiceName(serviceName);
                                    if (dentryId.equals(mImageUri)) {
                                        mTaskRecord2
                                                .setDentryId(dentryId);
                                    }
                                    if (remotePath.equals(mImageUri)) {
                                        mTaskRecord2
                                                .setRemotePath(remotePath);
                                    }
                                    mTaskRecord2
                                            .setLocalFilePath(mTargetImagePath);
                                    mTaskRecord2
                                            .setLocalTmpFilePath(mTaskRecord.localTmpFilePath);
                                    mTaskRecord2
                                            .setSignType("md5");
                                    mTaskRecord2
                                            .setSign(mTaskRecord.getSign());
                                    mTaskRecord2
                                            .setTotalLength(mTaskRecord.getTotalLength());
                                    mTaskRecord2
                                            .setProcessedLength(mTaskRecord.getProcessedLength());
                                    mTaskRecord2.setTag(tag);
                                    mTaskRecord2
                                            .setStatus(2);
                                    mTaskRecord2.setLastModify(System
                                            .currentTimeMillis());
                                    TaskOrmDao.updateData(mTaskRecord2);
                                }
                            }

                            // If the copy produced no file, control leaves the reuse block and
                            // performs a normal download into the same target.
                            File mFile = new File(mTargetImagePath);
                            if (mFile.exists()) {
                                return mFile;
                            }
                        }
                    }
                }
            }
        }
        // The temp file sits beside the target with ".tmp" appended, e.g. /data/a.pdf is written
        // as /data/a.pdf.tmp until complete.
        File mTargetImageFile = new File(mTargetImagePath);
        // 临时文件。在下载完成之前，所有的内容都将
        // 先写到临时文件当中，待下载完成之后，再将临时文件改名为目标文件。
        File tempImageFile = new File(mTargetImageFile.getAbsolutePath()
                + TEMP_IMAGE_POSTFIX);

        ContentLengthInputStream mIs = null;
        OutputStream mOs = null;

        // Runs before any check, so every queryByTaskId(key, 2) below finds a row. It resets the
        // sign to "", so an interrupted download no longer passes the reuse check on the next
        // call.
        createOrUpdateTaskRecord(key, mTargetImagePath, tempImageFile);
        try {
            // 在正式读取数据之前，需要先检查线程和进程的状态
            if (mListener != null) {
                // A stop before streaming sets status 6 and deletes the temp file, so a stopped
                // task restarts from byte zero next time.
                if (mListener.isStop()) {
                    Logger.w(TAG, "还没有开始下载检查发现任务被终止---------------");
                    TaskRecord mTaskRecord2 = TaskOrmDao
                            .queryByTaskId(key, 2);
                    if (mTaskRecord2 != null) {
                        mTaskRecord2.setStatus(6);
                        mTaskRecord2.setLastModify(System
                                .currentTimeMillis());
                        TaskOrmDao.updateData(mTaskRecord2);
                    }
                    if (tempImageFile.exists() && tempImageFile.isFile()) {
                        tempImageFile.delete();
                    }
                    throw new TaskStopException("download task is stop");
                }
            }
            if (mListener != null) {
                // A pause before streaming sets status 5 but keeps the temp file, so the next call
                // can resume from its length.
                if (mListener.isPause()) {
                    Logger.w(TAG,
                            "还没有开始下载检查发现任务被暂停---------------");
                    TaskRecord mTaskRecord2 = TaskOrmDao
                            .queryByTaskId(key, 2);
                    if (mTaskRecord2 != null) {
                        mTaskRecord2.setStatus(5);
                        mTaskRecord2.setLastModify(System
                                .currentTimeMillis());
                        TaskOrmDao.updateData(mTaskRecord2);
                    }

                    throw new TaskPauseException("download task is pause");
                }
            }

            // The first request carries no Range header and serves to learn the full length.
            // getDecodeFile is called on mListener directly, so this path needs a listener.
            mIs = mListener.getDecodeFile().getStream(downloadUrl, extras, headers);
            long totalLength = (mIs != null) ? mIs
                    .availableLong()
                    : 0;
            // The total is saved only when the stream reports a positive length; otherwise the row
            // keeps the 0 written by createOrUpdateTaskRecord.
            if (totalLength > 0) {
                TaskRecord mTaskRecord3 = TaskOrmDao.queryByTaskId(
                        key, 2);
                if (mTaskRecord3 != null) {
                    mTaskRecord3.setTotalLength(totalLength);
                    mTaskRecord3.setLastModify(System
                            .currentTimeMillis());
                    TaskOrmDao.updateData(mTaskRecord3);
                }
            }
            boolean append = false;
            long targetLength = 0;
            // Resume decision example: total 50000 with a 10240-byte temp resumes at 10240. A
            // 50000-byte temp, or any temp when the total is 0, is deleted and fetching starts at
            // 0. Append then opens an empty file.
            if (tempImageFile.exists() && tempImageFile.isFile()) {
                append = true;
                targetLength = tempImageFile.length();
                if (targetLength >= totalLength) {
                    tempImageFile.delete();
                    targetLength = 0;
                }
            }
            // To resume, the full-length stream is closed and reopened with "Range: bytes=10240-".
            // The caller's headers map is modified when one was passed in. totalLength still comes
            // from the first, full response.
            if (targetLength > 0) {
                Logger.i(TAG, "断点续传从{" + targetLength
                        + "}下载" + downloadUrl);
                String range = "bytes=" + targetLength + "-";
                Logger.i(TAG, "requesting byte range " + range);
                if (headers == null) {
                    headers = new HashMap<String, Object>();
                }
                headers.put("Range", range);
                mIs.close();
                mIs = mListener.getDecodeFile().getStream(downloadUrl, extras, headers);
            }

            // Progress counts from the resumed prefix, so reports show absolute bytes (10240 +
            // bytes read), not bytes of this session.
            long totalTran = targetLength;
            mOs = FileUtils.openOutput(tempImageFile, append, 32768);

            if (mOs != null && mIs != null) {
                // 本次下载一个新的任务
                mTimer = new Timer();
                // Runs on the timer thread. tmpHaveTran remembers the byte count seen on the
                // previous tick, which is how a stall is detected.
                mTimerTask = new TimerTask() {
                    long tmpHaveTran = 0;

                    public void run() {
                        try {
                            Logger.e(TAG, "mTimerTask run ------------------");
                            if (_haveTran > 0 && _mTotalSize > 0) {
                                // 传输停滞时也通知当前进度
                                if (_haveTran <= tmpHaveTran && ifNotifySpeed
                                        && CSDownLoader.mDataProcessListenerMap != null
                                        && CSDownLoader.mDataProcessListenerMap.containsKey(key)
                                        && CSDownLoader.mDataProcessListenerMap.get(key).listenerList != null) {
                                    for (int i = 0; i < CSDownLoader.mDataProcessListenerMap.get(key).listenerList.size(); i++) {
                                        CSDownLoader.mDataProcessListenerMap.get(key).listenerList.get(i).
                                                onNotifyProgress(key, _haveTran, _mTotalSize, 0.0F);
                                    }
                                }

                                tmpHaveTran = _haveTran;
                                TaskRecord mTaskRecord2 = TaskOrmDao
                                        .queryByTaskId(key, 2);
                                // Saves processed length with status 4 unless the row already has
                                // status 2. This keeps a tick that races completion from
                                // overwriting the finished state.
                                if (mTaskRecord2 != null
                                        && mTaskRecord2
                                        .getStatus() != 2) {
                                    mTaskRecord2
                                            .setStatus(4);
                                    mTaskRecord2
                                            .setProcessedLength(_haveTran);
                                    mTaskRecord2.setLastModify(System
                                            .currentTimeMillis());
                                    TaskOrmDao
                                            .updateData(mTaskRecord2);
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "TimerTask:"
                                    + e.getMessage());
                        }

                    }

                };
                // First tick after 2 seconds, then one every second until the finally block
                // cancels the timer.
                mTimer.schedule(mTimerTask, 2000, 1000);

                int bytesRead = 0;
                // Stop and pause are checked before every read, so a request takes effect within
                // one 1 KB chunk. The loop also ends when read returns 0 or less.
                while (!mListener.isStop() && !mListener.isPause()
                        && (bytesRead = mIs.read(mFileIOBuffer)) > 0) { // 循环取数据
                    mOs.write(mFileIOBuffer, 0, bytesRead);
                    totalTran += bytesRead;

                    // Publishes the counters for the timer thread before notifying the caller's
                    // listener of the same values.
                    _haveTran = totalTran;
                    _mTotalSize = totalLength;
                    ifNotifySpeed = true;
                    mListener.onNotifyProgress(totalTran, totalLength);

                }
            }

            mOs.flush();
            // 在正式读取数据之后，需要先检查线程和进程的状态
            if (mListener != null) {
                // Pause is checked before stop, so if both are set the pause path wins and the
                // partial temp file is kept.
                if (mListener.isPause()) {
                    Logger.w(TAG,
                            "下载检查发现，任务被暂停，不会删除临时文件---------------");
                    TaskRecord mTaskRecord2 = TaskOrmDao
                            .queryByTaskId(key, 2);
                    if (mTaskRecord2 != null) {
                        mTaskRecord2.setStatus(5);
                        mTaskRecord2.setLastModify(System
                                .currentTimeMillis());
                        TaskOrmDao.updateData(mTaskRecord2);
                    }
                    throw new TaskPauseException("download task is pause");
                }
            }
            if (mListener != null) {
                if (mListener.isStop()) {
                    Logger.w(TAG,
                            "下载检查发现任务被终止---------------");
                    TaskRecord mTaskRecord2 = TaskOrmDao
                            .queryByTaskId(key, 2);
                    if (mTaskRecord2 != null) {
                        mTaskRecord2.setStatus(6);
                        mTaskRecord2.setLastModify(System
                                .currentTimeMillis());
                        TaskOrmDao.updateData(mTaskRecord2);
                    }
                    // A stop after streaming discards the partial temp file and saves status 6,
                    // matching the stop handling before streaming.
                    if (tempImageFile != null && tempImageFile.exists()
                            && tempImageFile.isFile()) {
                        tempImageFile.delete();
                    }
                    throw new TaskStopException("download task is stop");
                }
            }

            // 下载成功
            // The old target is deleted only now, so a pause or stop above keeps it, and the
            // rename below can take its place.
            if (mTargetImageFile != null && mTargetImageFile.exists()
                    && mTargetImageFile.isFile()) {
                mTargetImageFile.delete();
            }
            // After the rename the row gets status 2 and the MD5 of the final file as its sign.
            // That sign is what the reuse check at the top compares on later calls.
            tempImageFile.renameTo(mTargetImageFile);
            TaskRecord mTaskRecord2 = TaskOrmDao.queryByTaskId(key, 2);
            if (mTaskRecord2 != null) {
                mTaskRecord2.setStatus(2);
                mTaskRecord2.setSign(Md5.getFileMD5(mTargetImageFile));
                mTaskRecord2
                        .setLastModify(System.currentTimeMillis());
                TaskOrmDao.updateData(mTaskRecord2);
            }

        } catch (IOException ioe) {
            // Only IOExceptions set status 3. The temp file is left in place so the next call can
            // resume from its length.
            Logger.e(TAG, "processData:" + ioe.getMessage());
            TaskRecord mTaskRecord3 = TaskOrmDao.queryByTaskId(key, 2);
            if (mTaskRecord3 != null) {
                mTaskRecord3.setStatus(3);
                mTaskRecord3.setLastModify(System
                        .currentTimeMillis());
                TaskOrmDao.updateData(mTaskRecord3);
            }
            throw ioe;
        } finally {
            // Runs on every exit from the try, including stop and pause exceptions. Closes both
            // streams and stops the timer so no tick updates the row afterwards.
            IoUtils.closeSilently(mOs);
            IoUtils.closeSilently(mIs);
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
        }
        return mTargetImageFile;
    }

    /**
     * Blocking variant with a caller-supplied task id and downloader. It has no stop or pause
     * checks, progress reports or timer. The rename and the status 2 update run only when
     * streaming ends without an exception.
     */
    public File syncProcessData(String taskId, String mTargetImagePath, IFileDownloader imageAdatpter, Object extras, Map<String, Object> headers)
            throws Exception {

        // 查询数据库中
        List<TaskRecord> rList = new ArrayList<TaskRecord>();
        // An empty string means the identifier is absent; dentryId is tried first, and remotePath
        // only when dentryId is empty.
        if (!dentryId.equals("")) {
            List<TaskRecord> tList = TaskOrmDao
                    .queryDownloadTaskByDentryId(dentryId);
            if (tList != null && tList.size() > 0) {
                rList.addAll(tList);
            }
        } else if (!remotePath.equals("")) {
            List<TaskRecord> tList = TaskOrmDao
                    .queryDownloadTaskByRemotePath(remotePath);
            if (tList != null && tList.size() > 0) {
                rList.addAll(tList);
            }
        }
        if (rList.size() > 0) {
            // 按最后修改时间降序排列
            Collections.sort(rList,
                    new Comparator<TaskRecord>() {
                        @Override
                        public int compare(TaskRecord lhs, TaskRecord rhs) {
                            long i = new Long(rhs.getLastModify() + "")
                                    .compareTo(new Long(lhs.getLastModify() + ""));
                            return (int) i;
                        }
                    });

            TaskRecord mTaskRecord = rList.get(0);
            if (!mTaskRecord.getLocalFilePath().equals("")) {
                // 检查本地文件的md5是否改变
                File file = new File(mTaskRecord.getLocalFilePath());
                if (file.exists()
                        && Md5.getFileMD5(file).equals(
                        mTaskRecord.getSign())) {
                    Dentry iDentry = null;
                    if (!dentryId.equals("")) {
                        try {
                            iDentry = (Dentry) new DownloadRestDAO()
                                    .getByDentryId(serviceName, dentryId, iGetSession, iGetToken);
                        } catch (Exception e) {
                            // 忽略异常
                            iDentry = null;
                        }
                    } else if (!remotePath.equals("")) {
                        try {
                            iDentry = (Dentry) new DownloadRestDAO()
                                    .getByPath(serviceName, remotePath, iGetSession, iGetToken);
                        } catch (Exception e) {
                            // 忽略异常
                            iDentry = null;
                        }
                    }
                    if (iDentry != null && iDentry instanceof Dentry) {
                        Dentry dentry = iDentry;
                        if (dentry.getINode() != null
                                && dentry.getINode().getMd5()
                                .equals(mTaskRecord.getSign())) {
                            if (!mTargetImagePath.equals(mTaskRecord
                                    .getLocalFilePath())) {
                                copyFile(mTaskRecord.getLocalFilePath(),
                                        mTargetImagePath);
                            }
                            // Same as processData: a row under the given taskId is created or
                            // updated to mirror the reused record, with status 2 and the same
                            // sign.
                            if (!taskId.equals(mTaskRecord.getTaskId())) {
                                TaskRecord mTaskRecord2 = TaskOrmDao
                                        .queryByTaskId(taskId, 2);
                                if (mTaskRecord2 == null) {
                                    mTaskRecord2 = new TaskRecord();
                                    mTaskRecord2
                                            .setTaskId(taskId);
                                    mTaskRecord2
                                            .setTaskType(2);
                                    mTaskRecord2.setServiceName(serviceName);
                                    if (!dentryId.equals("")) {
                                        mTaskRecord2
                                                .setDentryId(dentryId);
                                    }
                                    if (!remotePath.equals("")) {
                                        mTaskRecord2
                                                .setRemotePath(remotePath);
                                    }
                                    mTaskRecord2
                                            .setLocalFilePath(mTargetImagePath);
                                    mTaskRecord2
                                            .setLocalTmpFilePath(mTaskRecord.localTmpFilePath);
                                    mTaskRecord2
                                            .setSignType("md5");
                                    mTaskRecord2
                                            .setSign(mTaskRecord.getSign());
                                    mTaskRecord2
                                            .setTotalLength(mTaskRecord.getTotalLength());
                                    mTaskRecord2
                                            .setProcessedLength(mTaskRecord.getProcessedLength());
                                    mTaskRecord2.setThumbSize(0);
                                    mTaskRecord2.setTag(tag);
                                    mTaskRecord2
                                            .setStatus(2);
                                    mTaskRecord2
                                            .setAuthType(0);
                                    mTaskRecord2.setErrorInfo("");
                                    mTaskRecord2.setLastModify(System
                                            .currentTimeMillis());
                                    TaskOrmDao
                                            .createOrUpdate(mTaskRecord2);
                                } else {
                                    mTaskRecord2.setServiceName(serviceName);
                                    if (!dentryId.equals("")) {
                                        mTaskRecord2
                                                .setDentryId(dentryId);
                                    }
                                    if (!remotePath.equals("")) {
                                        mTaskRecord2
                                                .setRemotePath(remotePath);
                                    }
                                    mTaskRecord2
                                            .setLocalFilePath(mTargetImagePath);
                                    mTaskRecord2
                                            .setLocalTmpFilePath(mTaskRecord.localTmpFilePath);
                                    mTaskRecord2
                                            .setSignType("md5");
                                    mTaskRecord2
                                            .setSign(mTaskRecord.getSign());
                                    mTaskRecord2
                                            .setTotalLength(mTaskRecord.getTotalLength());
                                    mTaskRecord2
                                            .setProcessedLength(mTaskRecord.getProcessedLength());
                                    mTaskRecord2.setTag(tag);
                                    mTaskRecord2
                                            .setStatus(2);
                                    mTaskRecord2.setLastModify(System
                                            .currentTimeMillis());
                                    TaskOrmDao.updateData(mTaskRecord2);
                                }
                            }

                            File mFile = new File(mTargetImagePath);
                            if (mFile.exists()) {
                                return mFile;
                            }
                        }
                    }
                }
            }
        }


        File mTargetImageFile = new File(mTargetImagePath);
        // 临时文件。在下载完成之前，所有的内容都将
        // 先写到临时文件当中，待下载完成之后，再将临时文件改名为目标文件。
        File tempImageFile = new File(mTargetImageFile.getAbsolutePath()
                + TEMP_IMAGE_POSTFIX);

        ContentLengthInputStream mIs = null;
        OutputStream mOs = null;

        // Writes the pre-download row with status 1 and an empty sign before streaming, exactly as
        // processData does.
        createOrUpdateTaskRecord(taskId, mTargetImagePath, tempImageFile);

        try {

            mIs = imageAdatpter.getStream(
                    downloadUrl, extras, headers);
            long totalLength = (mIs != null) ? mIs
                    .availableLong()
                    : 0;
            boolean append = false;
            long targetLength = 0;
            // Same resume rule as processData: a temp file at least as long as the reported total,
            // or any temp when the total is 0, is deleted and the download restarts.
            if (tempImageFile.exists() && tempImageFile.isFile()) {
                append = true;
                targetLength = tempImageFile.length();
                if (targetLength >= totalLength) {
                    tempImageFile.delete();
                    targetLength = 0;
                }
            }
            if (targetLength > 0) {
                String log = "断点续传从{" + targetLength + "}下载"
                        + downloadUrl;
                String range = "bytes=" + targetLength + "-";
                String log2 = "requesting byte range " + range;
                if (headers == null) {
                    headers = new HashMap<String, Object>();
                }
                headers.put("Range", range);
                mIs.close();
                mIs = imageAdatpter.getStream(downloadUrl, extras, headers);
            }

            mOs = FileUtils.openOutput(tempImageFile, append, 32768);

            if (mOs != null && mIs != null) {
                int bytesRead = 0;
                // Reads until the stream is exhausted; nothing here can interrupt the loop except
                // an exception.
                while ((bytesRead = mIs
                        .read(mFileIOBuffer)) > 0) { // 循环取数据
                    mOs.write(mFileIOBuffer, 0, bytesRead);
                }
            }

            mOs.flush();

        } catch (IOException ioe) {
            // The IOException is logged and rethrown without changing the row's status, unlike
            // processData, which saves status 3.
            Logger.w(TAG, "processData:" + ioe.getMessage());
            throw ioe;
        } finally {
            IoUtils.closeSilently(mOs);
            IoUtils.closeSilently(mIs);
        }

        // Reached only after a clean transfer: the old target is replaced by the temp file, and
        // the row gets status 2 with the file's MD5 as sign.
        if (mTargetImageFile.exists() && mTargetImageFile.isFile()) {
            mTargetImageFile.delete();
        }
        tempImageFile.renameTo(mTargetImageFile);
        TaskRecord mTaskRecord2 = TaskOrmDao.queryByTaskId(taskId, 2);
        if (mTaskRecord2 != null) {
            mTaskRecord2.setStatus(2);
            mTaskRecord2.setSign(Md5.getFileMD5(mTargetImageFile));
            mTaskRecord2
                    .setLastModify(System.currentTimeMillis());
            TaskOrmDao.updateData(mTaskRecord2);
        }
        return mTargetImageFile;
    }

    @Override
    public Object onPostExecute(Object mFile) {
        return mFile;
    }

    // 复制文件，目标文件已存在时先删除
    private void copyFile(String sourcePath, String targetPath) {
        // Creates missing parent directories and removes an existing target first. If the source
        // is missing, nothing is written and the old target stays deleted.
        File file = new File(targetPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        File file2 = new File(sourcePath);
        if (file2.exists()) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(file2);
                fos = new FileOutputStream(targetPath);
                byte temp[] = new byte[1024];
                int len = 0;
                while ((len = fis.read(temp)) != -1) {
                    fos.write(temp, 0, len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Builds a fresh row and saves it with createOrUpdate, so an existing row with this task id
     * gets every field replaced. That includes the sign (set to "") and the total (set to 0).
     */
    private void createOrUpdateTaskRecord(String taskId, String mTargetImageFilePath, File mTempFile) {
        TaskRecord mTaskRecord2 = new TaskRecord();
        mTaskRecord2.setTaskId(taskId);
        mTaskRecord2.setTaskType(2);
        mTaskRecord2.setServiceName(serviceName);
        mTaskRecord2.setDentryId(dentryId);
        mTaskRecord2.setRemotePath(remotePath);
        mTaskRecord2
                .setLocalFilePath(mTargetImageFilePath);
        mTaskRecord2.setLocalTmpFilePath(mTempFile
                .getAbsolutePath());
        mTaskRecord2.setSignType("md5");
        mTaskRecord2.setSign("");
        mTaskRecord2.setTotalLength(0);
        // Processed length starts at the current temp size, e.g. a 10240-byte temp gives 10240,
        // which matches where a resumed download picks up.
        if (mTempFile.exists() && mTempFile.isFile()) {
            mTaskRecord2.setProcessedLength(mTempFile.length());
        } else {
            mTaskRecord2.setProcessedLength(0);
        }
        mTaskRecord2.setThumbSize(0);
        mTaskRecord2.setTag(tag);
        // Status 1 marks the row before any stop, pause, progress or completion update overwrites
        // it.
        mTaskRecord2.setStatus(1);
        mTaskRecord2.setAuthType(0);
        mTaskRecord2.setErrorInfo("");
        mTaskRecord2.setLastModify(System.currentTimeMillis());
        TaskOrmDao.createOrUpdate(mTaskRecord2);
    }


}
