/*
 * Starts content-service uploads from a file path or a byte array, either creating a node under a
 * parent path or overwriting one by dentry id or by path. Every entry point first checks the
 * service name, the local file and the credentials. A token processor is picked only when a token
 * is given without a session; otherwise a session processor is used. Async calls pass the
 * processor and a parameter map to DataTransfer and return a task id, keeping one
 * UploadDataProcessListener per task in a shared map so repeat calls reach all listeners. Sync
 * calls run the processor in the calling thread and cast its result to Dentry.
 */
package com.nd.smartcan.content.obj;

import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.content.obj.listener.UploadDataProcessListener;
import com.nd.smartcan.content.obj.upload.UploadCoverDataProcessorBySession;
import com.nd.smartcan.content.obj.upload.UploadCoverDataProcessorByToken;
import com.nd.smartcan.content.obj.upload.UploadCoverPathDataProcessorBySession;
import com.nd.smartcan.content.obj.upload.UploadCoverPathDataProcessorByToken;
import com.nd.smartcan.content.obj.upload.UploadDataProcessorBySession;
import com.nd.smartcan.content.obj.upload.UploadDataProcessorByToken;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 上传：新建（父路径 + 文件名），或按 dentryId、路径覆盖，异步（任务 id，进度交给监听）或同步（返回 Dentry）；
 * 有 token 时用 token 授权的处理器，否则用 session 授权的处理器。
 */
public class CSUploader {
    /**
     * A lazily created singleton. volatile lets the double-checked lock in getInstance publish a
     * fully built object to other threads.
     */
    private static volatile CSUploader instance = null;

    /**
     * Shared across threads and keyed by task id. Each value passes progress on to every listener
     * registered for that task.
     */
    public final static Map<String, UploadDataProcessListener> mDataProcessListenerMap = Collections
            .synchronizedMap(new HashMap<String, UploadDataProcessListener>());

    protected static CSUploader getInstance() {
        if (null == instance) {
            synchronized (CSUploader.class) {
                if (null == instance) {
                    instance = new CSUploader();
                    // Runs once, inside the lock, right after the single instance is created.
                    CsManager.initialize();
                }
            }
        }
        return instance;
    }

    protected String upload(String serviceName, String localPath, String parentPath, String fileName, int type,
                            IUploadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession, INotify notify) {
        // Parent /docs and name a.txt give /docs/a.txt.
        String remotePath = parentPath + "/" + fileName;
        // Computed before validation, from the same inputs start uses, so a failure is reported
        // under the id start would have returned.
        String taskId = new DefaultKeyGenerator().generate(remotePath, localPath, false);
        // With no listener there is nowhere to report, so the call returns an empty id and uploads
        // nothing.
        if (listener == null) {
            return "";
        }
        try {
            // Any validation failure goes to onNotifyFail instead of being thrown, and the call
            // returns an empty id.
            checkUpload(serviceName, localPath, iGetToken, iGetSession);
            if (TextUtils.isEmpty(parentPath) || TextUtils.isEmpty(fileName)) {
                throw new Exception("parentPath and fileName must not be null");
            }
        } catch (Exception e) {
            listener.onNotifyFail(taskId, e);
            return "";
        }
        // The token processor needs a token and a null session. When both are set, the session
        // processor wins.
        IDataProcessor processor = iGetToken != null && iGetSession == null
                ? new UploadDataProcessorByToken(fileName, iGetToken, notify)
                : new UploadDataProcessorBySession(fileName, iGetSession, notify);
        return start(remotePath, localPath, processor, params(serviceName, parentPath, fileName, type), listener);
    }

    protected String upload(String serviceName, byte[] data, String parentPath, String fileName, int type,
                            IUploadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession, INotify notify) {
        String localPath;
        try {
            // The bytes are written to a cache file so the path-based flow can be reused. A write
            // failure is reported under an empty task id.
            localPath = toFile(data, fileName);
        } catch (Exception e) {
            if (listener != null) {
                listener.onNotifyFail("", e);
            }
            return "";
        }
        return upload(serviceName, localPath, parentPath, fileName, type, listener, iGetToken, iGetSession, notify);
    }

    protected Dentry uploadSync(String serviceName, String localPath, String parentPath, String fileName, int type,
                                IGetToken iGetToken, IGetSession iGetSession, INotify notify) throws Exception {
        // Unlike the async form, failures are thrown to the caller instead of being sent to a
        // listener.
        checkUpload(serviceName, localPath, iGetToken, iGetSession);
        if (TextUtils.isEmpty(parentPath) || TextUtils.isEmpty(fileName)) {
            throw new Exception("parentPath and fileName must not be null");
        }
        IDataProcessor processor = iGetToken != null && iGetSession == null
                ? new UploadDataProcessorByToken(fileName, iGetToken, notify)
                : new UploadDataProcessorBySession(fileName, iGetSession, notify);
        // Blocks until the processor finishes. A null result passes through as null; any other
        // non-Dentry result makes the cast throw.
        return (Dentry) processor.processData(parentPath + "/" + fileName, localPath, null, null,
                params(serviceName, parentPath, fileName, type), null);
    }

    protected Dentry uploadSync(String serviceName, byte[] data, String parentPath, String fileName, int type,
                                IGetToken iGetToken, IGetSession iGetSession, INotify notify) throws Exception {
        // Each call writes a new file into its own random cache directory before uploading.
        return uploadSync(serviceName, toFile(data, fileName), parentPath, fileName, type, iGetToken, iGetSession, notify);
    }

    protected String uploadCoverById(String serviceName, String localPath, UUID dentryId, String fileName, int type,
                                     IUploadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession, INotify notify) {
        // A null dentryId gives an empty id here, so the failure below can still be reported
        // without a NullPointerException.
        String taskId = dentryId == null ? "" : new DefaultKeyGenerator().generate(dentryId.toString(), localPath, false);
        if (listener == null) {
            return "";
        }
        try {
            checkUpload(serviceName, localPath, iGetToken, iGetSession);
            if (dentryId == null) {
                throw new Exception("dentryId must not be null");
            }
        } catch (Exception e) {
            listener.onNotifyFail(taskId, e);
            return "";
        }
        IDataProcessor processor = iGetToken != null && iGetSession == null
                ? new UploadCoverDataProcessorByToken(fileName, iGetToken, notify)
                : new UploadCoverDataProcessorBySession(fileName, iGetSession, notify);
        // The task key comes from the dentry id and the local path, so the same file sent over the
        // same dentry joins a running task.
        return start(dentryId.toString(), localPath, processor, coverParams(serviceName, dentryId, type), listener);
    }

    protected Dentry uploadCoverByIdSync(String serviceName, String localPath, UUID dentryId, String fileName, int type,
                                         IGetToken iGetToken, IGetSession iGetSession, INotify notify) throws Exception {
        checkUpload(serviceName, localPath, iGetToken, iGetSession);
        if (dentryId == null) {
            throw new Exception("dentryId must not be null");
        }
        IDataProcessor processor = iGetToken != null && iGetSession == null
                ? new UploadCoverDataProcessorByToken(fileName, iGetToken, notify)
                : new UploadCoverDataProcessorBySession(fileName, iGetSession, notify);
        return (Dentry) processor.processData(dentryId.toString(), localPath, null, null,
                coverParams(serviceName, dentryId, type), null);
    }

    /**
     * 按路径覆盖上传（同步）：fileName 为空时 remotePath 即文件的完整路径。
     */
    protected Dentry uploadCoverByPathSync(String serviceName, String localPath, String remotePath, String fileName,
                                           int type, IGetToken iGetToken, IGetSession iGetSession, INotify notify)
            throws Exception {
        checkUpload(serviceName, localPath, iGetToken, iGetSession);
        if (TextUtils.isEmpty(remotePath)) {
            throw new Exception("remotePath must not be null");
        }
        // When fileName is given, remotePath is used unchanged as the parent folder.
        String parentPath = remotePath;
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            int slash = remotePath.lastIndexOf('/');
            parentPath = slash > 0 ? remotePath.substring(0, slash) : "/";
            name = remotePath.substring(slash + 1);
        }
        IDataProcessor processor = iGetToken != null && iGetSession == null
                ? new UploadCoverPathDataProcessorByToken(name, iGetToken, notify)
                : new UploadCoverPathDataProcessorBySession(name, iGetSession, notify);
        // The parameters carry the split parent and name, not remotePath itself.
        return (Dentry) processor.processData(parentPath + "/" + name, localPath, null, null,
                params(serviceName, parentPath, name, type), null);
    }

    /**
     * Returns true only if start has already registered a shared listener for this id; the new
     * listener is then added to it.
     */
    protected boolean addUploadProcessListener(String taskId, IUploadProcessListener listener) throws Exception {
        if (listener == null) {
            throw new Exception("listener must not be null");
        }
        if (mDataProcessListenerMap.containsKey(taskId)) {
            mDataProcessListenerMap.get(taskId).addProcessListener(listener);
            return true;
        }
        return false;
    }

    /**
     * Returns false when no listener entry exists for the id, and true after removing from an
     * existing entry.
     */
    protected boolean removeUploadProcessListener(String taskId, IUploadProcessListener listener) throws Exception {
        if (listener == null) {
            throw new Exception("listener must not be null");
        }
        if (mDataProcessListenerMap.containsKey(taskId)) {
            mDataProcessListenerMap.get(taskId).removeProcessListener(listener);
            return true;
        }
        return false;
    }

    /**
     * 秒传：服务端已有此 md5 的文件时直接在 destPath 建节点，返回其 Dentry，否则返回 null。
     */
    protected Dentry tryQuickUploadByMd5(String serviceName, String md5, String destPath, int opt,
                                         IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // All three strings are required. opt is passed through unchecked.
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(destPath)) {
            throw new Exception("serviceName, md5 and destPath must not be null");
        }
        // destPath /a/b.txt gives path /a and name b.txt. A top-level or slash-less path gets
        // parent /.
        int slash = destPath.lastIndexOf('/');
        HashMap<String, Object> fileInfo = new HashMap<String, Object>();
        fileInfo.put("path", slash > 0 ? destPath.substring(0, slash) : "/");
        fileInfo.put("name", destPath.substring(slash + 1));
        fileInfo.put("md5", md5);
        fileInfo.put("opt", opt);
        // Only a token with no session takes the token route; otherwise iGetSession is
        // dereferenced here. With neither credential set, this throws NullPointerException,
        // because no credential check runs first.
        Object result = iGetToken != null && iGetSession == null
                ? new UploadRestDAO().tryQuickUpload(serviceName, fileInfo, iGetToken)
                : new UploadRestDAO().tryQuickUpload(serviceName, fileInfo, iGetSession.getSession());
        // Any non-Dentry result, including null, counts as no quick upload and gives null.
        return result instanceof Dentry ? (Dentry) result : null;
    }

    private String start(String remotePath, String localPath, IDataProcessor processor, Map<String, Object> params,
                         IUploadProcessListener listener) {
        // The key depends only on the remote and local paths, so two requests for the same pair
        // share one task.
        String taskId = new DefaultKeyGenerator().generate(remotePath, localPath, false);
        UploadDataProcessListener dataProcessListener = mDataProcessListenerMap.get(taskId);
        // A running task is joined only if DataTransfer still knows it and its listener entry
        // exists. Otherwise a fresh listener replaces any old map entry.
        if (DataTransfer.getInstance().isTaskExist(taskId) && dataProcessListener != null) {
            dataProcessListener.addProcessListener(listener);
            return taskId;
        }
        dataProcessListener = new UploadDataProcessListener();
        dataProcessListener.addProcessListener(listener);
        // Put before upFile, so addUploadProcessListener can find the task as soon as it starts.
        mDataProcessListenerMap.put(taskId, dataProcessListener);
        DataProcessOptions options = new DataProcessOptions.Builder().dataProcessor(processor).params(params).build();
        // The id returned comes from DataTransfer, not from the key computed above.
        return DataTransfer.getInstance().upFile(remotePath, localPath, dataProcessListener, options);
    }

    private static void checkUpload(String serviceName, String localPath, IGetToken iGetToken, IGetSession iGetSession)
            throws Exception {
        if (TextUtils.isEmpty(serviceName)) {
            throw new Exception("serviceName must not be null");
        }
        // The path must name an existing regular file, so directories and missing paths fail.
        if (TextUtils.isEmpty(localPath) || !new File(localPath).isFile()) {
            throw new Exception("localPath must be a file");
        }
        // At least one credential is needed. Which one is used is decided by each caller.
        if (iGetToken == null && iGetSession == null) {
            throw new Exception("token or session must not be null");
        }
    }

    /**
     * type is sent as scope. The same map shape serves new uploads and overwrites by path.
     */
    private static Map<String, Object> params(String serviceName, String parentPath, String fileName, int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("serviceName", serviceName);
        params.put("name", fileName);
        params.put("path", parentPath);
        params.put("scope", type);
        return params;
    }

    /**
     * Overwrite by id sends dentryId as a string in place of path and name.
     */
    private static Map<String, Object> coverParams(String serviceName, UUID dentryId, int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("serviceName", serviceName);
        params.put("dentryId", dentryId.toString());
        params.put("scope", type);
        return params;
    }

    // 字节数据先写入缓存目录的文件，再按文件上传
    private static String toFile(byte[] data, String fileName) throws IOException {
        // An empty array is accepted and gives an empty file.
        if (data == null || TextUtils.isEmpty(fileName)) {
            throw new IOException("data and fileName must not be null");
        }
        // A random directory for each call keeps same-named files from overwriting each other.
        File dir = new File(new File(AppContextUtils.getContext().getCacheDir(), "cs_upload"),
                UUID.randomUUID().toString());
        // The result of mkdirs is ignored, so a failure shows up as an IOException when the stream
        // opens.
        dir.mkdirs();
        File file = new File(dir, fileName);
        // Closed in finally, so a failed write does not leave the file handle open.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
