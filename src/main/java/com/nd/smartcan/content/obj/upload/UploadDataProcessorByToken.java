/*
 * Uploads one local file to a content service and keeps a TaskRecord row in step with the
 * transfer. processData checks the file, takes its MD5 and writes a fresh task record. It then
 * picks one of three routes: a direct platform upload when the service config enables it, an
 * MD5-based quick upload, or a resumable chunked upload through upload and doUpload. Each route
 * asks IGetToken for token, policy and date values and carries them in the request URL. On success
 * it calls the optional INotify hook, and any notify failure is turned into an exception.
 */
package com.nd.smartcan.content.obj.upload;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.GetFileImpl;
import com.nd.smartcan.content.base.utils.IGetFile;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.content.obj.upload.adapter.S3AdapterByToken;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传业务处理
 */
public class UploadDataProcessorByToken implements IDataProcessor {
    /**
     * Log tag string for the class; it is not written to the task records.
     */
    private static final String TAG = "UploadDataProcessorByToken";

    /**
     * Splits the file into per-chunk temporary copies, cleans them up after each attempt, and
     * decides whether a file may be uploaded at all.
     */
    private IGetFile iGetFile;
    /**
     * Caller-supplied label that processData stores on each new TaskRecord through setTag.
     */
    private String tag;
    /**
     * Source of the token, policy and date triple that every upload URL carries. It is asked again
     * for a fresh triple when the server rejects a signature or reports an expired token.
     */
    private IGetToken iGetToken;
    /**
     * Optional hook that is called once a whole file has been stored. A false return turns an
     * otherwise successful upload into an exception.
     */
    private INotify iNotify;
    /**
     * Builds the task id from remotePath and the local file path, so a repeated call for the same
     * pair finds the same TaskRecord.
     */
    private IKeyGenerator keyGenerator = new DefaultKeyGenerator();

    /**
     * All three collaborators are kept as given, and the file helper is always the default
     * GetFileImpl.
     */
    public UploadDataProcessorByToken(String tag, IGetToken iGetToken, INotify iNotify) {
        iGetFile = new GetFileImpl();
        this.tag = tag;
        this.iGetToken = iGetToken;
        this.iNotify = iNotify;
    }

    /**
     * <p>断点续传</p>
     *
     * @param serviceName    服务
     * @param uploadFormData 参数
     * @param actionIndex    请求的次数
     * @param tokenInfo      token信息
     * @return 查询到结果
     * @throws Exception
     */
    private String doUpload(String serviceName, Map<String, Object> uploadFormData, int actionIndex, TokenInfo tokenInfo) throws Exception {
        // The token, policy and URL-encoded date travel as query parameters. That is why the
        // request below is sent with the no-auth options instead of the usual authorization
        // header.
        StringBuilder urlUpload = new StringBuilder("${ContentUploadBaseUrl}upload?");
        urlUpload.append("serviceName=");
        urlUpload.append(serviceName);
        urlUpload.append("&token=");
        urlUpload.append(tokenInfo.token);
        urlUpload.append("&policy=");
        urlUpload.append(tokenInfo.policy);
        urlUpload.append("&date=");
        urlUpload.append(Utils.urlEncode(tokenInfo.dateTime));

        ClientResource processResource = new ClientResource(urlUpload.toString());
        // The connect timeout is 10 seconds and the read timeout is 60 seconds. The longer read
        // allows for the server taking in a whole chunk.
        processResource.setConnectionTimeout(10 * 1000);
        processResource.setReadTimeout(60 * 1000);

        if (null != uploadFormData) {
            for (Map.Entry<String, Object> entry : uploadFormData.entrySet()) {
                // File values go out as multipart file fields, while every other value, including
                // the integer scope, is sent as its String.valueOf text.
                if (entry.getValue() instanceof File) {
                    processResource.addField(entry.getKey(), (File) entry.getValue());
                } else {
                    processResource.addField(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        try {
            processResource.setOptions(UploadRestDAO.getNoAuthOption());
            String result = processResource.post();
            return result;
        } catch (ResourceException ex) {
            // 用以获取traceId
            String message = "upload, message=" + ex.getMessage();
            // The error report carries the request's trace id, URI, form data and headers. Any
            // failure while reporting is swallowed, so the caller always sees the original
            // ResourceException.
            try {
                LogUtil.sendErrorLog(processResource.getTraceId(), processResource.getURI(), String.valueOf(uploadFormData), processResource.getHeader(), null, actionIndex, "failure", Log.getStackTraceString(ex), tokenInfo.token, tokenInfo.policy, Utils.urlEncode(tokenInfo.dateTime));
            } catch (Exception logEx) {
            }
            throw ex;
        }
    }

    /**
     * Sends the file as consecutive chunks of up to DEFAULT_MAX_UPLOAD_LENGTH bytes, skipping
     * chunks the server already reports as stored. It returns the Dentry once a response carries
     * dentry_id. It returns null if parsing that response fails or the loop ends without one, and
     * it throws the last failure after three consecutive failed attempts.
     */
    private Object upload(String serviceName, File file, String name, String path, IDataProcessListenerForAdapter downloadProgressListener, String downloadTag, String md5, int actionIndex) throws Exception {
        // 上传获得的结果
        Object result = null;
        // Default failure that is thrown only if retries run out before any attempt has recorded
        // its own exception. Each failing step below overwrites it with its own cause.
        Exception ie = new Exception("尝试次数超过三次，返回失败");

        int maxTryUploadCount = 3;
        long maxUploadChunkLength = PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
        // 已经执行上传的次数
        int executeCount = 0;

        // 文件长度
        long alllength = file.length();
        // 上传文件断点位置
        long lastUpFilePos = 0;

        // 文件需要上传的块数
        int doUploadTime = (int) Math.ceil((alllength * 1.0d / maxUploadChunkLength));

        // 已经上传的文件标识
        Map<String, Object> uploadStatusInfo = new HashMap<String, Object>();
        // Fetches the server's record of chunks already stored, keyed by chunk index as a string.
        // If this lookup fails, the upload simply starts with an empty map and sends every chunk.
        try {
            // 获取读取以上上传分块的状态
            Map<String, Object> tempMap = new UploadRestDAO().getUploadStatus(serviceName, name, path, doUploadTime, iGetToken);
            if (tempMap != null && tempMap.isEmpty() == false) {
                uploadStatusInfo.putAll(tempMap);
            }

        } catch (Exception e) {
            String mgs = "获取分块的状态失败，异常信息：" + e.getMessage();
        }

        // The token is scoped to path + "/" + name. Any missing or empty part of the triple stops
        // the upload before a single byte is sent.
        TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL, path + "/" + name, null, "serviceName=" + serviceName);
        if (tokenInfo == null) {
            throw new Exception("tokenInfo must not be null");
        }
        String token = tokenInfo.token;
        if (token == null || token.equals("")) {
            throw new Exception("token must not be null");
        }
        String policy = tokenInfo.policy;
        if (policy == null || policy.equals("")) {
            throw new Exception("policy must not be null");
        }
        String date = tokenInfo.dateTime;
        if (date == null || date.equals("")) {
            throw new Exception("date must not be null");
        }

        int count = 0;
        // count is the number of consecutive failures on the current chunk and drops back to 0
        // after each accepted chunk. The loop ends when the whole file is sent, or when one chunk
        // fails three times in a row.
        while (lastUpFilePos < alllength && count < maxTryUploadCount) {
            // 每次读取的文件长度
            long maxLength = (maxUploadChunkLength + lastUpFilePos);

            if (maxLength > alllength) {
                maxLength = alllength;
            }

            String mgs = "读取分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + maxLength;

            RandomAccessFile raFile = null;
            try {
                raFile = new RandomAccessFile(file.getAbsolutePath(), "r");
            } catch (FileNotFoundException fne) {
                ie = fne;
                fne.getMessage();
            }
            // Copies bytes lastUpFilePos to maxLength into a temporary file named after the
            // upload. A null result is treated as lack of local storage.
            File finalFile = iGetFile.getCopyFileWithName(AppContextUtils.getContext(), name, raFile, lastUpFilePos, maxLength);
            try {
                raFile.close();
            } catch (IOException ioe) {
                ie = ioe;
                ioe.getMessage();
            }

            if (finalFile == null) {
                throw new Exception("分包失败，本地存储空间不足");
            }

            // 判断任务是否被停止
            if (downloadProgressListener != null && downloadProgressListener.isStop()) {
                TaskRecord task = TaskOrmDao.queryByTaskId(downloadTag, 1);
                if (task != null) {
                    task.setStatus(6);
                    TaskOrmDao.updateData(task);
                }
                iGetFile.dealWithAfterUpLoad(finalFile);
                throw new TaskStopException("upload task is stop");
            }

            // 判断是否任务需要暂停
            if (downloadProgressListener != null && downloadProgressListener.isPause()) {
                TaskRecord task = TaskOrmDao.queryByTaskId(downloadTag, 1);
                if (task != null) {
                    task.setStatus(5);
                    TaskOrmDao.updateData(task);
                }
                throw new TaskPauseException("upload task is pause");
            }

            // The form describes this chunk within the whole file: the total chunk count, the
            // chunk index, the chunk size, the total size and the start offset, along with the
            // file's MD5 and target name and path.
            Map<String, Object> uploadFormData = new HashMap<String, Object>();
            uploadFormData.put("scope", actionIndex);
            uploadFormData.put("file", finalFile);
            uploadFormData.put("md5", md5);
            uploadFormData.put("name", name);
            uploadFormData.put("path", path);
            uploadFormData.put("chunks", String.valueOf(doUploadTime));
            uploadFormData.put("chunk", String.valueOf(executeCount));
            uploadFormData.put("chunkSize", String.valueOf(maxLength - lastUpFilePos));
            uploadFormData.put("size", String.valueOf(alllength));
            uploadFormData.put("pos", String.valueOf(lastUpFilePos));

            // 用以表示上传是否成功
            boolean flag = false;
            String uploadResult = null;

            try {
                // When the server already holds this chunk index, its stored response is reused
                // without a request. flag stays false in that case, so no progress callback fires
                // for chunks that were already uploaded.
                if (uploadStatusInfo.containsKey(String.valueOf(executeCount))) {
                    uploadResult = uploadStatusInfo.get(String.valueOf(executeCount)).toString();
                    String msg = "第{" + String.valueOf(executeCount) + "}分块已经上传服务端，无需再次上传：" + uploadResult;
                } else {
                    // The attempt counter is passed as doUpload's actionIndex, where it only
                    // appears in the error log. The form's scope still carries the caller's
                    // actionIndex.
                    uploadResult = this.doUpload(serviceName, uploadFormData, count, tokenInfo);
                    flag = true;
                }
            } catch (Exception e) {
                ie = e;
                e.getMessage();
                // On the signature-invalid or token-expired error codes, a fresh token triple is
                // fetched. This happens only while count is below 2, so at most the first two
                // failed attempts of a chunk trigger a refresh. The retry then uses the new
                // tokenInfo.
                if (e instanceof ResourceException) {
                    ResourceException resourceException = (ResourceException) e;
                    if (resourceException.getExtraErrorInfo() != null) {
                        if ((resourceException.getExtraErrorInfo().getCode().equals("CS/SIGNATURE_INVALID"))
                                || (resourceException.getExtraErrorInfo().getCode().equals("CS/TOKEN_EXPIRED"))) {
                            if (count < 2) {
                                String msg = "第{" + String.valueOf(executeCount) + "}分块上传失败，重新获取token，原因:" + resourceException.getExtraErrorInfo().getCode();
                                tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL, path + "/" + name, null, "serviceName=" + serviceName);
                                if (tokenInfo == null) {
                                    throw new Exception("tokenInfo must not be null");
                                }
                                token = tokenInfo.token;
                                if (token == null || token.equals("")) {
                                    throw new Exception("token must not be null");
                                }
                                policy = tokenInfo.policy;
                                if (policy == null || policy.equals("")) {
                                    throw new Exception("policy must not be null");
                                }
                                date = tokenInfo.dateTime;
                                if (date == null || date.equals("")) {
                                    throw new Exception("date must not be null");
                                }
                            }
                        }
                    }
                }
                // Any failure leaves the result empty, so the step below counts it as a failed
                // attempt and retries the same chunk.
                uploadResult = null;
                flag = true;
            }
            String msg = "第{" + String.valueOf(executeCount) + "}分块上传结果：" + uploadResult;

            // An empty result, whether from a failure or an empty response, costs one attempt and
            // repeats the same byte range with a fresh chunk copy.
            if (TextUtils.isEmpty(uploadResult)) {
                count++;
                continue;
            }
            try {
                JSONObject jsonObject = new JSONObject(uploadResult);
                // A dentry_id in the response means the server has put the whole file together, so
                // the rest of the loop is skipped and the file is finished here.
                if (jsonObject.has("dentry_id")) {

                    // 表示该传输已经完成，不需要在继续上传
                    try {
                        // Unknown JSON properties are ignored when mapping to Dentry. The local
                        // MD5 is then copied onto the inode when there is one.
                        result = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(uploadResult.toString(), Dentry.class);

                        if (result != null) {
                            if (((Dentry) result).getINode() != null) {
                                ((Dentry) result).getINode().setMd5(md5);
                            }
                        } else {
                            // 解析结果为空时删除临时文件并重新处理当前分块
                            continue;
                        }

                        // The task is marked with status 2 and its full length, and the dentry id
                        // and the serialized Dentry are saved on it.
                        TaskRecord task = TaskOrmDao.queryByTaskId(downloadTag, 1);
                        if (task != null) {
                            task.setStatus(2);
                            task.setProcessedLength(maxLength);
                            task.setTotalLength(alllength);
                            task.setDentryId(((Dentry) result).getDentryId().toString());
                            task.setDentryInfo(JsonUtils.obj2json(result));
                            TaskOrmDao.updateData(task);
                        }

                        // 尝试通知业务服务器
                        boolean flagUpload = true;
                        // Without an INotify the notify step counts as successful.
                        if (iNotify != null) {
                            flagUpload = iNotify.toNotify();
                        }

                        if (downloadProgressListener != null) {
                            downloadProgressListener.onNotifyProgress(maxLength, alllength);
                        }

                        msg = "完整文件上传成功，删除第{" + String.valueOf(executeCount) + "}分块的临时文件";

                        // The notify result is checked only after the task row and the progress
                        // callback already show completion, so the database can read status 2
                        // while the call still fails.
                        if (flagUpload == false) {
                            throw new Exception("上传失败：通知业务服务器返回失败");
                        }

                        // Returning from inside this try still runs the finally block, so the last
                        // chunk copy is always passed to dealWithAfterUpLoad.
                        return result;
                    } catch (IOException e) {
                        // 解析失败
                        e.getMessage();
                        // A Dentry that cannot be parsed ends the upload with a null result
                        // instead of an exception.
                        result = null;
                        return result;
                    } finally {
                        iGetFile.dealWithAfterUpLoad(finalFile);
                    }
                }
                // A response without dentry_id must contain both "size" and "pos" to count as an
                // accepted chunk. Anything else costs an attempt and the chunk is sent again.
                if ((uploadResult.contains("size") && uploadResult.contains("pos")) == false) {
                    count++;
                    iGetFile.dealWithAfterUpLoad(finalFile);
                    msg = "第{" + String.valueOf(executeCount) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(executeCount) + "}分块的临时文件";
                    continue;
                }
                // 进行断点续传
                TaskRecord task = TaskOrmDao.queryByTaskId(downloadTag, 1);
                // For a chunk in the middle of the file, only the processed and total lengths are
                // saved, and the status is left as it was.
                if (task != null) {
                    task.setProcessedLength(maxLength);
                    task.setTotalLength(alllength);

                    // 修改数据库进度
                    TaskOrmDao.updateData(task);
                }

                // 执行回调函数，通知进度信息
                if (downloadProgressListener != null && flag) {
                    // Progress is reported as the chunk's end offset against the file length, so
                    // the two numbers are equal only on the final chunk.
                    downloadProgressListener.onNotifyProgress(maxLength, alllength);
                }

                // The chunk index advances here, inside the try, so a JSON parse failure above
                // leaves both the index and the offset unchanged for the retry.
                executeCount++;
                count = 0;

            } catch (JSONException ie2) {
                ie = ie2;// 解析失败
                ie.getMessage();
                count++;
                continue;
            }
            // Only accepted chunks reach this point. The copy is released and the offset moves to
            // the chunk end, which is the next chunk's start.
            iGetFile.dealWithAfterUpLoad(finalFile);
            msg = "第{" + String.valueOf(executeCount) + "}分块上传成功，并删除第{" + String.valueOf(executeCount) + "}分块的临时文件";
            lastUpFilePos = maxLength;
            count = 0;

        }

        // Reached when one chunk failed three times in a row. The last recorded exception is
        // thrown, whether it was a network error, a file error or a JSON error.
        if (count >= maxTryUploadCount) {
            throw ie;
        }

        // Every chunk was accepted but no response carried dentry_id, so the caller gets null.
        return null;

    }


    /**
     * Direct upload through a platform adapter. It uses an UPLOAD_DIRECT token, unlike the
     * UPLOAD_NORMAL token of the chunked route.
     */
    private Object uploadByPlatForm(File file, String serviceName, String name, String path, IDataProcessListenerForAdapter downloadProgressListener, String downloadTag, String md5, ServiceConfig serviceConfig, Map<String, Object> uploadParams) throws Exception {
        TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_DIRECT, path + "/" + name, null, "serviceName=" + serviceName);
        if (tokenInfo == null) {
            throw new Exception("tokenInfo must not be null");
        }
        String token = tokenInfo.token;
        if (token == null || token.equals("")) {
            throw new Exception("token must not be null");
        }
        String policy = tokenInfo.policy;
        if (policy == null || policy.equals("")) {
            throw new Exception("policy must not be null");
        }
        String date = tokenInfo.dateTime;
        if (date == null || date.equals("")) {
            throw new Exception("date must not be null");
        }

        StringBuilder urlBuilder = new StringBuilder("${ContentBaseUrl}upload/actions/direct?");
        urlBuilder.append("serviceName=");
        urlBuilder.append(serviceName);
        urlBuilder.append("&token=");
        urlBuilder.append(tokenInfo.token);
        urlBuilder.append("&policy=");
        urlBuilder.append(tokenInfo.policy);
        urlBuilder.append("&date=");
        urlBuilder.append(Utils.urlEncode(tokenInfo.dateTime));

        // 修正上传URL
        String uploadUrl = urlBuilder.toString();
        // The ContentBaseUrl placeholder is filled in from GlobalHttpConfig here because the URL
        // is handed to the adapter as a plain string.
        if (uploadUrl.contains("${ContentBaseUrl}")) {
            uploadUrl = uploadUrl.replace("${ContentBaseUrl}", GlobalHttpConfig.getArgument("ContentBaseUrl").toString());
        }
        PlatformAdapterBuilder builder = new PlatformAdapterBuilder();
        // The adapter is built for the configured platform with the TOKEN type and cast to
        // S3AdapterByToken, so the builder must return that class for this platform.
        S3AdapterByToken metaAdapter = (S3AdapterByToken) PlatformAdapterBuilder.builder(serviceConfig.getPlatform(), PlatformAdapterBuilder.Type.TOKEN);

        Object result = null;
        // 大文件分块传输
        if (file.length() >= PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH) {
            result = metaAdapter.multipartUpload(serviceName, uploadUrl, iGetToken, iNotify, downloadProgressListener, name, path, uploadParams, file, md5, downloadTag);
        } else {
            result = metaAdapter.upload(serviceName, uploadUrl, iGetToken, iNotify, name, path, uploadParams, file, md5, downloadTag);
        }
        return result;
    }

    /**
     * Needs no setup before processing.
     */
    @Override
    final public Object onPreExecute() {
        return null;
    }

    /**
     * downloadTag is the local file path and remotePath only feeds the task key. serviceName, name
     * and path are required in otherParams, and an optional scope is parsed as an int. Direct
     * upload, quick upload and chunked upload are tried in that order.
     */
    @Override
    final public Object processData(final String remotePath, final String downloadTag, final IDataProcessListenerForAdapter downloadProgressListener, final Object lastResult, Map<String, Object> otherParams, final Object sdkLastResult) throws Exception {
        String serviceName = null;
        String name = null;
        String path = null;
        int actionIndex = 0;
        if (otherParams != null) {
            // Each required value goes through toString and is then rejected if empty. When
            // otherParams is null the checks are skipped and all three stay null.
            serviceName = otherParams.get("serviceName").toString();
            if (serviceName == null || serviceName.equals("")) {
                throw new Exception("serviceName must not be null");
            }
            name = otherParams.get("name").toString();
            if (name == null || name.equals("")) {
                throw new Exception("name must not be null");
            }
            path = otherParams.get("path").toString();
            if (path == null || path.equals("")) {
                throw new Exception("path must not be null");
            }
            if (otherParams.get("scope") != null) {
                actionIndex = Integer.parseInt(otherParams.get("scope").toString());
            }
        }

        // The same downloadTag string is used both to open the file and to build the task key.
        final File uploadFile = new File(downloadTag);
        // 文件是否允许上传
        String msg = "检查是否要上传文件" + downloadTag;
        // Stops with an exception when the file helper does not allow this file to be uploaded.
        boolean isLoad = iGetFile.isShouldUpLoad(AppContextUtils.getContext(), uploadFile);
        msg = "是否上传：" + isLoad;
        if (isLoad == false) {
            throw new Exception("file is not allow to upload");
        }

        // The MD5 is computed once here. It is compared against any stored task, sent in
        // quick-upload and chunk forms, and saved on the resulting Dentry inode.
        String md5 = Md5.getFileMD5(uploadFile);
        msg = "获取要上传的文件的MD5:" + md5;

        CharSequence md5Value = md5;
        // 生成上传任务的key
        String downloadTaskId = keyGenerator.generate(remotePath, downloadTag, false);
        TaskRecord task = TaskOrmDao.queryByTaskId(downloadTaskId, 1);
        if (task != null) {
            // A stored task whose signature or scope differs from this request is deleted first.
            // In every case a new record with status 1 and zero lengths is then written over the
            // same id.
            if ((task.getSign().equals(md5Value) == false) || (task.getScope() != actionIndex)) {
                // 由于上传的东西发生变化，需要数据库删除任务，清空成秒传
                TaskOrmDao.delete(downloadTaskId);
            }
        }

        // 添加到数据库
        task = new TaskRecord();
        // Task type 1 and auth type 2 are the same values this class uses in every queryByTaskId
        // lookup and in the record it creates.
        task.setTaskId(downloadTaskId);
        task.setTaskType(1);
        task.setServiceName(serviceName);
        task.setDentryId("");
        task.setScope(actionIndex);
        task.setRemotePath(remotePath);
        task.setLocalFilePath(downloadTag);
        task.setLocalTmpFilePath("");
        task.setSignType("md5");
        task.setSign(md5);
        task.setTotalLength(0);
        task.setProcessedLength(0);
        task.setThumbSize(0);
        task.setTag(tag);
        task.setStatus(1);
        task.setAuthType(2);
        task.setErrorInfo("");
        task.setLastModify(System.currentTimeMillis());
        TaskOrmDao.createOrUpdate(task);
        // A null config, missing strategies, or a direct entry whose uploadDirect is not 1 all
        // fall through to the quick-upload route.
        ServiceConfig serviceConfig = new UploadRestDAO().getServiceConfig(serviceName);

        if (serviceConfig != null) {
            Map strategy = serviceConfig.getStrategies();
            if (strategy != null) {
                if (strategy.containsKey("direct") == true) {
                    Map<String, Object> direct = (Map<String, Object>) strategy.get("direct");
                    if (direct != null && Integer.parseInt(direct.get("uploadDirect").toString()) == 1) {
                        Object uploadResult = null;
                        final String tempDownloadTaskId = downloadTaskId;
                        try {
                            // The task id, not the file path, is passed on as downloadTag, so any
                            // progress the adapter stores lands on this task's row.
                            uploadResult = uploadByPlatForm(uploadFile, serviceName, name, path, downloadProgressListener, tempDownloadTaskId, md5, serviceConfig, otherParams);
                        } catch (TaskStopException stopEx) {
                            // Stop and pause pass through untouched. Every other failure marks the
                            // task with status 3 and its message before being rethrown.
                            throw stopEx;
                        } catch (TaskPauseException pauseEx) {
                            throw pauseEx;
                        } catch (Exception ie) {
                            TaskRecord taskRecord = TaskOrmDao.queryByTaskId(tempDownloadTaskId, 1);
                            if (taskRecord != null) {
                                taskRecord.setStatus(3);
                                if (ie.getMessage() != null) {
                                    taskRecord.setErrorInfo(ie.getMessage());
                                }
                                TaskOrmDao.updateData(taskRecord);
                            }
                            throw ie;
                        }
                        return uploadResult;
                    }
                }
            }
        }
        Object uploadResult = null;
        // Quick upload is tried only when an MD5 is available. Any failure there is swallowed and
        // leads to the chunked route.
        if (!TextUtils.isEmpty(md5Value)) {
            uploadResult = null;
            try {
                // The server is asked by path, name, MD5 and scope whether it already holds
                // identical content. Only a Dentry result counts as a hit.
                HashMap<String, Object> fileInfo = new HashMap<String, Object>();
                fileInfo.put("path", path);
                fileInfo.put("name", name);
                fileInfo.put("md5", md5Value);
                fileInfo.put("scope", actionIndex);

                // 判读是否可以秒传
                uploadResult = new UploadRestDAO().tryQuickUpload(serviceName, fileInfo, iGetToken);
            } catch (Exception ie2) {
                ie2.getMessage();
                uploadResult = null;
                msg = "秒传失败，异常信息：" + ie2.getMessage();
            }

        }
        if (uploadResult != null) {
            if (uploadResult instanceof Dentry) {
                // 秒传成功

                task = TaskOrmDao.queryByTaskId(downloadTaskId, 1);
                // On a quick-upload hit the task is recorded as complete, with both lengths set to
                // the file size, since no bytes were sent.
                if (task != null) {
                    task.setStatus(2);
                    task.setTotalLength(uploadFile.length());
                    task.setProcessedLength(uploadFile.length());
                    task.setDentryId(((Dentry) uploadResult).getDentryId().toString());
                    task.setDentryInfo(JsonUtils.obj2json(uploadResult));
                    // 修改数据库进度
                    TaskOrmDao.updateData(task);
                }
                // 尝试通知业务服务器
                boolean flag = true;
                if (iNotify != null) {
                    flag = iNotify.toNotify();
                }

                // A failed notification fails the whole call even though the content is already
                // stored.
                if (flag == false) {
                    throw new Exception("上传失败：通知业务服务器返回失败");
                }
                return uploadResult;
            }
        }

        // 分片上传，进行返回处理
        final String taskId = downloadTaskId;
        uploadResult = null;
        try {
            // A null result from the chunked upload is returned as is.
            uploadResult = upload(serviceName, uploadFile, name, path, downloadProgressListener, taskId, md5, actionIndex);
        } catch (TaskStopException stopEx) {
            throw stopEx;
        } catch (TaskPauseException pauseEx) {
            throw pauseEx;
        } catch (Exception ie3) {
            // Same failure handling as the direct route: status 3 with the exception message, then
            // the exception is rethrown to the caller.
            TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
            if (taskRecord != null) {
                taskRecord.setStatus(3);
                if (ie3.getMessage() != null) {
                    taskRecord.setErrorInfo(ie3.getMessage());
                }
                TaskOrmDao.updateData(taskRecord);
            }
            throw ie3;
        }
        return uploadResult;
    }

    /**
     * Passes the processing result through unchanged.
     */
    @Override
    final public Object onPostExecute(Object result) {
        return result;
    }

}
