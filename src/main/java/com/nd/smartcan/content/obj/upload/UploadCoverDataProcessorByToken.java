/*
 * Uploads a local file to overwrite the content of an existing dentry, authorizing each request
 * with tokens from IGetToken and tracking the job in a TaskRecord through TaskOrmDao. processData
 * checks the file, hashes it, writes a new TaskRecord and reads the service config. If the
 * "direct" strategy has uploadDirect set to 1, the work goes to a token-based S3 adapter.
 * Otherwise upload runs its own chunk loop and posts each chunk through doUpload. Progress, stop,
 * pause and success are all written to the same TaskRecord. Stop and pause exceptions pass through
 * unchanged, and any other failure sets status 3 with the error message.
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
import com.nd.smartcan.core.restful.ExtraErrorInfo;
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
 * 覆盖上传
 */
public  class UploadCoverDataProcessorByToken implements IDataProcessor {

    private static final String TAG = "UploadCoverDataProcessorByToken";

    /**
     * Copied onto every TaskRecord that processData creates.
     */
    private String tag;
    /**
     * Decides whether a file may be uploaded, cuts byte ranges into temporary chunk files and
     * deletes those files afterwards.
     */
    private IGetFile iGetFile = null;
    /**
     * Builds the task id from dentryId and the local file path, and that id keys every TaskOrmDao
     * lookup for this job.
     */
    private IKeyGenerator keyGenerator = null;

    /**
     * Supplies UPLOAD_NORMAL tokens for the chunk loop and UPLOAD_DIRECT tokens for the platform
     * path. It is also handed to the chunk-status query and to the adapter, and is used without a
     * null check.
     */
    private IGetToken iGetToken;

    /**
     * May be null. When present it is called once the final chunk succeeds, and a false result
     * turns that success into a failure.
     */
    private INotify iNotify;


    /**
     * Creates the default file helper and key generator itself, so only the tag, token source and
     * notifier come from the caller.
     */
    public UploadCoverDataProcessorByToken(String tag, IGetToken iGetToken, INotify iNotify) {

        iGetFile = new GetFileImpl();
        keyGenerator = new DefaultKeyGenerator();

        this.tag = tag;
        this.iGetToken = iGetToken;
        this.iNotify = iNotify;
    }

    /**
     * 上传文件
     *
     * @param serviceName     业务id
     * @param fields          字段集合
     * @param retryTime  重试次数
     * @param tokenInfo       上传token
     * @return 结果字符串
     * @throws Exception
     */
    private String doUpload(String serviceName, Map<String, Object> fields, int retryTime, TokenInfo tokenInfo) throws Exception {
        // Only the date is URL-encoded here; the token and policy go into the query string as they
        // are, and the base URL placeholder stays in the string as written.
        String url = "${ContentUploadBaseUrl}" + "upload?" +
                "serviceName" + "="
                + serviceName + "&" + "token" + "="
                + tokenInfo.token + "&" + "policy" + "="
                + tokenInfo.policy + "&" + "date" + "="
                + Utils.urlEncode(tokenInfo.dateTime);
        ClientResource clientResource = new ClientResource(url.toString());
        // Allows 10 seconds to connect and 60 seconds to read the response, which covers a chunk
        // of up to the adapter's size limit.
        clientResource.setConnectionTimeout(10000);
        clientResource.setReadTimeout(1 * 60 * 1000);
        if (fields != null) {
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                // A File value is sent as a file part and any other value is sent as text through
                // String.valueOf, so the Integer scope goes out as its decimal string.
                if (entry.getValue() instanceof File) {
                    clientResource.addField(entry.getKey(), (File) entry.getValue());
                } else {
                    clientResource.addField(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        String result = null;
        try {
            // Uses UploadRestDAO's no-auth options; the token, policy and date in the query string
            // are the request's only authorization.
            clientResource.setOptions(UploadRestDAO.getNoAuthOption());
            result = clientResource.post();
        } catch (ResourceException e) {
            String errStr = "upload, message=" + e.getMessage();
            try {
                String requestParams = String.valueOf(fields);
                String responseRawData = null;
                String errMsg = "failure";
                String stackTraceStr = Log.getStackTraceString(e);
                // Sends the trace id, URI, fields, headers and retry count to the error log. Any
                // failure while logging is swallowed so that the original ResourceException is
                // still rethrown.
                LogUtil.sendErrorLog(clientResource.getTraceId(), clientResource.getURI(), requestParams,
                        clientResource.getHeader(), responseRawData, retryTime, errMsg, stackTraceStr, tokenInfo.token,
                        tokenInfo.policy, Utils.urlEncode(tokenInfo.dateTime));
            } catch (Exception exception) {
                //Do nothing.
            }
            throw e;
        }
        // Returns the raw response body, which upload parses as JSON.
        return result;
    }

    /**
     * Uploads the file in fixed-size chunks, skipping any chunk the server already reports as
     * stored. It returns the parsed Dentry once a response carries dentry_id. commonException
     * always holds the most recent error and is thrown only when three attempts in a row fail.
     */
    private Object upload(String serviceName, File file, String dentryId, IDataProcessListenerForAdapter listener, String lastTaskID, String sign, int scope) throws Exception {
        Exception commonException = new Exception("尝试次数超过三次，返回失败");
        long totalSize = file.length();
        // For a size limit L, a file of 2.5L gives 3 chunks. An empty file gives 0 chunks, so the
        // loop below never runs and null is returned.
        int totalChunk = (int) Math.ceil(totalSize * 1.0d / PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH);
        int retryTime = 0;
        long lastUpFilePos = 0L;
        int chunk = 0;
        Map<String, Object> uploadStatus = new HashMap();

        // 获取大文件分块的上传状态
        try {
            // The server's status per chunk is keyed by the chunk index as a string. If this
            // lookup fails it is ignored, and every chunk is then uploaded.
            Map<String, Object> chunks = new UploadRestDAO().getUploadStatusById(serviceName, dentryId, totalChunk,iGetToken);
            if (chunks != null && !chunks.isEmpty()) {
                uploadStatus.putAll(chunks);
            }
        } catch (Exception e) {
            String errInfo = "获取分块的状态失败，异常信息：" + e.getMessage();
        }

        // The token is fetched once before the loop and refetched only on signature or expiry
        // errors. All four fields must be non-empty, or the upload stops before any chunk is read.
        TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL, null, dentryId, "serviceName" + "=" + serviceName);

        if (null == tokenInfo) {
            commonException = new Exception("tokenInfo must not be null");
            throw commonException;
        }
        if (null == tokenInfo.token || tokenInfo.token.equals("")) {
            commonException = new Exception("token must not be null");
            throw commonException;
        }
        if (null == tokenInfo.policy || tokenInfo.policy.equals("")) {
            commonException = new Exception("policy must not be null");
            throw commonException;
        }
        if (null == tokenInfo.dateTime || tokenInfo.dateTime.equals("")) {
            commonException = new Exception("date must not be null");
            throw commonException;
        }

        // lastUpFilePos moves forward only when a chunk is confirmed. retryTime counts consecutive
        // failures on the current chunk and is reset to 0 on success.
        while (lastUpFilePos < totalSize) {
            if (retryTime >= 3) {
                break;
            }

            // The last chunk is cut short at the file end. For a size of 2.5L, the third chunk
            // runs from 2L to 2.5L, so chunkSize is 0.5L.
            long endPos = lastUpFilePos + PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
            if (endPos > totalSize) {
                endPos = totalSize;
            }
            String readPosStr = "读取分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos;
            RandomAccessFile accessFile = null;
            try {
                String filePath = file.getAbsolutePath();
                accessFile = new RandomAccessFile(filePath, "r");
            } catch (FileNotFoundException e) {
                commonException = e;
                String msg = e.getMessage();
            }

            File blockFile = null;
            // Copies bytes lastUpFilePos up to endPos into a temporary file tied to dentryId. A
            // null result is reported as running out of local storage.
            blockFile = iGetFile.getCopyFileWithName(AppContextUtils.getContext(), dentryId, accessFile, lastUpFilePos, endPos);

            // 关闭文件流
            try {
                accessFile.close();
            } catch (IOException e) {
                commonException = e;
                String msg = e.getMessage();
            }

            if (null == blockFile) {
                commonException = new Exception("分包失败，本地存储空间不足");
                throw commonException;
            }

            // Stop is checked only after the chunk has been cut. The record gets status 6 and the
            // temporary chunk is deleted, and the TaskStopException is rethrown by processData
            // without marking failure.
            if (null != listener && listener.isStop()) {

                TaskRecord taskRecord = TaskOrmDao.queryByTaskId(lastTaskID, 1);
                if (taskRecord != null) {
                    taskRecord.setStatus(6);
                    TaskOrmDao.updateData(taskRecord);
                }

                // 删除临时文件
                iGetFile.dealWithAfterUpLoad(blockFile);

                throw new TaskStopException("upload task is stop");
            }

            // Pause sets status 5 and throws TaskPauseException, which processData rethrows as is.
            if (null != listener && listener.isPause()) {

                TaskRecord taskRecord = TaskOrmDao.queryByTaskId(lastTaskID, 1);
                if (taskRecord != null) {
                    taskRecord.setStatus(5);
                    TaskOrmDao.updateData(taskRecord);
                }

                throw new TaskPauseException("upload task is pause");
            }

            // Form fields for this chunk. chunk is a zero-based index, chunks is the total count,
            // and pos and chunkSize place the byte range within the full size.
            Map<String, Object> fields = new HashMap();
            fields.put("scope", scope);
            fields.put("file", blockFile);
            fields.put("dentryId", dentryId);
            fields.put("chunks", String.valueOf(totalChunk)); // 文件总共分块的个数
            fields.put("chunk", String.valueOf(chunk));
            fields.put("chunkSize", String.valueOf(endPos - lastUpFilePos)); // 当前分块的大小
            fields.put("size", String.valueOf(totalSize)); // 文件大小
            fields.put("pos", String.valueOf(lastUpFilePos)); // 当前位置

            String response = null;
            boolean flag = false;
            try {
                // A chunk the server already holds reuses its stored status as the response
                // without a POST. flag stays false, so no progress is reported for it.
                if (uploadStatus.containsKey(String.valueOf(chunk))) {
                    response = uploadStatus.get(String.valueOf(chunk)).toString();
                    String msg = "第{" + (String.valueOf(chunk)) + "}分块已经上传服务端，无需再次上传：" + response;
                } else {
                    response = doUpload(serviceName, fields, retryTime, tokenInfo);
                    flag = true;
                }
            } catch (Exception e) {
                // A failed POST leaves response null, so the empty-response branch below counts it
                // as one retry of the same chunk.
                commonException = e;
                String msg = e.getMessage();
                if (commonException instanceof ResourceException) {
                    ResourceException resourceException = (ResourceException) commonException;

                    if (null != resourceException.getExtraErrorInfo()) {
                        ExtraErrorInfo extraErrorInfo = resourceException.getExtraErrorInfo();

                        // On CS/SIGNATURE_INVALID or CS/TOKEN_EXPIRED, a fresh token is fetched,
                        // but only while retryTime is 0 or 1. It is checked the same way as the
                        // first token before the next attempt.
                        if ((extraErrorInfo.getCode().equals("CS/SIGNATURE_INVALID") || resourceException.getExtraErrorInfo().getCode().equals("CS/TOKEN_EXPIRED"))
                                && retryTime < 2) {
                            String errMsg = "第{" + String.valueOf(chunk) + "}分块上传失败，重新获取token，原因:"
                                    + resourceException.getExtraErrorInfo().getCode();
                            tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL,
                                    null, dentryId, "serviceName" + "=" + serviceName);
                            if (null == tokenInfo) {
                                commonException = new Exception("tokenInfo must not be null");
                                throw commonException;
                            }
                            if (null == tokenInfo.token || tokenInfo.token.equals("")) {
                                commonException = new Exception("token must not be null");
                                throw commonException;
                            }
                            if (null == tokenInfo.policy || tokenInfo.policy.equals("")) {
                                commonException = new Exception("policy must not be null");
                                throw commonException;
                            }
                            if (null == tokenInfo.dateTime || tokenInfo.dateTime.equals("")) {
                                commonException = new Exception("date must not be null");
                                throw commonException;
                            }
                        }
                    } else {
                        commonException = e;
                    }
                }
            }

            String jsonString = "第{" + String.valueOf(chunk) + "}分块上传结果：" + response;

            try {
                // An empty response, whether from a failed POST or a blank body, costs one retry.
                // The loop then cuts the same chunk again.
                if (TextUtils.isEmpty(response)) {
                    retryTime++;
                    continue;
                }

                String resultJson = "result=" + response.toString();
                JSONObject jsonObject = new JSONObject(response);
                // dentry_id appears only in the response to the final chunk. Any other response is
                // an intermediate acknowledgement.
                boolean dentryIdExist = jsonObject.has("dentry_id");
                if (!dentryIdExist) {

                    // This is a substring check on the raw text, not a check of parsed keys. A
                    // response missing size or pos counts as a failed chunk: its temporary file is
                    // deleted and the chunk is retried.
                    if (!response.contains("size") || !response.contains("pos")) {
                        // 删除临时文件
                        iGetFile.dealWithAfterUpLoad(blockFile);
                        String msg = "第{" + String.valueOf(chunk) + "}分块上传失败，尝试重新上传...同时删除第{" + String
                                .valueOf
                                        (chunk) + "}分块的临时文件";
                        retryTime++;
                        continue;
                    }

                    // Records endPos as processed, so a stored record shows bytes confirmed so
                    // far, not bytes sent.
                    TaskRecord taskRecord = TaskOrmDao.queryByTaskId(lastTaskID, 1);
                    if (taskRecord != null) {
                        taskRecord.setProcessedLength(endPos);
                        taskRecord.setTotalLength(totalSize);
                        TaskOrmDao.updateData(taskRecord);
                    }

                    // 已在服务端存在的分块不再通知进度
                    if (listener != null && flag) {
                        listener.onNotifyProgress(endPos, totalSize);
                    }
                    // Advancing chunk, resetting retries and moving lastUpFilePos to endPos must
                    // happen together, so that the next pass reads the following byte range.
                    chunk++;
                    retryTime = 0;

                    // 临时文件删除
                    iGetFile.dealWithAfterUpLoad(blockFile);
                    String msg = "第{" + (String.valueOf(chunk)) + "}分块上传成功，并删除第{" + (String.valueOf
                            (chunk)) + "}分块的临时文件";
                    lastUpFilePos = endPos;
                } else {
                    // The final response is mapped to a Dentry with unknown JSON properties
                    // ignored. The inode MD5 is then overwritten with the locally computed sign.
                    Dentry dentry = null;
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                        dentry = mapper.readValue(response.toString(), Dentry.class);
                        if (null != dentry) {
                            if (null != dentry.getINode()) {
                                dentry.getINode().setMd5(sign);
                            }

                            // 上传成功，修改上传状态
                            TaskRecord taskRecord = TaskOrmDao.queryByTaskId(lastTaskID, 1);
                            if (taskRecord != null) {
                                // Status 2 is written along with the dentry id and the dentry
                                // serialized as JSON, before the notifier is asked.
                                taskRecord.setStatus(2);
                                taskRecord.setProcessedLength(endPos);
                                taskRecord.setTotalLength(totalSize);
                                taskRecord.setDentryId(dentry.getDentryId().toString());
                                taskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
                                TaskOrmDao.updateData(taskRecord);
                            }

                            boolean isSuccess = true;
                            if (iNotify != null) {
                                // The listener still gets full progress even when the notifier
                                // returns false. The exception thrown after that reaches
                                // processData, which replaces status 2 with status 3.
                                isSuccess = iNotify.toNotify();
                            }

                            if (listener != null) {
                                listener.onNotifyProgress(endPos, totalSize);
                            }

                            String msg = "完整文件上传成功，删除第{" + String.valueOf(chunk) + "}分块的临时文件";

                            // 完成通知业务服务器成功才算成功
                            if (!isSuccess) {
                                commonException = new Exception("上传失败：通知业务服务器返回失败");
                                throw commonException;
                            }
                        }
                    } catch (IOException e) {
                        // A Jackson parse failure makes upload return null without raising an
                        // error. The finally block deletes the temporary chunk on every path out
                        // of this block.
                        commonException = e;
                        String msg = e.getMessage();
                        return null;
                    } finally {
                        // 临时文件删除
                        iGetFile.dealWithAfterUpLoad(blockFile);
                    }

                    // A null Dentry goes back to the loop without counting a retry.
                    if (null == dentry) {
                        continue;
                    }

                    return dentry;
                }
            } catch (JSONException e) {
                // A body that is not valid JSON counts as a retry of the same chunk.
                commonException = e;
                String msg = e.getMessage();
                retryTime++;
            }
        }

        // The loop ended on the retry limit, so the last recorded exception is thrown, or the
        // default message about exceeding three tries if none was recorded.
        if (retryTime >= 3) {
            throw commonException;
        }

        // Reached only when every byte was confirmed without a final dentry_id response, or when
        // the file is empty.
        return null;
    }

    /**
     * Direct-upload path. It validates an UPLOAD_DIRECT token, builds the direct-upload URL, and
     * hands the transfer, notifier and task id to the S3 token adapter.
     */
    private Object uploadByPlatForm(File file, String serviceName, String dentryId, IDataProcessListenerForAdapter listener,
                                    String preTaskId, String sign, ServiceConfig serviceConfig,
                                    Map<String, Object> userDefineMap) throws Exception {
        // This token's four fields are required just as in upload, but here a token is never
        // refetched.
        TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_DIRECT, null, dentryId, "serviceName" + "=" + serviceName);

        if (null == tokenInfo) {
            Exception e = new Exception("tokenInfo must not be null");
            throw e;
        }
        if (null == tokenInfo.token || tokenInfo.token.equals("")) {
            Exception e = new Exception("token must not be null");
            throw e;
        }
        if (null == tokenInfo.policy || tokenInfo.policy.equals("")) {
            Exception e = new Exception("policy must not be null");
            throw e;
        }
        if (null == tokenInfo.dateTime || tokenInfo.dateTime.equals("")) {
            Exception e = new Exception("date must not be null");
            throw e;
        }

        String requestUrl = "${ContentBaseUrl}upload/actions/direct?serviceName="
                + serviceName + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" +
                Utils.urlEncode(tokenInfo.dateTime);
        // The ContentBaseUrl placeholder is replaced with the value from GlobalHttpConfig, so the
        // adapter receives a complete URL.
        if (requestUrl.contains("${ContentBaseUrl}")) {
            requestUrl = requestUrl.replace("${ContentBaseUrl}", GlobalHttpConfig
                    .getArgument("ContentBaseUrl").toString());
        }
        PlatformAdapterBuilder builder = new PlatformAdapterBuilder();
        // The adapter is chosen by the config's platform name in token mode and cast to
        // S3AdapterByToken.
        S3AdapterByToken s3adapter = (S3AdapterByToken) builder.builder(serviceConfig.getPlatform(), PlatformAdapterBuilder.Type.TOKEN);
        // A file at or above the chunk limit goes multipart with the listener for progress. A
        // smaller file uses a single request and no listener.
        if (file.length() >= PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH) {
            // 文件大小达到分块上限时分块上传
            return s3adapter.multipartUploadCoverById(serviceName, requestUrl, iGetToken, iNotify, listener, dentryId, userDefineMap, file, sign,
                    preTaskId);
        } else {
            return s3adapter.uploadCoverById(serviceName, requestUrl, iGetToken, iNotify, dentryId, userDefineMap, file, sign,
                    preTaskId);
        }
    }

    /**
     * Nothing to prepare. processData ignores the preExecute value it receives.
     */
    @Override
    public final Object onPreExecute() {
        return null;
    }

    /**
     * Reads dentryId, scope and serviceName from userParams, each allowed to be absent. scope
     * defaults to 0, and a non-numeric scope throws NumberFormatException.
     */
    @Override
    public final Object processData(String source, String filePath, IDataProcessListenerForAdapter listener,
                                    Object param, Map<String, Object> userParams, Object preExecute) throws Exception {
        String dentryId = null;
        int scope = 0;
        String serviceName = null;
        if (null != userParams) {
            dentryId = userParams.get("dentryId") == null ? null : userParams.get("dentryId").toString();
            scope = userParams.get("scope") == null ? 0 : Integer.parseInt(userParams.get("scope").toString());
            serviceName = userParams.get("serviceName") == null ? null : userParams.get("serviceName").toString();
        }

        File file = new File(filePath);
        String msgStr = "检查是否要上传文件" + filePath;
        // Files rejected by the file helper fail before any hashing or task record.
        if (!iGetFile.isShouldUpLoad(AppContextUtils.getContext(), file)) {
            throw new Exception("file is not allow to upload");
        }

        // md5生成
        String md5 = Md5.getFileMD5(file);
        msgStr = "获取要上传的文件的MD5:" + md5;

        // Built from dentryId and filePath. createOrUpdate below stores the record under this id,
        // replacing any record that has the same id.
        String taskID = keyGenerator.generate(dentryId, filePath, false);
        // The record starts at status 1 with zero lengths. upload fills in processed and total
        // lengths as chunks are confirmed.
        TaskRecord newTaskRecord = new TaskRecord();
        newTaskRecord.setTaskId(taskID);
        newTaskRecord.setTaskType(1);
        newTaskRecord.setServiceName(serviceName);
        newTaskRecord.setDentryId(dentryId);
        newTaskRecord.setScope(scope);
        newTaskRecord.setRemotePath("");
        newTaskRecord.setLocalFilePath(filePath);
        newTaskRecord.setLocalTmpFilePath("");
        newTaskRecord.setSignType("md5");
        newTaskRecord.setSign(md5);
        newTaskRecord.setTotalLength(0);
        newTaskRecord.setProcessedLength(0);
        newTaskRecord.setThumbSize(0);
        newTaskRecord.setTag(tag);
        newTaskRecord.setStatus(1);
        newTaskRecord.setAuthType(2);
        newTaskRecord.setErrorInfo("");
        newTaskRecord.setLastModify(System.currentTimeMillis());
        TaskOrmDao.createOrUpdate(newTaskRecord);

        // 获取服务配置信息
        ServiceConfig mServiceConfig = new UploadRestDAO().getServiceConfig(serviceName);
        if (null != mServiceConfig && null != mServiceConfig.getStrategies()) {

            Map strategyMap = mServiceConfig.getStrategies();

            boolean upLoadDirect = false;
            if (strategyMap.containsKey("direct")) {
                Map directMap = (Map) strategyMap.get("direct");
                if (null != directMap && Integer.parseInt((directMap.get("uploadDirect")).toString()) == 1) {
                    upLoadDirect = true;
                }
            }

            // Each path rethrows stop and pause first, so they are not recorded as failures. Any
            // other exception sets status 3 and its message on the record, then is rethrown.
            if (upLoadDirect) {
                try {
                    return uploadByPlatForm(file, serviceName, dentryId, listener, taskID, md5, mServiceConfig, userParams);
                } catch(TaskStopException e) {
                    throw e;
                } catch(TaskPauseException e) {
                    throw e;
                } catch(Exception e) {
                    TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskID, 1);
                    if (taskRecord != null) {
                        taskRecord.setStatus(3);
                        if (e.getMessage() != null) {
                            taskRecord.setErrorInfo(e.getMessage());
                        }
                        TaskOrmDao.updateData(taskRecord);
                    }
                    throw e;
                }
            } else {
                try {
                    return upload(serviceName, file, dentryId, listener, taskID, md5, scope);
                } catch(TaskStopException e) {
                    throw e;
                } catch(TaskPauseException e) {
                    throw e;
                } catch(Exception e) {
                    TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskID, 1);
                    if (taskRecord != null) {
                        taskRecord.setStatus(3);
                        if (e.getMessage() != null) {
                            taskRecord.setErrorInfo(e.getMessage());
                        }
                        TaskOrmDao.updateData(taskRecord);
                    }
                    throw e;
                }
            }
        } else {
            // With no config or no strategies, the chunk loop is used.
            try {
                return upload(serviceName, file, dentryId, listener, taskID, md5, scope);
            } catch(TaskStopException e) {
                throw e;
            } catch(TaskPauseException e) {
                throw e;
            } catch(Exception e) {
                TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskID, 1);
                if (taskRecord != null) {
                    taskRecord.setStatus(3);
                    if (e.getMessage() != null) {
                        taskRecord.setErrorInfo(e.getMessage());
                    }
                    TaskOrmDao.updateData(taskRecord);
                }
                throw e;
            }
        }
    }

    /**
     * Passes the processing result through unchanged.
     */
    @Override
    public final Object onPostExecute(Object resultCode) {
        return resultCode;
    }
}
