/*
 * Uploads a local file to S3-style storage in three stages: it asks the content service for signed
 * request parts, then either sends the whole file in one PUT or cuts it into fixed-length chunks
 * for a multipart upload, and finally asks the content service to validate the stored object and
 * return its directory entry. The multipart methods keep resume state as JSON in SharedPreferences
 * under a key built from the file's MD5 and its target, so an interrupted call can skip chunks
 * already sent. That state holds the upload ID, the init token and the ETags of finished chunks.
 * Progress and final results are written to the task table through TaskOrmDao. The inherited
 * mS3UpLoader moves the bytes, and mIGetFile creates and disposes of the temporary chunk copies.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Six overrides cover three targets: folder ID plus name, an existing entry ID, and folder path
 * plus name. Each target has a multipart form and a single-request form. Every form ends by
 * calling the same valid action and writing the same finished-record fields: status 2, processed
 * and total length, dentry ID and dentry JSON.
 */
public class S3AdapterByToken extends PlatformAdapterByToken {
    private static final String TAG = "S3AdapterByToken";

    /**
     * Multipart upload into the folder folderID under uploadObjectName. Returns the dentry from
     * the valid action, or a dentry that the init response already carries, in which case no bytes
     * are sent. Returns null if none of the three validation attempts yields a dentry. Throws
     * TaskStopException or TaskPauseException when the listener asks, and plain exceptions when
     * tokens, chunk copies, initiation or completion fail. tokenCallback is used without a null
     * check; processListener and notifyCallback may be null.
     */
    @Override
    public Dentry multipartUpload(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, IDataProcessListenerForAdapter processListener, String uploadObjectName, String folderID, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception {
        // Every chunk except the last has exactly this length. The same value feeds the resume
        // key, so a different length gives a different key and earlier saved state is not found.
        int uploadLength = PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
        // 检测断点续传
        S3UploadStatus statusFromDB;
        // Default error thrown when one chunk fails three times in a row. A FileNotFoundException
        // on open or an IOException on close replaces it, so the most recent such I/O error is
        // what gets thrown.
        Exception exOcc = new Exception("尝试次数超过三次，返回失败");
        long fileSize = file.length();
        // Chunk count. For example, a 250-byte file with a 100-byte chunk length gives ceil(2.5) =
        // 3. The value only enters the resume key; the loop below works out chunk boundaries on
        // its own.
        int counter = (int) Math.ceil(fileSize * 1.0f / uploadLength);
        // Resume key: an MD5 over the content hash, chunk count, folder, name and chunk length,
        // followed by the object name. Changing any of these, including the file content, starts a
        // fresh multipart upload instead of resuming.
        String fidKey = MD5.getMD5(fileMd5 + counter + folderID + uploadObjectName + uploadLength) + "_" + uploadObjectName;
        Context context = AppContextUtils.getContext();
        String oldContext = new SharedPreferencesUtil(context).getString(fidKey);
        // Later steps clear the key by writing an empty string, so an empty value is handled like
        // a missing entry and yields a fresh status with no token, ID or ETags.
        if (oldContext != null && !oldContext.equals("")) {
            statusFromDB = ClientResourceUtils.stringToObj(oldContext, S3UploadStatus.class);
        } else {
            statusFromDB = new S3UploadStatus();
        }

        // 检测ETag是不是空，不空取出上次有用的ETag
        ArrayList<String> etags;
        String uploadID;
        S3UpLoadToken initUploadToken;
        // A missing init token means no upload was started under this key. Otherwise the saved
        // upload ID and token are reused, so parts already on the server stay part of the same
        // upload.
        if (statusFromDB.getInit_token() == null) {
            // step1 初始化分块上传
            Map<String, Object> params1;
            int initErrCount = 0;// 此时uploadID为空
            initUploadToken = null;
            params1 = new HashMap<String, Object>();
            // At most three attempts. Only a ResourceException thrown while parsing the token
            // counts as a failed attempt; any other exception from the request or the parse leaves
            // the method.
            while (initErrCount < 3) {
                // 初始化分块上传
                String initRespon;
                initRespon = getInitiateMultipartUploadToken(userId, uploadObjectName, folderID, fileMd5, file.length(), params);
                // 转化Restful返回json

                JSONObject result;
                try {
                    result = new JSONObject(initRespon);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    result = null;
                }
                // The service may answer with a dentry_id instead of a token. If that response
                // parses as a dentry with type 2 and valid not equal to -1, the dentry is the
                // result: the task record is marked finished and no chunk is sent. Any other
                // dentry falls through to token parsing.
                if (result.has("dentry_id")) {
                    Dentry dentry = null;
                    try {
                        dentry = JsonUtils.json2pojo(initRespon, Dentry.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (dentry != null && dentry.getType() == 2 && dentry.getValid() != -1) {
                        // Sets the same fields as the normal completion path at the end of this
                        // method, with processed and total both equal to the file size.
                        TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                        if (record != null) {
                            record.setStatus(2);
                            record.setProcessedLength(fileSize);
                            record.setTotalLength(fileSize);
                            record.setDentryId(dentry.getDentryId().toString());
                            record.setDentryInfo(JsonUtils.obj2json(dentry));
                            TaskOrmDao.updateData(record);
                        }
                        // The notify callback runs after the record is already saved as finished,
                        // so a false result throws while the record still shows completion.
                        if (notifyCallback != null && !notifyCallback.toNotify()) {
                            throw new Exception("上传失败：通知业务服务器返回失败");
                        }
                        return dentry;
                    }
                }
                try {
                    // Date, Authorization, Url and Host are the signed request parts the uploader
                    // needs to initiate the multipart upload. The break leaves the retry loop on
                    // the first successful parse.
                    initUploadToken = ClientResourceUtils.stringToObj(initRespon, S3UpLoadToken.class);

                    params1.put("Date", initUploadToken.mUpLoadParams.getmUploadDate());
                    params1.put("Authorization", initUploadToken.mUpLoadParams.getmUploadToken());
                    params1.put("Url", initUploadToken.mUpLoadParams.getmUploadUrl());
                    params1.put("Host", initUploadToken.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    Log.getStackTraceString(e);
                }
                initErrCount++;
            }
            // Still null only when all three parses failed; nothing has been saved under the key
            // yet.
            if (initUploadToken == null) {
                throw new Exception("初始化分块上传的Token信息获取异常");
            }
            // The upload ID and init token are saved before any chunk goes out, so a crash during
            // chunking resumes against the same server-side upload.
            uploadID = mS3UpLoader.initiateMultipartUpload(params1);
            Log.getStackTraceString(new Exception("从接口取初始化分块上传结果：uploadId=" + uploadID));
            if (uploadID == null || TextUtils.isEmpty(uploadID)) {
                throw new Exception("初始化分块上传失败");
            } else {
                statusFromDB.setUpload_id(uploadID);
                statusFromDB.setInit_token(initUploadToken);
                Context context1 = AppContextUtils.getContext();
                new SharedPreferencesUtil(context1).putString(fidKey, ClientResourceUtils.turnObjectToJsonParams(statusFromDB));
            }
        } else {
            // Resume path: the token and ID come from the saved status and no init request is
            // made. The object name, inode ID and path used later are therefore the ones from the
            // first attempt.
            initUploadToken = statusFromDB.getInit_token();
            uploadID = statusFromDB.getUpload_id();
            Log.getStackTraceString(new Exception("从缓存取初始化的分块上传结果：uploadId=" + uploadID));
        }
        // Also reached on the resume path. A saved token without an upload ID clears the key, so
        // the next call starts over instead of failing the same way again.
        if (TextUtils.isEmpty(uploadID)) {
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, "");
            throw new Exception("初始化分块上传失败");
        }
        // Index i of the ETag list holds the ETag of part i+1, and the list's size is the number
        // of leading chunks already on the server. A new list is saved at once so the stored
        // status always has one.
        if (statusFromDB.getEtags() == null) {
            etags = new ArrayList<String>();
            statusFromDB.setEtags(etags);
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, ClientResourceUtils.turnObjectToJsonParams(statusFromDB));
        } else {
            etags = statusFromDB.getEtags();
        }

        // step2 分包上传
        long uploadFile;
        // Chunks are walked from offset 0 even on resume. Chunks already sent are copied and
        // discarded without upload, which keeps each offset lined up with its part number.
        long lastUpFilePos = 0;
        // Counts consecutive failed part uploads for the current range. It resets to 0 whenever a
        // chunk is sent or skipped; a third failure makes the next loop pass throw exOcc.
        int lastUpdateUploadTokenFailureCount = 0;
        int trunkCount = 0;
        // For an empty file this loop never runs, and completion is requested with an empty ETag
        // list.
        while (lastUpFilePos < fileSize) {
            if (lastUpdateUploadTokenFailureCount < 3) {
                // 取这个分包的区域
                uploadFile = lastUpFilePos + uploadLength;
                // The end offset is capped at the file size. With 100-byte chunks and a 250-byte
                // file, the ranges are 0–100, 100–200 and 200–250.
                if (uploadFile > fileSize) {
                    uploadFile = fileSize;
                }
                Log.getStackTraceString(new Exception("读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + uploadFile));
                RandomAccessFile filePart;
                try {
                    String path = file.getPath();
                    // The file is reopened for each chunk and closed right after the copy, so no
                    // handle stays open during network calls.
                    filePart = new RandomAccessFile(path, "r");
                } catch (FileNotFoundException e) {
                    filePart = null;
                    exOcc = e;
                    Log.getStackTraceString(e);
                }
                // 分包出这个文件
                File partialFile = mIGetFile.getCopyFileWithName(AppContextUtils.getContext(), uploadObjectName, filePart, lastUpFilePos, uploadFile);
                try {
                    // The close runs whether or not the copy succeeded. A close failure only
                    // replaces exOcc and does not stop the chunk.
                    filePart.close();
                } catch (IOException e) {
                    exOcc = e;
                    Log.getStackTraceString(e);
                }
                // A null copy is reported as lack of local storage. This check comes before the
                // stop and pause checks.
                if (partialFile == null) {
                    throw new Exception("分包失败，本地存储空间不足");
                }
                // 校验是否还在上传流程里
                if (null != processListener && processListener.isStop()) {
                    // Stop and pause are checked once per chunk, after the copy and before any
                    // network call. On stop, the record gets status 6 and the temporary chunk goes
                    // to dealWithAfterUpLoad before TaskStopException is thrown.
                    TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (record != null) {
                        record.setStatus(6);
                        TaskOrmDao.updateData(record);
                    }
                    mIGetFile.dealWithAfterUpLoad(partialFile);
                    throw new TaskStopException("upload task is stop");
                }

                // Pause sets status 5 and throws while the saved key stays in place. A later call
                // with the same file and target then resumes after the chunks already listed.
                if (null != processListener && processListener.isPause()) {
                    TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (record != null) {
                        record.setStatus(5);
                        TaskOrmDao.updateData(record);
                    }
                    throw new TaskPauseException("upload task is pause");
                }

                // 上传分包
                trunkCount++;
                // trunkCount is the 1-based part number. If it is greater than the saved ETag
                // count, the chunk is uploaded; otherwise it was sent earlier. With 2 saved ETags,
                // parts 1 and 2 are skipped and part 3 is the first one sent.
                if (trunkCount > etags.size()) {
                    Map<String, Object> params2;
                    int updateUploadTokenFailureCount = 0; // 此时uploadID已初始化好
                    S3UpLoadToken uploadToken = null;
                    params2 = new HashMap<String, Object>();
                    // Request body for a per-part token, e.g. uploadId, objectName and chunkNum 3
                    // for the third chunk. objectName comes from the init token, which is also
                    // available on the resume path.
                    String json = "{\"uploadId\"" + ":\"" + uploadID + "\",\"objectName\"" + ":\"" + initUploadToken.mUpLoadParams.getmObjectName() + "\",\"chunkNum\"" + ":" + trunkCount + "}";
                    // Each part gets its own signed token, with up to three parse attempts on
                    // ResourceException, as for the init token.
                    while (updateUploadTokenFailureCount < 3) {
                        String uploadTokenResult = getMultipartUploadPartToken(userId, uploadObjectName, folderID, json, params);
                        try {
                            uploadToken = ClientResourceUtils.stringToObj(uploadTokenResult, S3UpLoadToken.class);

                            params2.put("Date", uploadToken.mUpLoadParams.getmUploadDate());

                            params2.put("Authorization", uploadToken.mUpLoadParams.getmUploadToken());

                            params2.put("Url", uploadToken.mUpLoadParams.getmUploadUrl());
                            params2.put("Host", uploadToken.mUpLoadParams.getmUploadHost());
                            break;
                        } catch (ResourceException e) {
                            Log.getStackTraceString(e);
                        }
                        updateUploadTokenFailureCount++;
                    }
                    // All three part-token parses failed. Unlike the completion step, this path
                    // keeps the resume key, so a later call continues at this part.
                    if (uploadToken == null) {
                        throw new Exception("第N个分块上传的Token信息获取失败：" + json);
                    }
                    String uploadResult;
                    // 上传文件分包
                    uploadResult = mS3UpLoader.multipartUploadPartByFile(params2, uploadID, partialFile);
                    Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块上传结果：" + uploadResult));
                    // A non-empty result is the part's ETag; an empty result counts as a failed
                    // part.
                    if (!TextUtils.isEmpty(uploadResult)) {
                        // The offset advances only after a successful part.
                        lastUpFilePos = uploadFile;
                        // 把新的分包记录写入数据库
                        TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                        // The progress written to the record and reported to the listener is the
                        // chunk's end offset within the file.
                        if (record != null) {
                            record.setProcessedLength(uploadFile);
                            record.setTotalLength(fileSize);
                            TaskOrmDao.updateData(record);
                        }
                        if (processListener != null) {
                            processListener.onNotifyProgress(uploadFile, fileSize);
                        }
                        // The ETag is appended in part order and the whole status is saved at
                        // once, so an interruption after this point resumes at the next part. The
                        // temporary chunk is disposed of only after the state is saved.
                        etags.add(uploadResult);
                        Context context1 = AppContextUtils.getContext();
                        new SharedPreferencesUtil(context1).putString(fidKey, ClientResourceUtils.turnObjectToJsonParams(statusFromDB));
                        mIGetFile.dealWithAfterUpLoad(partialFile);
                        Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块上传成功，并删除第{" + String.valueOf(trunkCount) + "}分块的临时文件"));
                    } else {
                        // On failure the temporary chunk is discarded and the offset is left
                        // unchanged. The part number is rolled back, so the same range is copied
                        // again and retried with a newly requested part token.
                        mIGetFile.dealWithAfterUpLoad(partialFile);
                        Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(trunkCount) + "}分块的临时文件"));
                        // 重传同一分块
                        trunkCount--;
                        // Three failures in a row on one range make the next pass of the loop
                        // throw exOcc instead of trying again.
                        lastUpdateUploadTokenFailureCount++;
                        continue;
                    }
                } else {
                    // Skipped chunk: the offset advances with no network work, and only the local
                    // copy is disposed of.
                    lastUpFilePos = uploadFile;
                    mIGetFile.dealWithAfterUpLoad(partialFile);
                    Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块已经上传服务端，无需再次上传"));
                }
                // Reached only after the chunk was sent or skipped, which ends any run of
                // failures.
                lastUpdateUploadTokenFailureCount = 0;

            } else {
                // 上传出现异常，返回失败
                throw exOcc;
            }
        }
        if (lastUpdateUploadTokenFailureCount >= 3) {
            // 上传出现异常，返回失败
            throw exOcc;
        }

        // step3 完成分块上传
        String completeMultipartUploadTokenResult;
        Map<String, Object> params3;
        int updateUploadTokenFailureCount = 0; // 此时uploadID已初始化好
        S3UpLoadToken uploadToken = null;
        params3 = new HashMap<String, Object>();
        // The completion token body carries only the upload ID and the object name, with no part
        // number.
        String json = "{\"uploadId\"" + ":\"" + uploadID + "\",\"objectName\"" + ":\"" + initUploadToken.mUpLoadParams.getmObjectName() + "\"}";
        // Same three-attempt parse loop as for part tokens.
        while (updateUploadTokenFailureCount < 3) {
            completeMultipartUploadTokenResult = getCompleteMultipartUploadToken(userId, uploadObjectName, folderID, json, params);
            try {
                uploadToken = ClientResourceUtils.stringToObj(completeMultipartUploadTokenResult, S3UpLoadToken.class);

                params3.put("Date", uploadToken.mUpLoadParams.getmUploadDate());

                params3.put("Authorization", uploadToken.mUpLoadParams.getmUploadToken());

                params3.put("Url", uploadToken.mUpLoadParams.getmUploadUrl());
                params3.put("Host", uploadToken.mUpLoadParams.getmUploadHost());
                break;
            } catch (ResourceException e) {
                Log.getStackTraceString(e);
            }
            updateUploadTokenFailureCount++;
        }
        // All three completion-token parses failed. The key is cleared, so the next call starts a
        // new multipart upload instead of resuming this one.
        if (uploadToken == null) {
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, "");
            throw new Exception("完成分块上传的Token信息获取失败：" + json);
        }
        try {
            // Completion receives the ordered ETag list. If it throws, the key is cleared and the
            // same exception is rethrown.
            mS3UpLoader.completeMultipartUpload(params3, uploadID, etags);
        } catch (Exception e) {
            // 上传出现异常，返回失败,释放本地文件存储
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, "");
            throw e;
        }
        // 释放本地文件存储
        Context context2 = AppContextUtils.getContext();
        // The key is cleared before validation, so a later validation failure does not lead to a
        // resumed upload.
        new SharedPreferencesUtil(context2).putString(fidKey, "");
        // step4 通知业务服务器
        int scope = 1;
        // scope defaults to 1. A value in params goes through toString and Integer.parseInt, so a
        // non-numeric value throws NumberFormatException here, after the data is already uploaded.
        if (params != null && params.get("scope") != null) {
            scope = Integer.parseInt(params.get("scope").toString());
        }
        // The validation token is fetched once and reused by all three attempts. Its query string
        // lists the same service name, inode ID, path and scope that the valid action receives
        // below.
        TokenInfo tokenByPath = tokenCallback.getToken(IGetToken.TokenType.VALID, initUploadToken.mPath, null, "serviceName=" + serviceName + "&inodeId=" + initUploadToken.mINodeId + "&path=" + initUploadToken.mPath + "&scope=" + scope);
        // Up to three PUTs to the valid action. A ResourceException leaves file1 null and moves on
        // to the next attempt. With a null or empty token, no request is sent at all and the
        // method ends with null.
        for (int i = 0; i < 3; i++) {
            Dentry file1 = null;
            try {
                if (tokenByPath != null && !TextUtils.isEmpty(tokenByPath.token)) {
                    // Of the query values, only the date goes through Utils.urlEncode; the others
                    // are appended as they are.
                    ClientResource clientResource = new ClientResource("${ContentBaseUrl}dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + initUploadToken.mINodeId + "&path=" + initUploadToken.mPath + "&scope=" + scope + "&token=" + tokenByPath.token + "&policy="
                            + tokenByPath.policy + "&date=" + Utils.urlEncode(tokenByPath.dateTime));
                    // Each attempt allows 10 s to connect and 60 s to read, so three failing
                    // attempts can block for roughly 3 × 70 s.
                    clientResource.setConnectionTimeout(10*1000);
                    clientResource.setReadTimeout(60*1000);
                    clientResource.setOptions(UploadRestDAO.getNoAuthOption());
                    file1 = clientResource.put(Dentry.class);
                }
            } catch (ResourceException e) {
                Log.getStackTraceString(e);
                file1 = null;
            }
            // A returned dentry finishes the task the same way as the init-response shortcut
            // above.
            if (file1 != null) {
                TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                if (record != null) {
                    record.setProcessedLength(fileSize);
                    record.setTotalLength(fileSize);
                    record.setStatus(2);
                    record.setDentryId(file1.getDentryId().toString());
                    record.setDentryInfo(JsonUtils.obj2json(file1));
                    TaskOrmDao.updateData(record);
                }
                // As in the shortcut, a false notify result throws after the record is already
                // saved as finished.
                if (notifyCallback != null && !notifyCallback.toNotify()) {
                    throw new Exception("上传失败：通知业务服务器返回失败");
                }
                return file1;
            }
        }
        // Reached when no attempt produced a dentry. The resume key is already cleared at this
        // point.
        return null;
    }

    /**
     * Multipart overwrite of the existing entry fileId, with the same chunking, resume and
     * validation flow as multipartUpload. Tokens are requested by ID, so fileId must parse as a
     * UUID; otherwise UUID.fromString throws IllegalArgumentException at the first token request.
     */
    @Override
    public Dentry multipartUploadCoverById(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, IDataProcessListenerForAdapter processListener, String fileId, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception {
        int uploadLength = PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
        // 检测断点续传
        S3UploadStatus statusFromDB;
        Exception exOcc = new Exception("尝试次数超过三次，返回失败");
        long fileSize = file.length();
        int counter = (int) Math.ceil(fileSize * 1.0f / uploadLength);
        // The key covers content MD5, chunk count, fileId and chunk length, and ends with fileId.
        // Uploads of the same content to different entries therefore keep separate resume state.
        String fidKey = MD5.getMD5(fileMd5 + counter + fileId + uploadLength) + "_" + fileId;
        Context context = AppContextUtils.getContext();
        String oldContext = new SharedPreferencesUtil(context).getString(fidKey);
        if (oldContext != null && !oldContext.equals("")) {
            statusFromDB = ClientResourceUtils.stringToObj(oldContext, S3UploadStatus.class);
        } else {
            statusFromDB = new S3UploadStatus();
        }

        // 检测ETag是不是空，不空取出上次有用的ETag
        ArrayList<String> etags;
        String uploadID;
        S3UpLoadToken initUploadToken;
        if (statusFromDB.getInit_token() == null) {
            // step1 初始化分块上传
            Map<String, Object> params1;
            int initErrCount = 0;// 此时uploadID为空
            initUploadToken = null;
            params1 = new HashMap<String, Object>();
            // Unlike multipartUpload, the init response is not checked for a dentry_id; it goes
            // straight to token parsing, with at most three attempts on ResourceException.
            while (initErrCount < 3) {
                // 初始化分块上传
                String initRespon;
                initRespon = getInitiateMultipartUploadTokenById(userId, UUID.fromString(fileId), fileMd5, file.length(), params);

                try {
                    initUploadToken = ClientResourceUtils.stringToObj(initRespon, S3UpLoadToken.class);

                    params1.put("Date", initUploadToken.mUpLoadParams.getmUploadDate());
                    params1.put("Authorization", initUploadToken.mUpLoadParams.getmUploadToken());
                    params1.put("Url", initUploadToken.mUpLoadParams.getmUploadUrl());
                    params1.put("Host", initUploadToken.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    Log.getStackTraceString(e);
                }
                initErrCount++;
            }
            if (initUploadToken == null) {
                throw new Exception("初始化分块上传的Token信息获取异常");
            }
            // Initiation is followed at once by saving the upload ID and token, so a crash during
            // chunking resumes this upload.
            uploadID = mS3UpLoader.initiateMultipartUpload(params1);
            Log.getStackTraceString(new Exception("从接口取初始化分块上传结果：uploadId=" + uploadID));
            if (uploadID == null || TextUtils.isEmpty(uploadID)) {
                throw new Exception("初始化分块上传失败");
            } else {
                statusFromDB.setUpload_id(uploadID);
                statusFromDB.setInit_token(initUploadToken);
                Context context1 = AppContextUtils.getContext();
                new SharedPreferencesUtil(context1).putString(fidKey, ClientResourceUtils.turnObjectToJsonParams(statusFromDB));
            }
        } else {
            initUploadToken = statusFromDB.getInit_token();
            uploadID = statusFromDB.getUpload_id();
            Log.getStackTraceString(new Exception("从缓存取初始化的分块上传结果：uploadId=" + uploadID));
        }
        // A saved token without an upload ID clears the key here too, so the next call starts
        // fresh.
        if (TextUtils.isEmpty(uploadID)) {
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, "");
            throw new Exception("初始化分块上传失败");
        }
        // Reads the saved list first and creates and saves a new one only when it is null. The
        // effect matches the if/else form in the other multipart methods.
        etags = statusFromDB.getEtags();

        if (etags == null) {
            etags = new ArrayList<String>();
            statusFromDB.setEtags(etags);
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, ClientResourceUtils.turnObjectToJsonParams(statusFromDB));
        }

        // step2 分包上传
        long uploadFile;
        long lastUpFilePos = 0;
        int lastUpdateUploadTokenFailureCount = 0;
        int trunkCount = 0;
        // Same chunk walk as in multipartUpload. Resuming with 1 saved ETag and ranges 0–100,
        // 100–200 and 200–250, the first range is copied and discarded, then parts 2 and 3 are
        // uploaded.
        while (lastUpFilePos < fileSize) {
            if (lastUpdateUploadTokenFailureCount < 3) {
                // 取这个分包的区域
                uploadFile = lastUpFilePos + uploadLength;
                if (uploadFile > fileSize) {
                    uploadFile = fileSize;
                }
                Log.getStackTraceString(new Exception("读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + uploadFile));
                RandomAccessFile filePart;
                try {
                    String path = file.getPath();
                    filePart = new RandomAccessFile(path, "r");
                } catch (FileNotFoundException e) {
                    filePart = null;
                    exOcc = e;
                    Log.getStackTraceString(e);
                }
                // 分包出这个文件
                File partialFile = mIGetFile.getCopyFileWithName(AppContextUtils.getContext(), fileId, filePart, lastUpFilePos, uploadFile);
                try {
                    filePart.close();
                } catch (IOException e) {
                    exOcc = e;
                    Log.getStackTraceString(e);
                }
                if (partialFile == null) {
                    throw new Exception("分包失败，本地存储空间不足");
                }
                // 校验是否还在上传流程里
                if (processListener != null && processListener.isStop()) {
                    TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (record != null) {
                        record.setStatus(6);
                        TaskOrmDao.updateData(record);
                    }
                    mIGetFile.dealWithAfterUpLoad(partialFile);
                    throw new TaskStopException("upload task is stop");
                }

                if (processListener != null && processListener.isPause()) {
                    TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (record != null) {
                        record.setStatus(5);
                        TaskOrmDao.updateData(record);
                    }
                    throw new TaskPauseException("upload task is pause");
                }

                // 上传分包
                trunkCount++;
                // Comparing the part number with the saved ETag count decides between upload and
                // skip, as above.
                if (trunkCount > etags.size()) {
                    Map<String, Object> params2;
                    int updateUploadTokenFailureCount = 0; // 此时uploadID已初始化好
                    S3UpLoadToken uploadToken = null;
                    params2 = new HashMap<String, Object>();
                    String json = "{\"uploadId\"" + ":\"" + uploadID + "\",\"objectName\"" + ":\"" + initUploadToken.mUpLoadParams.getmObjectName() + "\",\"chunkNum\"" + ":" + trunkCount + "}";
                    while (updateUploadTokenFailureCount < 3) {
                        // The per-part token is requested by entry ID. Only the JSON body with
                        // uploadId, objectName and chunkNum identifies the part.
                        String uploadTokenResult = getMultipartUploadPartTokenById(userId, UUID.fromString(fileId), json, params);
                        try {
                            uploadToken = ClientResourceUtils.stringToObj(uploadTokenResult, S3UpLoadToken.class);

                            params2.put("Date", uploadToken.mUpLoadParams.getmUploadDate());

                            params2.put("Authorization", uploadToken.mUpLoadParams.getmUploadToken());

                            params2.put("Url", uploadToken.mUpLoadParams.getmUploadUrl());
                            params2.put("Host", uploadToken.mUpLoadParams.getmUploadHost());
                            break;
                        } catch (ResourceException e) {
                            Log.getStackTraceString(e);
                        }
                        updateUploadTokenFailureCount++;
                    }
                    if (uploadToken == null) {
                        throw new Exception("第N个分块上传的Token信息获取失败：" + json);
                    }
                    String uploadResult;
                    // 上传文件分包
                    uploadResult = mS3UpLoader.multipartUploadPartByFile(params2, uploadID, partialFile);
                    Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块上传结果：" + uploadResult));
                    // A non-empty result is the part's ETag. It is appended and saved before the
                    // temporary chunk is disposed of, so a resume never repeats a recorded part.
                    if (!TextUtils.isEmpty(uploadResult)) {
                        lastUpFilePos = uploadFile;
                        // 把新的分包记录写入数据库
                        TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                        if (record != null) {
                            record.setProcessedLength(uploadFile);
                            record.setTotalLength(fileSize);
                            TaskOrmDao.updateData(record);
                        }
                        if (processListener != null) {
                            processListener.onNotifyProgress(uploadFile, fileSize);
                        }
                        etags.add(uploadResult);
                        Context context1 = AppContextUtils.getContext();
                        new SharedPreferencesUtil(context1).putString(fidKey, ClientResourceUtils.turnObjectToJsonParams(statusFromDB));
                        mIGetFile.dealWithAfterUpLoad(partialFile);
                        Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块上传成功，并删除第{" + String.valueOf(trunkCount) + "}分块的临时文件"));
                    } else {
                        // An empty result discards the chunk and rolls back the part number so the
                        // same range is retried; three failures in a row make the next pass throw
                        // exOcc.
                        mIGetFile.dealWithAfterUpLoad(partialFile);
                        Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(trunkCount) + "}分块的临时文件"));
                        // 重传同一分块
                        trunkCount--;
                        lastUpdateUploadTokenFailureCount++;
                        continue;
                    }
                } else {
                    lastUpFilePos = uploadFile;
                    mIGetFile.dealWithAfterUpLoad(partialFile);
                    Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块已经上传服务端，无需再次上传"));
                }
                // Success or skip resets the run of consecutive failures.
                lastUpdateUploadTokenFailureCount = 0;

            } else {
                // 上传出现异常，返回失败
                throw exOcc;
            }
        }
        if (lastUpdateUploadTokenFailureCount >= 3) {
            // 上传出现异常，返回失败
            throw exOcc;
        }

        // step3 完成分块上传
        String completeMultipartUploadTokenResult;
        Map<String, Object> params3;
        int updateUploadTokenFailureCount = 0; // 此时uploadID已初始化好
        S3UpLoadToken uploadToken = null;
        params3 = new HashMap<String, Object>();
        String json = "{\"uploadId\"" + ":\"" + uploadID + "\",\"objectName\"" + ":\"" + initUploadToken.mUpLoadParams.getmObjectName() + "\"}";
        while (updateUploadTokenFailureCount < 3) {
            // The completion token is requested by entry ID; if all three parses fail, the key is
            // cleared and the method throws.
            completeMultipartUploadTokenResult = getCompleteMultipartUploadTokenById(userId, UUID.fromString(fileId), json, params);
            try {
                uploadToken = ClientResourceUtils.stringToObj(completeMultipartUploadTokenResult, S3UpLoadToken.class);

                params3.put("Date", uploadToken.mUpLoadParams.getmUploadDate());

                params3.put("Authorization", uploadToken.mUpLoadParams.getmUploadToken());

                params3.put("Url", uploadToken.mUpLoadParams.getmUploadUrl());
                params3.put("Host", uploadToken.mUpLoadParams.getmUploadHost());
                break;
            } catch (ResourceException e) {
                Log.getStackTraceString(e);
            }
            updateUploadTokenFailureCount++;
        }
        if (uploadToken == null) {
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, "");
            throw new Exception("完成分块上传的Token信息获取失败：" + json);
        }
        try {
            // On a completion error the key is cleared before rethrowing, so no call resumes a
            // closed or broken upload.
            mS3UpLoader.completeMultipartUpload(params3, uploadID, etags);
        } catch (Exception e) {
            // 上传出现异常，返回失败,释放本地文件存储
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, "");
            throw e;
        }
        // 释放本地文件存储
        Context context2 = AppContextUtils.getContext();
        // Resume state is dropped before validation, as in multipartUpload.
        new SharedPreferencesUtil(context2).putString(fidKey, "");
        // step4 通知业务服务器
        int scope = 1;
        // scope defaults to 1 and is parsed from params when present; a non-numeric value throws
        // after the upload.
        if (params != null && params.get("scope") != null) {
            scope = Integer.parseInt(params.get("scope").toString());
        }
        // The validation token is requested by ID, with a null path argument, and the valid action
        // is addressed with dentryId=fileId instead of a path.
        TokenInfo idToken = tokenCallback.getToken(IGetToken.TokenType.VALID, null, fileId, "serviceName=" + serviceName + "&inodeId=" + initUploadToken.mINodeId + "&dentryId=" + fileId + "&scope=" + scope);
        // Three attempts share the one token. A missing token or repeated ResourceException ends
        // the loop with no dentry.
        for (int i = 0; i < 3; i++) {
            Dentry file1 = null;
            try {
                if (idToken != null && !TextUtils.isEmpty(idToken.token)) {
                    ClientResource clientResource = new ClientResource("${ContentBaseUrl}dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + initUploadToken.mINodeId + "&dentryId=" + fileId + "&scope=" + scope + "&token=" + idToken.token + "&policy="
                            + idToken.policy + "&date=" + Utils.urlEncode(idToken.dateTime));
                    clientResource.setConnectionTimeout(10*1000);
                    clientResource.setReadTimeout(60*1000);
                    clientResource.setOptions(UploadRestDAO.getNoAuthOption());
                    file1 = clientResource.put(Dentry.class);
                }
            } catch (ResourceException e) {
                Log.getStackTraceString(e);
                file1 = null;
            }
            // The finished-record fields match those of the other methods: status 2, full length,
            // and the returned dentry's ID and JSON.
            if (file1 != null) {
                TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                if (record != null) {
                    record.setProcessedLength(fileSize);
                    record.setTotalLength(fileSize);
                    record.setStatus(2);
                    record.setDentryId(file1.getDentryId().toString());
                    record.setDentryInfo(JsonUtils.obj2json(file1));
                    TaskOrmDao.updateData(record);
                }
                if (notifyCallback != null && !notifyCallback.toNotify()) {
                    throw new Exception("上传失败：通知业务服务器返回失败");
                }
                return file1;
            }
        }
        // No attempt returned a dentry; the caller gets null and the resume key is already empty.
        return null;
    }

    /**
     * Multipart upload into a folder given by path, following multipartUpload but with path-based
     * token requests. Like multipartUploadCoverById it has no dentry_id shortcut, and validation
     * is addressed by the path from the init token.
     */
    @Override
    public Dentry multipartUploadCoverByPath(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, IDataProcessListenerForAdapter processListener, String uploadObjectName, String folderPath, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception {
        int uploadLength = PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
        // 检测断点续传
        S3UploadStatus statusFromDB;
        Exception exOcc = new Exception("尝试次数超过三次，返回失败");
        long fileSize = file.length();
        int counter = (int) Math.ceil(fileSize * 1.0f / uploadLength);
        // The resume key depends on content MD5, chunk count, folderPath, object name and chunk
        // length, and ends with folderPath.
        String fidKey = MD5.getMD5(fileMd5 + counter + folderPath + uploadObjectName + uploadLength) + "_" + folderPath;
        Context context = AppContextUtils.getContext();
        String oldContext = new SharedPreferencesUtil(context).getString(fidKey);
        if (oldContext != null && !oldContext.equals("")) {
            statusFromDB = ClientResourceUtils.stringToObj(oldContext, S3UploadStatus.class);
        } else {
            statusFromDB = new S3UploadStatus();
        }

        // 检测ETag是不是空，不空取出上次有用的ETag
        ArrayList<String> etags;
        String uploadID;
        S3UpLoadToken initUploadToken;

        // Without a saved init token a new multipart upload is initiated; otherwise the saved ID
        // and token are reused.
        if (statusFromDB.getInit_token() == null) {
            // step1 初始化分块上传
            Map<String, Object> params1;
            int initErrCount = 0;// 此时uploadID为空
            initUploadToken = null;
            params1 = new HashMap<String, Object>();
            while (initErrCount < 3) {
                // 初始化分块上传
                String initRespon;
                // The init token is requested by folder path and object name, and the response is
                // parsed directly as a token.
                initRespon = getInitiateMultipartUploadTokenByPath(userId, uploadObjectName, folderPath, fileMd5, file.length(), params);

                try {
                    initUploadToken = ClientResourceUtils.stringToObj(initRespon, S3UpLoadToken.class);

                    params1.put("Date", initUploadToken.mUpLoadParams.getmUploadDate());
                    params1.put("Authorization", initUploadToken.mUpLoadParams.getmUploadToken());
                    params1.put("Url", initUploadToken.mUpLoadParams.getmUploadUrl());
                    params1.put("Host", initUploadToken.mUpLoadParams.getmUploadHost());
                    break;
                } catch (ResourceException e) {
                    Log.getStackTraceString(e);
                }
                initErrCount++;
            }
            if (initUploadToken == null) {
                throw new Exception("初始化分块上传的Token信息获取异常");
            }
            uploadID = mS3UpLoader.initiateMultipartUpload(params1);
            Log.getStackTraceString(new Exception("从接口取初始化分块上传结果：uploadId=" + uploadID));

            // Only a non-empty upload ID is saved, together with the init token, before chunking
            // begins.
            if (uploadID == null || TextUtils.isEmpty(uploadID)) {
                throw new Exception("初始化分块上传失败");
            } else {
                statusFromDB.setUpload_id(uploadID);
                statusFromDB.setInit_token(initUploadToken);
                Context context1 = AppContextUtils.getContext();
                new SharedPreferencesUtil(context1).putString(fidKey, ClientResourceUtils.turnObjectToJsonParams(statusFromDB));
            }
        } else {
            initUploadToken = statusFromDB.getInit_token();
            uploadID = statusFromDB.getUpload_id();
            Log.getStackTraceString(new Exception("从缓存取初始化的分块上传结果：uploadId=" + uploadID));
        }
        // A saved token without an upload ID clears the key and fails, so the next call starts
        // fresh.
        if (TextUtils.isEmpty(uploadID)) {
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, "");
            throw new Exception("初始化分块上传失败");
        }
        // The ETag list size is the number of parts already sent; a new list is saved at once.
        if (statusFromDB.getEtags() == null) {
            etags = new ArrayList<String>();
            statusFromDB.setEtags(etags);
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, ClientResourceUtils.turnObjectToJsonParams(statusFromDB));
        } else {
            etags = statusFromDB.getEtags();
        }

        // step2 分包上传
        long uploadFile;
        long lastUpFilePos = 0;
        int lastUpdateUploadTokenFailureCount = 0;
        int trunkCount = 0;
        // Chunk ranges, skip, retry and progress behave as in multipartUpload; e.g. a 250-byte
        // file with 100-byte chunks yields three parts.
        while (lastUpFilePos < fileSize) {
            if (lastUpdateUploadTokenFailureCount < 3) {
                // 取这个分包的区域
                uploadFile = lastUpFilePos + uploadLength;
                if (uploadFile > fileSize) {
                    uploadFile = fileSize;
                }
                Log.getStackTraceString(new Exception("读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + uploadFile));
                RandomAccessFile filePart;
                try {
                    String path = file.getPath();
                    filePart = new RandomAccessFile(path, "r");
                } catch (FileNotFoundException e) {
                    filePart = null;
                    exOcc = e;
                    Log.getStackTraceString(e);
                }
                // 分包出这个文件
                File partialFile = mIGetFile.getCopyFileWithName(AppContextUtils.getContext(), uploadObjectName, filePart, lastUpFilePos, uploadFile);
                try {
                    filePart.close();
                } catch (IOException e) {
                    exOcc = e;
                    Log.getStackTraceString(e);
                }
                if (partialFile == null) {
                    throw new Exception("分包失败，本地存储空间不足");
                }
                // 校验是否还在上传流程里
                if (null != processListener && processListener.isStop()) {
                    TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (record != null) {
                        record.setStatus(6);
                        TaskOrmDao.updateData(record);
                    }
                    mIGetFile.dealWithAfterUpLoad(partialFile);
                    throw new TaskStopException("upload task is stop");
                }

                if (null != processListener && processListener.isPause()) {
                    TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (record != null) {
                        record.setStatus(5);
                        TaskOrmDao.updateData(record);
                    }
                    throw new TaskPauseException("upload task is pause");
                }

                // 上传分包
                trunkCount++;
                // Upload happens only for parts beyond those already listed in the saved ETags.
                if (trunkCount > etags.size()) {
                    Map<String, Object> params2;
                    int updateUploadTokenFailureCount = 0; // 此时uploadID已初始化好
                    S3UpLoadToken uploadToken = null;
                    params2 = new HashMap<String, Object>();
                    String json = "{\"uploadId\"" + ":\"" + uploadID + "\",\"objectName\"" + ":\"" + initUploadToken.mUpLoadParams.getmObjectName() + "\",\"chunkNum\"" + ":" + trunkCount + "}";
                    while (updateUploadTokenFailureCount < 3) {
                        // The per-part token is requested by folder path and object name, with the
                        // part identified in the JSON body.
                        String uploadTokenResult = getMultipartUploadPartTokenByPath(userId, uploadObjectName, folderPath, json, params);
                        try {
                            uploadToken = ClientResourceUtils.stringToObj(uploadTokenResult, S3UpLoadToken.class);

                            params2.put("Date", uploadToken.mUpLoadParams.getmUploadDate());

                            params2.put("Authorization", uploadToken.mUpLoadParams.getmUploadToken());

                            params2.put("Url", uploadToken.mUpLoadParams.getmUploadUrl());
                            params2.put("Host", uploadToken.mUpLoadParams.getmUploadHost());
                            break;
                        } catch (ResourceException e) {
                            Log.getStackTraceString(e);
                        }
                        updateUploadTokenFailureCount++;
                    }
                    if (uploadToken == null) {
                        throw new Exception("第N个分块上传的Token信息获取失败：" + json);
                    }
                    String uploadResult;
                    // 上传文件分包
                    uploadResult = mS3UpLoader.multipartUploadPartByFile(params2, uploadID, partialFile);
                    Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块上传结果：" + uploadResult));
                    // On success, the offset, record, listener, ETag list and saved state are all
                    // updated before the chunk is disposed of.
                    if (!TextUtils.isEmpty(uploadResult)) {
                        lastUpFilePos = uploadFile;
                        // 把新的分包记录写入数据库
                        TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                        if (record != null) {
                            record.setProcessedLength(uploadFile);
                            record.setTotalLength(fileSize);
                            TaskOrmDao.updateData(record);
                        }
                        if (processListener != null) {
                            processListener.onNotifyProgress(uploadFile, fileSize);
                        }
                        etags.add(uploadResult);
                        Context context1 = AppContextUtils.getContext();
                        new SharedPreferencesUtil(context1).putString(fidKey, ClientResourceUtils.turnObjectToJsonParams(statusFromDB));
                        mIGetFile.dealWithAfterUpLoad(partialFile);
                        Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块上传成功，并删除第{" + String.valueOf(trunkCount) + "}分块的临时文件"));
                    } else {
                        // An empty result discards the chunk and retries the same range; three
                        // failures in a row end in exOcc.
                        mIGetFile.dealWithAfterUpLoad(partialFile);
                        Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(trunkCount) + "}分块的临时文件"));
                        // 重传同一分块
                        trunkCount--;
                        lastUpdateUploadTokenFailureCount++;
                        continue;
                    }
                } else {
                    lastUpFilePos = uploadFile;
                    mIGetFile.dealWithAfterUpLoad(partialFile);
                    Log.getStackTraceString(new Exception("第{" + String.valueOf(trunkCount) + "}分块已经上传服务端，无需再次上传"));
                }
                lastUpdateUploadTokenFailureCount = 0;

            } else {
                // 上传出现异常，返回失败
                throw exOcc;
            }
        }
        if (lastUpdateUploadTokenFailureCount >= 3) {
            // 上传出现异常，返回失败
            throw exOcc;
        }

        // step3 完成分块上传
        String completeMultipartUploadTokenResult;
        Map<String, Object> params3;
        int updateUploadTokenFailureCount = 0; // 此时uploadID已初始化好
        S3UpLoadToken uploadToken = null;
        params3 = new HashMap<String, Object>();
        // The completion body holds the upload ID and object name only.
        String json = "{\"uploadId\"" + ":\"" + uploadID + "\",\"objectName\"" + ":\"" + initUploadToken.mUpLoadParams.getmObjectName() + "\"}";
        while (updateUploadTokenFailureCount < 3) {
            // The completion token is requested by path; if all three parses fail, the key is
            // cleared and the method throws.
            completeMultipartUploadTokenResult = getCompleteMultipartUploadTokenByPath(userId, uploadObjectName, folderPath, json, params);
            try {
                uploadToken = ClientResourceUtils.stringToObj(completeMultipartUploadTokenResult, S3UpLoadToken.class);

                params3.put("Date", uploadToken.mUpLoadParams.getmUploadDate());

                params3.put("Authorization", uploadToken.mUpLoadParams.getmUploadToken());

                params3.put("Url", uploadToken.mUpLoadParams.getmUploadUrl());
                params3.put("Host", uploadToken.mUpLoadParams.getmUploadHost());
                break;
            } catch (ResourceException e) {
                Log.getStackTraceString(e);
            }
            updateUploadTokenFailureCount++;
        }
        if (uploadToken == null) {
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, "");
            throw new Exception("完成分块上传的Token信息获取失败：" + json);
        }
        try {
            // Completion gets the ordered ETag list; a failure clears the key and rethrows.
            mS3UpLoader.completeMultipartUpload(params3, uploadID, etags);
        } catch (Exception e) {
            // 上传出现异常，返回失败,释放本地文件存储
            Context context1 = AppContextUtils.getContext();
            new SharedPreferencesUtil(context1).putString(fidKey, "");
            throw e;
        }
        // 释放本地文件存储
        Context context2 = AppContextUtils.getContext();
        // Resume state is dropped before validation begins.
        new SharedPreferencesUtil(context2).putString(fidKey, "");
        // step4 通知业务服务器
        int scope = 1;
        // scope defaults to 1 and is parsed from params when present.
        if (params != null && params.get("scope") != null) {
            scope = Integer.parseInt(params.get("scope").toString());
        }
        // The validation token and the valid action both use the path and inode ID from the init
        // token, not the folderPath argument.
        TokenInfo idToken = tokenCallback.getToken(IGetToken.TokenType.VALID, initUploadToken.mPath, null, "serviceName=" + serviceName + "&inodeId=" + initUploadToken.mINodeId + "&path=" + initUploadToken.mPath + "&scope=" + scope);
        // Three attempts share the one token; with a null or empty token no request is sent and
        // the method returns null.
        for (int i = 0; i < 3; i++) {
            Dentry file1 = null;
            try {
                if (idToken != null && !TextUtils.isEmpty(idToken.token)) {
                    ClientResource clientResource = new ClientResource("${ContentBaseUrl}dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + initUploadToken.mINodeId + "&path=" + initUploadToken.mPath + "&scope=" + scope + "&token=" + idToken.token + "&policy="
                            + idToken.policy + "&date=" + Utils.urlEncode(idToken.dateTime));
                    clientResource.setConnectionTimeout(10*1000);
                    clientResource.setReadTimeout(60*1000);
                    clientResource.setOptions(UploadRestDAO.getNoAuthOption());
                    file1 = clientResource.put(Dentry.class);
                }
            } catch (ResourceException e) {
                Log.getStackTraceString(e);
                file1 = null;
            }
            // A returned dentry marks the record finished, then the notify callback may still turn
            // the result into an exception.
            if (file1 != null) {
                TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                if (record != null) {
                    record.setProcessedLength(fileSize);
                    record.setTotalLength(fileSize);
                    record.setStatus(2);
                    record.setDentryId(file1.getDentryId().toString());
                    record.setDentryInfo(JsonUtils.obj2json(file1));
                    TaskOrmDao.updateData(record);
                }
                if (notifyCallback != null && !notifyCallback.toNotify()) {
                    throw new Exception("上传失败：通知业务服务器返回失败");
                }
                return file1;
            }
        }
        return null;
    }

    /**
     * Single-request upload of the whole file into folderId. Returns a dentry already present in
     * the token response when it passes the type and valid check; otherwise it PUTs the file with
     * the signed token and validates it. Unlike the multipart methods, getting no dentry after
     * three validation attempts throws instead of returning null.
     */
    @Override
    public Dentry upload(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, String uploadObjectName, String folderId, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception {
        JSONObject result;
        String uploadResult;
        String uploadTokenResult;
        Map<String, Object> params1;
        S3UpLoadToken uploadTokenReturn;
        uploadTokenReturn = null;
        // One token request covers the whole file. There are no retries here and no resume state
        // is kept.
        uploadTokenResult = getUploadToken(userId, uploadObjectName, folderId, fileMd5, file.length(), params);

        try {
            result = new JSONObject(uploadTokenResult);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        // Same dentry shortcut as in multipartUpload, checked before the token is parsed.
        if (result.has("dentry_id")) {
            Dentry dentry = null;
            try {
                dentry = JsonUtils.json2pojo(uploadTokenResult, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A shortcut dentry marks the record finished with the full file length and returns
            // without sending any bytes.
            if (dentry != null && dentry.getType() == 2 && dentry.getValid() != -1) {
                TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                if (record != null) {
                    record.setStatus(2);
                    record.setProcessedLength(file.length());
                    record.setTotalLength(file.length());
                    record.setDentryId(dentry.getDentryId().toString());
                    record.setDentryInfo(JsonUtils.obj2json(dentry));
                    TaskOrmDao.updateData(record);
                }
                if (notifyCallback != null && !notifyCallback.toNotify()) {
                    throw new Exception("上传失败：通知业务服务器返回失败");
                }
                return dentry;
            }
        }

        try {
            uploadTokenReturn = ClientResourceUtils.stringToObj(uploadTokenResult, S3UpLoadToken.class);
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        // Signed request parts for a single PUT of the whole file.
        params1 = new HashMap<String, Object>();

        params1.put("Date", uploadTokenReturn.mUpLoadParams.getmUploadDate());

        params1.put("Authorization", uploadTokenReturn.mUpLoadParams.getmUploadToken());

        params1.put("Url", uploadTokenReturn.mUpLoadParams.getmUploadUrl());
        params1.put("Host", uploadTokenReturn.mUpLoadParams.getmUploadHost());
        uploadResult = mS3UpLoader.putObject(params1, file);
        // Only the exact string "success" counts as stored; any other result throws the generic
        // failure exception without attempting validation.
        if (uploadResult.equals("success")) {
            int scope = 1;
            // scope defaults to 1 and is parsed from params when present; a non-numeric value
            // throws NumberFormatException.
            if (params != null && params.get("scope") != null) {
                scope = Integer.parseInt(params.get("scope").toString());
            }
            // The validation token is requested once, for the path and inode ID from the upload
            // token response.
            TokenInfo tokenByPath = tokenCallback.getToken(IGetToken.TokenType.VALID, uploadTokenReturn.mPath, null, "serviceName=" + serviceName + "&inodeId=" + uploadTokenReturn.mINodeId + "&path=" + uploadTokenReturn.mPath + "&scope=" + scope);
            Dentry file1 = null;
            // Up to three PUTs to the valid action with the same token, each allowing 10 s to
            // connect and 60 s to read.
            for (int i = 0; i < 3; i++) {
                try {
                    if (tokenByPath != null && !TextUtils.isEmpty(tokenByPath.token)) {
                        ClientResource clientResource = new ClientResource("${ContentBaseUrl}dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + uploadTokenReturn.mINodeId + "&path=" + uploadTokenReturn.mPath + "&scope=" + scope + "&token=" + tokenByPath.token + "&policy="
                                + tokenByPath.policy + "&date=" + Utils.urlEncode(tokenByPath.dateTime));
                        clientResource.setConnectionTimeout(10*1000);
                        clientResource.setReadTimeout(60*1000);
                        clientResource.setOptions(UploadRestDAO.getNoAuthOption());
                        file1 = clientResource.put(Dentry.class);
                    }
                } catch (ResourceException e) {
                    Log.getStackTraceString(e);
                    file1 = null;
                }
                // The first returned dentry finishes the task; the notify callback runs only after
                // the record is saved.
                if (file1 != null) {
                    TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (record != null) {
                        record.setProcessedLength(file.length());
                        record.setTotalLength(file.length());
                        record.setStatus(2);
                        record.setDentryId(file1.getDentryId().toString());
                        record.setDentryInfo(JsonUtils.obj2json(file1));
                        TaskOrmDao.updateData(record);
                    }
                    if (notifyCallback != null && !notifyCallback.toNotify()) {
                        throw new Exception("上传失败：通知业务服务器返回失败");
                    }
                    return file1;
                }
            }
            // Reached when all three attempts returned no dentry or no token was issued.
            throw new Exception("上传失败");
        } else {
            throw new Exception("上传失败");
        }

    }

    /**
     * Single-request overwrite of the entry fileId. The token is requested by UUID, so a fileId
     * that is not a UUID throws IllegalArgumentException before anything is sent. There is no
     * dentry_id shortcut: the response is parsed straight into a token, then one PUT and
     * validation by dentry ID follow.
     */
    @Override
    public Dentry uploadCoverById(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, String fileId, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception {
        String uploadTokenResult;
        Map<String, Object> params1;
        S3UpLoadToken uploadTokenReturn;
        uploadTokenReturn = null;
        uploadTokenResult = getUploadTokenById(userId, UUID.fromString(fileId), fileMd5, file.length(), params);

        try {
            uploadTokenReturn = ClientResourceUtils.stringToObj(uploadTokenResult, S3UpLoadToken.class);
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        params1 = new HashMap<String, Object>();
        params1.put("Date", uploadTokenReturn.mUpLoadParams.getmUploadDate());
        params1.put("Authorization", uploadTokenReturn.mUpLoadParams.getmUploadToken());
        params1.put("Url", uploadTokenReturn.mUpLoadParams.getmUploadUrl());
        params1.put("Host", uploadTokenReturn.mUpLoadParams.getmUploadHost());
        String uploadResult = mS3UpLoader.putObject(params1, file);
        // Only the exact string "success" leads on to validation; anything else throws.
        if (uploadResult.equals("success")) {
            int scope = 1;
            if (params != null && params.get("scope") != null) {
                scope = Integer.parseInt(params.get("scope").toString());
            }
            // The validation token's query uses fileId as dentryId, while the request URL below
            // takes its dentryId from the upload token response (mDentryId).
            TokenInfo tokenByPath = tokenCallback.getToken(IGetToken.TokenType.VALID, null, fileId, "serviceName=" + serviceName + "&inodeId=" + uploadTokenReturn.mINodeId + "&dentryId=" + fileId + "&scope=" + scope);
            Dentry file1 = null;
            // Three attempts share the one token; a ResourceException or a missing token leaves
            // file1 null for that attempt.
            for (int i = 0; i < 3; i++) {
                try {
                    if (tokenByPath != null && !TextUtils.isEmpty(tokenByPath.token)) {
                        ClientResource clientResource = new ClientResource("${ContentBaseUrl}dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + uploadTokenReturn.mINodeId + "&dentryId="
                                + uploadTokenReturn.mDentryId + "&scope=" + scope + "&token=" + tokenByPath.token + "&policy=" + tokenByPath.policy + "&date=" + Utils.urlEncode(tokenByPath.dateTime));
                        clientResource.setConnectionTimeout(10*1000);
                        clientResource.setReadTimeout(60*1000);
                        clientResource.setOptions(UploadRestDAO.getNoAuthOption());
                        file1 = clientResource.put(Dentry.class);
                    }
                } catch (ResourceException e) {
                    Log.getStackTraceString(e);
                    file1 = null;
                }
                // A returned dentry sets the record to finished with the full length before the
                // notify callback runs.
                if (file1 != null) {
                    TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (record != null) {
                        record.setProcessedLength(file.length());
                        record.setTotalLength(file.length());
                        record.setStatus(2);
                        record.setDentryId(file1.getDentryId().toString());
                        record.setDentryInfo(JsonUtils.obj2json(file1));
                        TaskOrmDao.updateData(record);
                    }
                    if (notifyCallback != null && !notifyCallback.toNotify()) {
                        throw new Exception("上传失败：通知业务服务器返回失败");
                    }
                    return file1;
                }
            }
            // No attempt returned a dentry, so the call fails after the data was already stored.
            throw new Exception("上传失败");
        } else {
            throw new Exception("上传失败");
        }

    }

    /**
     * Single-request upload into folderPath under uploadObjectName, shaped like upload but with a
     * path-based token and no dentry_id shortcut. Validation is addressed by the path and inode ID
     * from the token response.
     */
    @Override
    public Dentry uploadCoverByPath(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, String uploadObjectName, String folderPath, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception {
        String uploadTokenResult;
        Map<String, Object> params1;
        S3UpLoadToken uploadTokenReturn;
        uploadTokenReturn = null;
        // One token request for the whole file, by folder path and object name, with no retries or
        // resume state.
        uploadTokenResult = getUploadTokenByPath(userId, uploadObjectName, folderPath, fileMd5, file.length(), params);

        try {
            uploadTokenReturn = ClientResourceUtils.stringToObj(uploadTokenResult, S3UpLoadToken.class);
        } catch (ResourceException e) {
            e.printStackTrace();
        }

        params1 = new HashMap<String, Object>();

        params1.put("Date", uploadTokenReturn.mUpLoadParams.getmUploadDate());

        params1.put("Authorization", uploadTokenReturn.mUpLoadParams.getmUploadToken());

        params1.put("Url", uploadTokenReturn.mUpLoadParams.getmUploadUrl());
        params1.put("Host", uploadTokenReturn.mUpLoadParams.getmUploadHost());
        String uploadResult = mS3UpLoader.putObject(params1, file);
        // Only the exact string "success" leads on to validation; anything else throws.
        if (uploadResult.equals("success")) {
            int scope = 1;
            if (params != null && params.get("scope") != null) {
                scope = Integer.parseInt(params.get("scope").toString());
            }
            // The validation token is requested once for the returned path and reused by all three
            // attempts.
            TokenInfo tokenByPath = tokenCallback.getToken(IGetToken.TokenType.VALID, uploadTokenReturn.mPath, null, "serviceName=" + serviceName + "&inodeId=" + uploadTokenReturn.mINodeId + "&path=" + uploadTokenReturn.mPath + "&scope=" + scope);
            Dentry file1 = null;
            for (int i = 0; i < 3; i++) {
                try {
                    if (tokenByPath != null && !TextUtils.isEmpty(tokenByPath.token)) {
                        ClientResource clientResource = new ClientResource("${ContentBaseUrl}dentries/actions/valid?serviceName=" + serviceName + "&inodeId=" + uploadTokenReturn.mINodeId + "&path=" + uploadTokenReturn.mPath + "&scope=" + scope + "&token=" + tokenByPath.token + "&policy="
                                + tokenByPath.policy + "&date=" + Utils.urlEncode(tokenByPath.dateTime));
                        clientResource.setConnectionTimeout(10*1000);
                        clientResource.setReadTimeout(60*1000);
                        clientResource.setOptions(UploadRestDAO.getNoAuthOption());
                        file1 = clientResource.put(Dentry.class);
                    }
                } catch (ResourceException e) {
                    Log.getStackTraceString(e);
                    file1 = null;
                }
                // A returned dentry finishes the task record and is returned unless the notify
                // callback reports failure.
                if (file1 != null) {
                    TaskRecord record = TaskOrmDao.queryByTaskId(taskId, 1);
                    if (record != null) {
                        record.setProcessedLength(file.length());
                        record.setTotalLength(file.length());
                        record.setStatus(2);
                        record.setDentryId(file1.getDentryId().toString());
                        record.setDentryInfo(JsonUtils.obj2json(file1));
                        TaskOrmDao.updateData(record);
                    }
                    if (notifyCallback != null && !notifyCallback.toNotify()) {
                        throw new Exception("上传失败：通知业务服务器返回失败");
                    }
                    return file1;
                }
            }
            // No attempt returned a dentry, so the method throws the generic failure exception.
            throw new Exception("上传失败");
        } else {
            throw new Exception("上传失败");
        }

    }
}
