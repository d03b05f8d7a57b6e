/*
 * Uploads a local file to the content service so that it replaces the content of the dentry given
 * by dentryId, acting as an IDataProcessor. processData validates the parameters, checks that the
 * file may be uploaded, hashes it and stores a TaskRecord. It then reads the service config: when
 * the direct strategy is on, an S3AdapterBySession adapter sends the file through the direct URL;
 * otherwise upload splits it into DEFAULT_MAX_UPLOAD_LENGTH chunks and posts each one through
 * doUpload. Progress, success, stop, pause and failure are all written back to that one
 * TaskRecord, found again by its generated task id.
 */
package com.nd.smartcan.content.obj.upload;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.GetFileImpl;
import com.nd.smartcan.content.base.utils.IGetFile;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.content.obj.upload.adapter.S3AdapterBySession;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 覆盖上传文件的数据处理器
 */
public class UploadCoverDataProcessorBySession implements IDataProcessor {
    private static final String TAG = "UploadCoverDataProcessorBySession";

    /**
     * Copied into every TaskRecord this processor creates.
     */
    private String tag;
    /**
     * Called once per upload, so it must be non-null before processData runs.
     */
    private IGetSession iGetSession;
    /**
     * May be null, in which case a finished upload counts as notified.
     */
    private INotify iNotify;
    /**
     * Decides whether a file may be uploaded, copies byte ranges into temporary chunk files and
     * disposes of those copies after each attempt.
     */
    private IGetFile iGetFile = new GetFileImpl();
    /**
     * Builds the TaskRecord id from dentryId and the file path.
     */
    private IKeyGenerator keyGenerator = new DefaultKeyGenerator();

    public UploadCoverDataProcessorBySession(String tag, IGetSession iGetSession, INotify iNotify){
        this.tag = tag;
        this.iGetSession = iGetSession;
        this.iNotify = iNotify;
    }
    /**
     * 上传文件，按照ID来覆盖上传
     * @param serviceName 服务名称
     * @param entities 参数实体
     * @param retry 失败重试次数
     * @param session 会话信息
     * @return string 返回类型
     * @throws Exception
     */
    private String doUpload( String serviceName,Map<String, Object> entities,int retry,UUID session) throws Exception {
        // The session UUID is sent in the query string in its toString form.
        String url = "${ContentUploadBaseUrl}upload?serviceName=" + serviceName + "&session=" + session;
        ClientResource client = new ClientResource(url.toString());
        // Connect timeout 10 s and read timeout 60 s, applied to each chunk request.
        client.setConnectionTimeout(10 * 1000);
        client.setReadTimeout(60 * 1000);
        if (entities != null) {
            for (Map.Entry<String, Object> entity : entities.entrySet()) {
                // File values become multipart file parts; everything else, including the Integer
                // scope, is sent as text via String.valueOf, so a null value is sent as "null".
                if (entity.getValue() instanceof File)
                    client.addField(entity.getKey(), (File) entity.getValue());
                else
                    client.addField(entity.getKey(), String.valueOf(entity.getValue()));
            }
        }
        // Only ResourceException is reported here; any other exception from post propagates
        // unreported.
        try {
            client.setOptions(UploadRestDAO.getNoAuthOption());
            return client.post();
        } catch (ResourceException e) {
            String errInfo = "upload, message=" + e.getMessage();
            try {
                // Reports the trace id, URI, fields, headers, current retry count and session; a
                // failure of the report itself is swallowed, so the caller still receives the
                // original ResourceException.
                LogUtil.sendErrorLog(client.getTraceId(),client.getURI(),String.valueOf(entities), client.getHeader(), null, retry, "failure", Log.getStackTraceString(e), session);
            } catch (Exception var) {
                // 错误日志上报失败不影响原异常的抛出
            }
            throw e;
        }
    }

    /**
     * Does the same validation, record creation and route choice as processData, but lets any
     * exception from either upload path propagate without writing a failure status to the record.
     */
    private final Object processDataById(String dataType, String filePath, IDataProcessListenerForAdapter listener, Object object, Map<String, Object> parameters, Object _processTask) throws Exception{
        String serviceName = null;
        String dentryId = null;
        int scope = 0;
        if(parameters != null){
            serviceName = parameters.get("serviceName").toString();
            if(serviceName == null || serviceName.equals("")){
                throw new Exception("serviceName must not be null");
            }
            dentryId = parameters.get("dentryId").toString();
            if(dentryId == null || dentryId.equals("")){
                throw new Exception("dentryId must not be null");
            }
            if(parameters.get("scope") != null){
                scope = Integer.parseInt(parameters.get("scope").toString());
            }
        }

        File file = new File(filePath);
        String checkInfo = "检查是否要上传文件" + filePath;
        if (!iGetFile.isShouldUpLoad(AppContextUtils.getContext(), file)) {
            throw new Exception("file is not allow to upload");
        }

        String md5 = Md5.getFileMD5(file);
        String md5Info = "获取要上传的文件的MD5:" + md5;

        String taskRecordId = keyGenerator.generate(dentryId, filePath, false);
        UUID session = iGetSession.getSession();
        if (session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }

        TaskRecord tobe = new TaskRecord();
        tobe.setTaskId(taskRecordId);
        tobe.setTaskType(1);
        tobe.setServiceName(serviceName);
        tobe.setDentryId(dentryId);
        tobe.setScope(scope);
        tobe.setRemotePath("");
        tobe.setLocalFilePath(filePath);
        tobe.setLocalTmpFilePath("");
        tobe.setSignType("md5");
        tobe.setSign(md5);
        tobe.setTotalLength(0);
        tobe.setProcessedLength(0);
        tobe.setThumbSize(0);
        tobe.setTag(tag);
        tobe.setStatus(1);
        tobe.setAuthType(1);
        tobe.setErrorInfo("");
        tobe.setLastModify(System.currentTimeMillis());


        TaskOrmDao.createOrUpdate(tobe);

        UploadRestDAO dao = new UploadRestDAO();
        ServiceConfig sc = dao.getServiceConfig(serviceName);
        if (sc != null) {
            Map<String, Object> strategies = sc.getStrategies();
            if (strategies != null && strategies.containsKey("direct")) {
                Map<String, Object> direct = (Map<String, Object>) strategies.get("direct");
                if (direct != null) {
                    int uploadDirect = Integer.parseInt(direct.get("uploadDirect").toString());
                    if (uploadDirect == 1) {
                        return uploadByPlatForm(session, file, serviceName, dentryId, listener, taskRecordId, md5, sc, parameters);
                    }
                }
            }
        }

        return upload(session, file, serviceName, dentryId, listener, taskRecordId, md5, scope);
    }

    /**
     * Sends the file chunk by chunk and skips chunks the server already holds. It returns the
     * parsed Dentry once a response carries dentry_id, returns null if the loop ends without one,
     * and throws the last recorded error after three consecutive failures on one chunk.
     */
    private Object upload(UUID session, File file, String serviceName, String dentryId, IDataProcessListenerForAdapter listener, String id, String md5,int scope) throws Exception{
        // 当前分块连续失败的次数，达到三次后放弃
        int retry = 0;
        // Thrown when retries run out on failures that raised no exception, such as an empty or
        // unrecognised response.
        Exception err = new Exception("尝试次数超过三次，返回失败");
        long lastUpFilePos = 0;
        long endPos ;
        long fileLength = file.length();
        // Chunk count, rounded up: a file 2.5 times DEFAULT_MAX_UPLOAD_LENGTH gives chunk = 3,
        // with chunks 0 and 1 full and chunk 2 holding the last half. An empty file gives 0, so
        // the loop never runs and null is returned.
        int chunk = (int)Math.ceil(fileLength * 1.0D / (float) PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH);
        // 服务端已记录的分块上传结果，按分块序号索引
        Map<Object, Object> caches = new HashMap<>();

        // Failing to fetch the server's chunk status is not fatal; every chunk is then uploaded.
        try {
            UploadRestDAO dao = new UploadRestDAO();
            // Entries are looked up below by the chunk index as a String.
            Map<String, Object> status = dao.getUploadStatusById(serviceName, dentryId, chunk, session);
            if (status != null && !status.isEmpty()) {
                caches.putAll(status);
            }
        } catch (Exception e) {
            String exp = "获取分块的状态失败，异常信息：" + e.getMessage();
        }

        int i = 0;
        boolean notifyProgress;

        // Ends when every byte is sent, or when retry reaches 3 because the same chunk failed
        // three times in a row.
        while (lastUpFilePos < fileLength && retry < 3) {
            // Chunk end, clamped to the file length: in the 2.5 example the third pass covers 2 to
            // 2.5 times the limit.
            endPos = lastUpFilePos + (long) PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
            if (endPos > fileLength) {
                endPos = fileLength;
            }
            String position = "读取分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos;
            RandomAccessFile r = null;
            try {
                r = new RandomAccessFile(file.getAbsolutePath(), "r");
            } catch (FileNotFoundException e) {
                err = e;
            }

            // Copies bytes from lastUpFilePos up to endPos into a temporary chunk file; a null
            // result is reported as lack of local storage.
            File partFile = iGetFile.getCopyFileWithName(AppContextUtils.getContext(), dentryId, r, lastUpFilePos, endPos);
            try {
                r.close();
            } catch (IOException e) {
                err = e;
            }
            if (partFile == null) {
                throw new Exception("分包失败，本地存储空间不足");
            }

            // Stop is checked after the chunk copy exists: the record gets status 6 and the copy
            // is deleted before TaskStopException leaves the method.
            if (listener != null && listener.isStop()) {
                TaskRecord offline = TaskOrmDao.queryByTaskId(id, 1);
                if (offline != null) {
                    offline.setStatus(6);
                    TaskOrmDao.updateData(offline);
                }

                iGetFile.dealWithAfterUpLoad(partFile);
                throw new TaskStopException("upload task is stop");
            }

            // Pause sets status 5 and throws TaskPauseException; processData rethrows both
            // exceptions without marking the task failed.
            if (listener != null && listener.isPause()) {
                TaskRecord offline = TaskOrmDao.queryByTaskId(id, 1);
                if (offline != null) {
                    offline.setStatus(5);
                    TaskOrmDao.updateData(offline);
                }

                throw new TaskPauseException("upload task is pause");
            }

            String result = null;
            // 仅本次实际上传的分块才通知进度，服务端已有的分块不通知
            notifyProgress = true;
            // Form fields for one chunk: chunks is the total count, chunk the zero-based index,
            // chunkSize the bytes in this part, pos its offset and size the whole file length.
            Map<String, Object> entity = new HashMap<>();
            entity.put("scope", scope);
            entity.put("file", partFile);
            entity.put("dentryId", dentryId);
            entity.put("chunks", String.valueOf(chunk));
            entity.put("chunk", String.valueOf(i));
            entity.put("chunkSize", String.valueOf(endPos - lastUpFilePos));
            entity.put("size", String.valueOf(fileLength));
            entity.put("pos", String.valueOf(lastUpFilePos));
            // A chunk the server already lists reuses the stored result instead of uploading
            // again, and it does not report progress.
            if(!caches.containsKey(String.valueOf(i))){
                try {
                    result = this.doUpload( serviceName, entity, retry, session);
                } catch (Exception e) {
                    err = e;
                }
            } else {
                try {
                    result = caches.get(String.valueOf(i)).toString();
                    String log = "第{" + String.valueOf(i) + "}分块已经上传服务端，无需再次上传：" + result;
                    notifyProgress = false;
                } catch (Exception e) {
                    err = e;
                    result = null;
                }
            }
            String info = "第{" + String.valueOf(i) + "}分块上传结果：" + result;

            try {
                // An empty result, from a failed request or an unreadable cache entry, counts as
                // one failed attempt.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    // A dentry_id in the response means the server now has the whole file; this is
                    // the only path that returns a Dentry.
                    if (json.has("dentry_id")) {
                        Dentry dentry = null;
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            // Unknown JSON properties are ignored so that extra server fields do
                            // not fail the mapping.
                            dentry = mapper.readValue(result.toString(), Dentry.class);
                            if (dentry != null) {
                                String info3;
                                if (dentry.getINode() != null) {
                                    dentry.getINode().setMd5(md5);
                                }

                                // On success the record gets status 2, full lengths, the server's
                                // dentry id and the dentry serialised as JSON.
                                TaskRecord online = TaskOrmDao.queryByTaskId(id, 1);
                                if (online != null) {
                                    online.setStatus(2);
                                    online.setProcessedLength(endPos);
                                    online.setTotalLength(fileLength);
                                    online.setDentryId(dentry.getDentryId().toString());
                                    online.setDentryInfo(JsonUtils.obj2json(dentry));
                                    TaskOrmDao.updateData(online);
                                }

                                // A false answer from iNotify turns the completed upload into a
                                // failure, after the record and the listener have already been
                                // updated.
                                boolean notificated = true;
                                if (iNotify != null) {
                                    notificated = iNotify.toNotify();
                                }
                                if (listener != null) {
                                    listener.onNotifyProgress(endPos, fileLength);
                                }

                                info3 = "完整文件上传成功，删除第{" + String.valueOf(i) + "}分块的临时文件";
                                if (!notificated) {
                                    throw new Exception("上传失败：通知业务服务器返回失败");
                                }

                                return dentry;
                            }
                        } catch (IOException e) {
                            // A mapping failure returns null instead of retrying; the finally
                            // block still deletes the chunk copy.
                            return null;
                        } finally {
                            iGetFile.dealWithAfterUpLoad(partFile);
                        }
                    }
                    // A response naming size and pos acknowledges this chunk: progress is saved,
                    // the loop moves to the next offset and index, and the retry count resets.
                    if (result.contains("size") && result.contains("pos")) {
                        TaskRecord online = TaskOrmDao.queryByTaskId(id, 1);
                        if (online != null) {
                            online.setProcessedLength(endPos);
                            online.setTotalLength(fileLength);
                            TaskOrmDao.updateData(online);
                        }

                        if (listener != null && notifyProgress) {
                            listener.onNotifyProgress(endPos, fileLength);
                        }

                        lastUpFilePos = endPos;
                        i++;
                        retry = 0;
                        iGetFile.dealWithAfterUpLoad(partFile);
                        String cache = "第{" + String.valueOf(i) + "}分块上传成功，并删除第{" + String.valueOf(i) + "}分块的临时文件";
                        continue;
                    } else {
                        // Any other response deletes the copy and retries the same chunk from the
                        // same offset.
                        iGetFile.dealWithAfterUpLoad(partFile);
                        retry++;
                        String err1 = "第{" + String.valueOf(i) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(i) + "}分块的临时文件";
                        continue;
                    }
                } else {
                    ++retry;
                    continue;
                }
            } catch (JSONException e) {
                err = e;
            }
            // Reached only after a JSON parse error, which counts as a failed attempt.
            ++retry;
        }

        // After three consecutive failures this rethrows the last recorded exception, or the
        // default one when none was raised.
        if (retry >= 3) {
            throw err;
        }
        return null;
    }

    /**
     * Hands the whole file to the storage adapter for the service's configured platform.
     */
    private Object uploadByPlatForm(final UUID session, final File file, final String serviceName, final String dentryId, final IDataProcessListenerForAdapter listener,
                                    final String id, final String md5, final ServiceConfig sc, Map<String, Object> parameters) throws Exception {
        String postUrl = "${ContentBaseUrl}upload/actions/direct?serviceName=" + serviceName + "&session=" + session;
        // Resolves the ${ContentBaseUrl} placeholder from GlobalHttpConfig before the URL is
        // passed on.
        if (postUrl.contains("${ContentBaseUrl}")) {
            postUrl = postUrl.replace("${ContentBaseUrl}", GlobalHttpConfig.getArgument("ContentBaseUrl").toString());
        }
        final String finalPostUrl = postUrl;
        new PlatformAdapterBuilder();
        // The cast requires the builder to return an S3AdapterBySession for the SESSION type.
        S3AdapterBySession platform = (S3AdapterBySession) PlatformAdapterBuilder.builder(sc.getPlatform(), PlatformAdapterBuilder.Type.SESSION);
        // Files of at least DEFAULT_MAX_UPLOAD_LENGTH use multipart upload, which receives the
        // listener for progress and stop or pause; smaller files go in one call without it.
        if (file.length() >= PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH) {
            return platform.multipartUploadCoverById(serviceName, finalPostUrl, session, iNotify, listener, dentryId, parameters, file, md5, id);
        } else {
            return platform.uploadCoverById(serviceName, finalPostUrl, session, iNotify, dentryId, parameters, file, md5, id);
        }
    }

    /**
     * Needs no setup and returns null.
     */
    @Override
    public final Object onPreExecute(){
        return null;
    }

    @Override
    public final Object processData(String dataType, String filePath, IDataProcessListenerForAdapter listener, Object object, Map<String, Object> parameters, Object _processTask) throws Exception {

        String serviceName = null;
        String dentryId = null;
        int scope = 0;
        // With null parameters, serviceName and dentryId stay null and scope stays 0; the checks
        // below apply only when parameters are given.
        if(parameters != null){
            serviceName = parameters.get("serviceName").toString();
            if(serviceName == null || serviceName.equals("")){
                throw new Exception("serviceName must not be null");
            }
            dentryId = parameters.get("dentryId").toString();
            if(dentryId == null || dentryId.equals("")){
                throw new Exception("dentryId must not be null");
            }
            // scope is optional and parsed from its string form, so a non-numeric value throws
            // NumberFormatException.
            if(parameters.get("scope") != null){
                scope = Integer.parseInt(parameters.get("scope").toString());
            }
        }

        File file = new File(filePath);
        String checkInfo = "检查是否要上传文件" + filePath;
        // A refused file is rejected before any record is written or any request is sent.
        if (!iGetFile.isShouldUpLoad(AppContextUtils.getContext(), file)) {
            throw new Exception("file is not allow to upload");
        }

        // The MD5 is stored as the record's sign and later set on the returned dentry's inode.
        String md5 = Md5.getFileMD5(file);
        String md5Info = "获取要上传的文件的MD5:" + md5;

        // The key comes from dentryId and filePath; both upload paths receive it as id and look
        // the record up with it.
        String taskRecordId = keyGenerator.generate(dentryId, filePath, false);
        UUID session = iGetSession.getSession();
        if (session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }

        // A new record with status 1, zero lengths and empty remote and temp paths; upload later
        // fills in the lengths, status and dentry info.
        TaskRecord tobe = new TaskRecord();
        tobe.setTaskId(taskRecordId);
        tobe.setTaskType(1);
        tobe.setServiceName(serviceName);
        tobe.setDentryId(dentryId);
        tobe.setScope(scope);
        tobe.setRemotePath("");
        tobe.setLocalFilePath(filePath);
        tobe.setLocalTmpFilePath("");
        tobe.setSignType("md5");
        tobe.setSign(md5);
        tobe.setTotalLength(0);
        tobe.setProcessedLength(0);
        tobe.setThumbSize(0);
        tobe.setTag(tag);
        tobe.setStatus(1);
        tobe.setAuthType(1);
        tobe.setErrorInfo("");
        tobe.setLastModify(System.currentTimeMillis());


        // Written before any network call, so that the stop, pause, progress and failure paths can
        // find it with queryByTaskId(taskRecordId, 1).
        TaskOrmDao.createOrUpdate(tobe);

        UploadRestDAO dao = new UploadRestDAO();
        // Only strategies.direct.uploadDirect equal to 1 selects uploadByPlatForm; a null config,
        // no direct entry or any other value falls through to the chunked upload below.
        ServiceConfig sc = dao.getServiceConfig(serviceName);
        if (sc != null) {
            Map<String, Object> strategies = sc.getStrategies();
            if (strategies != null && strategies.containsKey("direct")) {
                Map<String, Object> direct = (Map<String, Object>) strategies.get("direct");
                if (direct != null) {
                    int uploadDirect = Integer.parseInt(direct.get("uploadDirect").toString());
                    if (uploadDirect == 1) {
                        // Stop and pause are rethrown untouched so the status the upload path set
                        // for them stays; any other exception marks the record with status 3 and
                        // its message before being rethrown.
                        try{
                            return uploadByPlatForm(session, file, serviceName, dentryId, listener, taskRecordId, md5, sc, parameters);

                        }catch (TaskStopException e){
                            throw e;
                        }catch (TaskPauseException e){
                            throw e;
                        }catch(Exception e){
                            TaskRecord task = TaskOrmDao.queryByTaskId(taskRecordId, 1);
                            if (task != null) {
                                task.setStatus(3);
                                if (e.getMessage() != null) {
                                    task.setErrorInfo(e.getMessage());
                                }

                                TaskOrmDao.updateData(task);
                            }

                            throw e;
                        }
                    }
                }
            }
        }
        try{
            // Same failure handling as the direct path; a null return from upload, such as for an
            // empty file, leaves the record as upload last wrote it.
            return upload(session, file, serviceName, dentryId, listener, taskRecordId, md5, scope);

        }catch (TaskStopException e){
            throw e;
        }catch (TaskPauseException e){
            throw e;
        }catch(Exception e){
            TaskRecord task = TaskOrmDao.queryByTaskId(taskRecordId, 1);
            if (task != null) {
                task.setStatus(3);
                if (e.getMessage() != null) {
                    task.setErrorInfo(e.getMessage());
                }

                TaskOrmDao.updateData(task);
            }

            throw e;
        }
    }
    /**
     * Passes the processData result through unchanged.
     */
    @Override
    public final Object onPostExecute(Object object){
        return object;
    }
}
