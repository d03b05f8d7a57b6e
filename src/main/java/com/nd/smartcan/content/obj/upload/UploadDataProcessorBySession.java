/*
 * Uploads a local file to the content service for one registered tag and tracks each upload as a
 * TaskRecord row. processData validates the parameters, checks that the file may be uploaded,
 * hashes it with MD5 and writes the task record. It then gets a session and tries up to three
 * routes in order: a direct platform upload when the service config turns it on, a quick upload by
 * MD5, and a chunked upload. The chunked upload (upload, which calls doUpload for each chunk)
 * resumes from the server's per-chunk status and allows three consecutive failures on a chunk.
 * Stop and pause checks write status 6 or 5, and completion writes status 2 with the returned
 * Dentry.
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
 * 文件上传处理类
 * 实现上传文件相关的功能，以及对adapter的使用
 */
public class UploadDataProcessorBySession implements IDataProcessor {

    private static final String TAG = UploadDataProcessorBySession.class.getSimpleName();
    /**
     * The session supplier is asked once before uploading, and again each time the quick upload
     * answers CS/SESSION_NOT_FOUND.
     */
    private IGetSession iGetSession;
    /**
     * Decides whether a file may be uploaded, cuts each chunk into a temporary copy, and removes
     * that copy through dealWithAfterUpLoad.
     */
    private IGetFile iGetFile = new GetFileImpl();
    /**
     * Derives the task ID from the remote and local paths, so the same pair of paths always finds
     * the same TaskRecord row.
     */
    private IKeyGenerator keyGenerator = new DefaultKeyGenerator();
    /**
     * When this is null, a finished upload counts as success; otherwise the result of toNotify
     * decides whether it counts as success.
     */
    private INotify iNotify;
    /**
     * Stored on every TaskRecord this processor creates.
     */
    private String tag;

    /**
     * 构造函数
     * @param tag 上传管理器中注册的tag
     * @param iGetSession 定制获取session类
     * @param iNotify 定制通知业务服务器类
     */
    public UploadDataProcessorBySession(String tag, IGetSession iGetSession, INotify iNotify) {
        this.tag = tag;
        this.iGetSession = iGetSession;
        this.iNotify = iNotify;
    }

    /**
     * 上传文件
     * API :  POST ${ContentUploadBaseUrl}upload
     * @param serviceName 业务ServiceName
     * @param params 文件上传需要的参数
     * @param retryCount          重试的次数
     * @return 上传成功后返回服务器端修改成功的元数据信息
     * @throws Exception  方法运行异常
     */
    private String doUpload(String serviceName,
                            Map<String, Object> params,
                            int retryCount,
                            UUID session) throws Exception {
        // The serviceName and the session's UUID string are sent as query parameters; the body
        // carries the multipart fields.
        String url = "${ContentUploadBaseUrl}upload" + "?serviceName=" + serviceName
                + "&session=" + session;

        ClientResource clientResource = new ClientResource(url.toString());
        clientResource.setConnectionTimeout(10000);
        clientResource.setReadTimeout(60000);

        //添加消息体参数
        if (params != null) {
            // File values become file parts and everything else is sent as text through
            // String.valueOf, so the Integer scope becomes its decimal text and a null value
            // becomes "null".
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    clientResource.addField(entry.getKey(), (File) entry.getValue());
                } else {
                    clientResource.addField(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        //建立连接并实现文件上传
        String result;
        try {
            // Uses UploadRestDAO's no-auth options, so the session in the query string is the only
            // credential this method adds.
            clientResource.setOptions(UploadRestDAO.getNoAuthOption());
            result = clientResource.post();
        } catch (ResourceException resourceException) {
            String strFailInfo = "upload, message="
                    + resourceException.getMessage();
            // A failure while logging is swallowed, so the caller still receives the original
            // ResourceException. The retryCount passed in is upload's current consecutive-failure
            // count.
            try {
                LogUtil.sendErrorLog(clientResource.getURI(),
                        clientResource.getTraceId(),
                        String.valueOf(params),
                        clientResource.getHeader(),
                        null,
                        retryCount,
                        "failure",
                        Log.getStackTraceString(resourceException),
                        session);
            } catch (Exception e) {
            }
            throw resourceException;
        }
        return result;
    }

    /**
     * 上传文件
     * @param session  请求session
     * @param file 本地文件
     * @param serviceName 授权信息的serivceName
     * @param name 文件名
     * @param path 文件存放目录,以"$"为根目录
     * @param adapter 第三方上传监听器
     * @param key 本地任务的ID
     * @param md5 文件md5
     * @throws Exception  方法运行异常
     */
    private Object upload(UUID session,
                          File file,
                          String serviceName, String name,
                          String path,
                          IDataProcessListenerForAdapter adapter,
                          String key,
                          String md5,
                          int scope) throws Exception {

        //默认一次异常. 上传循环终止的时候，会把该异常参数进行传递，并返回
        Exception re = new Exception("尝试次数超过三次，返回失败");

        // Start offset of the next chunk; it moves forward only after the server accepts the
        // current chunk.
        long lastUpFilePos = 0L;
        //分段上传时每块文件的断点处
        long endPos = 0L;
        //文件总长度
        long totalLength = file.length();
        //分块的序号
        int chunk = 0;

        //设置每次分段上传大小
        long uploadLength = PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;
        // For a file 2.5 times the chunk length, ceil gives 3 chunks. An empty file gives 0
        // chunks, the loop never runs and the method returns null.
        int chunkCount = (int) Math.ceil(totalLength * 1d / uploadLength);
        // Counts consecutive failures on the current chunk and goes back to 0 when a chunk is
        // accepted. At 3 the loop stops and re is thrown.
        int failNum = 0;

        Map<String, Object> uploadParams;
        Map<String, Object> uploadStatusMap = new HashMap<>();
        // The server's status map uses chunk indices as string keys and holds the stored result
        // for each chunk. If the lookup fails, the map stays empty and every chunk is sent again.
        try {
            uploadStatusMap.putAll(new UploadRestDAO().getUploadStatus(
                    serviceName, name, path, chunkCount, session));
        } catch (Exception e) {
            String strFailInfo = "获取分块的状态失败，异常信息：" + e.getMessage();
        }

        // Each pass sets endPos to lastUpFilePos plus the chunk length, capped at totalLength. For
        // a file of 2.5L this gives the ranges [0,L), [L,2L) and [2L,2.5L).
        while (lastUpFilePos < totalLength) {
            if (failNum >= 3) {
                break;
            }
            //文件上传时每块文件的末尾断点处
            endPos = (lastUpFilePos + uploadLength) > totalLength ? totalLength : (lastUpFilePos + uploadLength);

            String strInfo = "读取分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos;
            File copyFile;
            RandomAccessFile rf = null;
            try {
                // The source file is opened again on each pass and closed once the chunk copy has
                // been cut from it.
                rf = new RandomAccessFile(file.getAbsolutePath(), "r");
            } catch (FileNotFoundException e) {
                re = e;
                String strFailInfo = e.getMessage();
            }

            //从原始文件中分离文件拷贝到指定文件夹下返回分离后的文件
            copyFile = this.iGetFile.getCopyFileWithName(AppContextUtils.getContext(), name, rf, lastUpFilePos, endPos);
            // The copy is made before the stop and pause checks, so the stop branch has a copy to
            // delete.
            try {
                rf.close();
            } catch (IOException e) {
                re = e;
                String closeErr = e.getMessage();
            }
            // A null copy is thrown at once and does not count toward the three-failure limit.
            if (copyFile == null) {
                throw new Exception("分包失败，本地存储空间不足");
            }
            //判断是否已停止该任务
            if (adapter != null && adapter.isStop()) {
                // 更新数据库状态，状态：停止
                TaskRecord taskRecord = TaskOrmDao.queryByTaskId(key, 1);
                // Stop marks the row with status 6, deletes the chunk copy and throws
                // TaskStopException, which processData rethrows without changing the status.
                if (taskRecord != null) {
                    taskRecord.setStatus(6);
                    TaskOrmDao.updateData(taskRecord);
                }

                this.iGetFile.dealWithAfterUpLoad(copyFile);
                throw new TaskStopException("upload task is stop");
            }

            //判断是否已经暂停该任务
            if (adapter != null && adapter.isPause()) {
                // 更新数据库状态，状态：暂停
                TaskRecord taskRecord = TaskOrmDao.queryByTaskId(key, 1);
                // Pause marks the row with status 5 and throws TaskPauseException, which
                // processData also passes through unchanged.
                if (taskRecord != null) {
                    taskRecord.setStatus(5);
                    TaskOrmDao.updateData(taskRecord);
                }
                throw new TaskPauseException("upload task is pause");
            }

            //拼接multi参数
            uploadParams = new HashMap<>();
            // Scope stays an Integer here; doUpload turns it into text.
            uploadParams.put("scope", scope);
            uploadParams.put("file", copyFile);
            uploadParams.put("md5", md5);
            uploadParams.put("name", name);
            uploadParams.put("path", path);
            uploadParams.put("chunks", String.valueOf(chunkCount));
            uploadParams.put("chunk", String.valueOf(chunk));
            // chunkSize is the length of this chunk and pos is its start offset; for the last
            // chunk of a 2.5L file these are 0.5L and 2L.
            uploadParams.put("chunkSize", String.valueOf((endPos - lastUpFilePos)));
            uploadParams.put("size", String.valueOf(totalLength));
            uploadParams.put("pos", String.valueOf(lastUpFilePos));

            //开始上传
            boolean hasCallUpload = false;
            String result = "";
            String message;
            try {
                // A chunk the server already has reuses its recorded result without a network
                // call. hasCallUpload stays false, so no progress is reported for that chunk.
                if (uploadStatusMap.containsKey(String.valueOf(chunk))) {
                    result = uploadStatusMap.get(String.valueOf(chunk)).toString();
                } else {
                    //文件分段上传，该方法需要捕获异常 重新上传
                    result = doUpload(serviceName, uploadParams, failNum, session);
                    // A thrown request leaves result as "" after re is set in the catch below, so
                    // control takes the failure branch and failNum goes up.
                    hasCallUpload = true;
                }
            } catch (Exception e) {
                re = e;
                String strFailInfo = e.getMessage();
            }

            message = "第{" + String.valueOf(chunk) + "}分块上传结果：" + result;
            try {
                //判断是不是完成上传
                if (!TextUtils.isEmpty(result) && new JSONObject(result).has("dentry_id")) {
                    Dentry dentry = null;
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // Fields of the response that Dentry does not declare are ignored.
                        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                        dentry = mapper.readValue(result.toString(), Dentry.class);
                        if (dentry != null) {
                            //补全 inode 的 MD5
                            if (dentry.getINode() != null) {
                                // The MD5 is set only on the local Dentry object; it is what gets
                                // stored in the dentry info JSON below.
                                dentry.getINode().setMd5(md5);
                            }

                            // 更新数据库状态，状态：完成
                            TaskRecord taskRecord = TaskOrmDao.queryByTaskId(key, 1);
                            if (taskRecord != null) {
                                // Status 2 marks the task finished; the processed length is set to
                                // this chunk's end.
                                taskRecord.setStatus(2);
                                taskRecord.setProcessedLength(endPos);
                                taskRecord.setTotalLength(totalLength);
                                taskRecord.setDentryId(dentry.getDentryId().toString());
                                String json = JsonUtils.obj2json(dentry);
                                taskRecord.setDentryInfo(json);
                                TaskOrmDao.updateData(taskRecord);
                            }

                            //上传完成后，判断是否需要通知业务系统
                            //如果iNotify不为空，则需要通知业务系统，此时根据iNotify的通知结果返回给业务上层,否则上层直接复制成功
                            boolean needNotify = iNotify != null ? iNotify.toNotify() : true;
                            // Progress is reported here even for a chunk taken from the status
                            // map.
                            if (adapter != null) {
                                adapter.onNotifyProgress(endPos, totalLength);
                            }
                            if (needNotify) {
                                return dentry;
                            } else {
                                // This exception escapes both the IOException catch and the outer
                                // JSONException catch, so it reaches processData, which sets
                                // status 3. The finally block still deletes the copy.
                                throw new Exception("上传失败：通知业务服务器返回失败");
                            }
                        }
                    } catch (IOException ex) {
                        // A parse or IO failure on the Dentry ends the upload with null, and the
                        // task row keeps whatever status it had.
                        String strFailInfo = ex.getMessage();
                        return null;
                    } finally {
                        this.iGetFile.dealWithAfterUpLoad(copyFile);
                    }
                }

                //如果未结束上传，判断上传是否成功
                if (result.contains("size") && result.contains("pos")) {
                    // 更新数据库进度
                    TaskRecord taskRecord = TaskOrmDao.queryByTaskId(key, 1);
                    // A response without dentry_id counts as an accepted chunk when its text
                    // contains both "size" and "pos"; this is a plain substring check.
                    if (taskRecord != null) {
                        taskRecord.setProcessedLength(endPos);
                        taskRecord.setTotalLength(totalLength);
                        TaskOrmDao.updateData(taskRecord);
                    }

                    // Progress is reported only for chunks actually sent in this run.
                    if (adapter != null && hasCallUpload) {
                        adapter.onNotifyProgress(endPos, totalLength);
                    }

                    //分块上传
                    lastUpFilePos = endPos;
                    // Moving to the next chunk and clearing failNum means the three-failure limit
                    // applies to each chunk separately.
                    chunk++;
                    failNum = 0;
                    //删除上传的文件，便于分块
                    this.iGetFile.dealWithAfterUpLoad(copyFile);
                } else {
                    //上传结果为空时不删除临时文件
                    if (!TextUtils.isEmpty(result)) {
                        // An empty result means the request failed, and the copy is kept; an
                        // unexpected non-empty response deletes it. Either way the next pass cuts
                        // a new copy.
                        this.iGetFile.dealWithAfterUpLoad(copyFile);
                    }
                    // The same chunk is tried again on the next pass, because lastUpFilePos has
                    // not moved.
                    failNum++;
                }
            } catch (JSONException e) {
                // A malformed response counts as a failure in the same way as an unexpected
                // response.
                re = e;
                failNum++;
                String strFailInfo = e.getMessage();
            }
        }

        // 达到上传尝试最大次数，上传失败。通知更新子任务状态，并等待其再次触发上传。
        if (failNum >= 3) {
            // Throws the last exception recorded, or the default exception if nothing was
            // recorded.
            throw re;
        }

        // Reached when every chunk was accepted but no response carried a dentry_id.
        return null;
    }

    private Object uploadByPlatForm(UUID session,
                                    File file,
                                    String serviceName,
                                    String name,
                                    String path,
                                    IDataProcessListenerForAdapter adapter,
                                    String key,
                                    String md5,
                                    ServiceConfig config,
                                    Map<String, Object> extraParams) throws Exception {

        //设置直传URL互联网云盘-----"${ContentBaseUrl}upload/actions/direct"
        String directUploadUrl = "${ContentBaseUrl}upload/actions/direct" + "?serviceName=" + serviceName + "&session=" + session;

        //替换直传URL中的${ContentBaseUrl}
        if(directUploadUrl.contains("${ContentBaseUrl}")){
            // The placeholder is replaced with the global ContentBaseUrl argument before the URL
            // is handed to the adapter.
            directUploadUrl = directUploadUrl.replace("${ContentBaseUrl}",
                    GlobalHttpConfig.getArgument("ContentBaseUrl").toString());
        }

        //建立平台适配器
        new PlatformAdapterBuilder();
        // The builder is asked for the session type of the configured platform, and the result is
        // cast to S3AdapterBySession.
        S3AdapterBySession adapterPlatform = (S3AdapterBySession) PlatformAdapterBuilder.builder(config.getPlatform(), PlatformAdapterBuilder.Type.SESSION);

        // Files of at least one chunk length use multipart upload, which is the only call that
        // receives the progress listener. Smaller files go in a single upload.
        if (file.length() >= PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH) {
            //开始分包上传
            return adapterPlatform.multipartUpload(serviceName, directUploadUrl, session, this.iNotify, adapter,
                    name, path, extraParams, file, md5, key);
        }
        return adapterPlatform.upload(serviceName, directUploadUrl, session, this.iNotify, name, path, extraParams, file, md5, key);
    }

    /*****************处理数据接口 继承IDataProcessor----start **************/
    /**
     * 执行前期的准备工作
     * @return 该方法可返回任意值，该返回值对象会作为本方法的参数传入执行方法中
     */
    @Override
    public final Object onPreExecute() {
        //流程中的变量,可以作为参数传递到后面的方法中
        return null;
    }

    /**
     * 执行数据上传：执行文件上传的过程
     * @param remotePath 构造上传的目标服务器地址:$/file/a.jpg
     * @param localFilePath 本地上传的文件地址：/sdcard/file/a.jpg
     * @param adapter 第三方上传监听器
     * @param obj 扩展参数
     * @throws Exception  方法运行异常
     */
    @Override
    public final Object processData(String remotePath,
                                    String localFilePath,
                                    IDataProcessListenerForAdapter adapter,
                                    Object obj,
                                    Map<String, Object> param,
                                    Object sysExtra)
            throws Exception {
        String serviceName = null;
        String name = null;
        String path = null;
        int scope = 0;

        // When param is null, no validation runs; serviceName, name and path stay null and scope
        // stays 0.
        if (param != null) {
            //获取参数 服务名称
            Object serviceNameObject = param.get("serviceName");
            // An empty string is rejected in the same way as a missing value.
            if (serviceNameObject == null || serviceNameObject.toString().equals("")) {
                throw new Exception("serviceName must not be null");
            }
            serviceName = serviceNameObject.toString();

            // name, eg:"1.doc"
            Object nameObject = param.get("name");
            if (nameObject == null || nameObject.toString().equals("")) {
                throw new Exception("name must not be null");
            }
            name = nameObject.toString();

            // path, eg:"$"
            Object pathObject = param.get("path");
            if (pathObject == null || pathObject.toString().equals("")) {
                throw new Exception("path must not be null");
            }
            path = pathObject.toString();

            // scope
            if (param.get("scope") != null) {
                // A scope that is not an integer makes parseInt throw NumberFormatException before
                // any task row is written.
                scope = Integer.parseInt(param.get("scope").toString());
            }

        }

        //构造本地上传文件
        File file = new File(localFilePath);
        String message = "检查是否要上传文件" + localFilePath;
        //文件是否允许上传
        if (!iGetFile.isShouldUpLoad(AppContextUtils.getContext(), file)) {
            throw new Exception("file is not allow to upload");
        }

        //构造MD5
        String md5 = Md5.getFileMD5(file);
        message = "获取要上传的文件的MD5:" + md5;

        //生成本次上传的任务ID
        String key = keyGenerator.generate(remotePath, localFilePath, false);

        //保存本次上传的任务记录
        TaskRecord oldTaskRecord = TaskOrmDao.queryByTaskId(key, 1);

        /****** 重置上传 **********/
        // 重置上传:删除未完成的数据信息
        //是否重置上传  URI一致（key）  MD5或scope不一致
        if (oldTaskRecord != null && (!oldTaskRecord.getSign().equals(md5) || oldTaskRecord.getScope() != scope)) {
            // Same paths with a different MD5 or scope mean a different upload, so the old row is
            // deleted. In every case the row is then rewritten below with zero lengths, so resume
            // depends on the server's chunk status.
            TaskOrmDao.delete(key);
        }

        /**添加或更新任务记录**/
        TaskRecord taskRecord = new TaskRecord();
        taskRecord.setTaskId(key);
        taskRecord.setTaskType(1);
        taskRecord.setServiceName(serviceName);
        taskRecord.setDentryId("");
        taskRecord.setScope(scope);
        taskRecord.setRemotePath(remotePath);
        taskRecord.setLocalFilePath(localFilePath);
        taskRecord.setLocalTmpFilePath("");
        taskRecord.setSignType("md5");
        taskRecord.setSign(md5);
        taskRecord.setTotalLength(0);
        taskRecord.setProcessedLength(0);
        taskRecord.setThumbSize(0);
        taskRecord.setTag(this.tag);
        // Status 1 is set before any upload; later steps change it to 2, 3, 5 or 6.
        taskRecord.setStatus(1);
        taskRecord.setAuthType(1);
        taskRecord.setErrorInfo("");
        taskRecord.setLastModify(System.currentTimeMillis());
        TaskOrmDao.createOrUpdate(taskRecord);


        //调用的客户的获取session接口
        UUID session = this.iGetSession.getSession();
        // The session is fetched only after the task row exists, so a missing session leaves the
        // row at status 1.
        if (session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }

        /******** 直传上传方式：获取服务配置信息，并判断是否设置"直传上传"
         *         Parameter:
         *              - serviceName  非空
         ******/
        UploadRestDAO uploadRestDAO = new UploadRestDAO();
        // The service config is fetched on every call to decide whether direct upload applies.
        ServiceConfig config = uploadRestDAO.getServiceConfig(serviceName);
        if (config != null) {
            Map strategies = config.getStrategies();
            if (strategies != null) {
                if (strategies.containsKey("direct")) {
                    Map directStrategy = (Map) strategies.get("direct");
                    // Direct upload runs only when uploadDirect's text parses to 1. Once chosen,
                    // it returns or throws, and it never falls back to the quick or chunked
                    // upload.
                    if (directStrategy != null && Integer.parseInt(directStrategy.get("uploadDirect").toString()) == 1) {
                        //直传上传
                        try {
                            //调用该分支平台上传逻辑
                            return uploadByPlatForm(session, file, serviceName, name, path, adapter, key, md5, config, param);
                        } catch (TaskStopException ex) {
                            // Stop and pause are rethrown untouched, so status 6 or 5 written
                            // earlier is not overwritten with 3.
                            throw ex;
                        } catch (TaskPauseException ex) {
                            throw ex;
                        } catch (Exception ex) {
                            //更新数据库状态，状态：失败
                            TaskRecord records = TaskOrmDao.queryByTaskId(key, 1);
                            if (records != null) {
                                // Any other direct-upload failure sets status 3 with its message
                                // and is then rethrown.
                                records.setStatus(3);
                                if (ex.getMessage() != null) {
                                    records.setErrorInfo(ex.getMessage());
                                }
                                TaskOrmDao.updateData(records);
                            }
                            throw ex;
                        }
                    }
                }
            }
        }


        /** 分支互联网云盘秒传模式：
         *  = 非空  --》判断为秒传模式，调用秒传的接口
         */
        if (!TextUtils.isEmpty(md5)) {
            // The quick upload sends the path, name, MD5 and scope, so the server can match
            // existing content by MD5.
            HashMap quickUploadMap = new HashMap<>();
            quickUploadMap.put("path", path);
            quickUploadMap.put("name", name);
            quickUploadMap.put("md5", md5);
            quickUploadMap.put("scope", scope);

            //如果session过期，重新获取session，再次尝试秒传3次(包括首次)
            int count = 0;
            // Only CS/SESSION_NOT_FOUND answers use up an attempt; any other answer returns or
            // breaks out at once. Three such answers in a row end the loop and lead to the chunked
            // upload with the last session fetched.
            while (count < 3) {
                //检查session是否过期
                Object quickResult;
                try {
                    quickResult = new UploadRestDAO().tryQuickUpload(serviceName, quickUploadMap, session);
                } catch (Exception e) {
                    String strFailInfo = "秒传失败，异常信息：" + e.getMessage();
                    quickResult = null;
                }

                //如果不为空，并且response是 session not find, 重新获取session
                if (quickResult != null && quickResult.toString().equals("CS/SESSION_NOT_FOUND")) {
                    // The refreshed session replaces the old one for the following attempts and
                    // for the chunked upload after them.
                    session = this.iGetSession.getSession();
                    if (session == null || session.equals("")) {
                        throw new Exception("session must not be null");
                    }
                    count++;
                } else if (quickResult != null && quickResult instanceof Dentry) {
                    //秒传成功
                    Dentry mDentry = (Dentry) quickResult;

                    //更新数据库状态，状态：完成
                    TaskRecord records = TaskOrmDao.queryByTaskId(key, 1);
                    if (records != null) {
                        // Quick-upload success records status 2, with both the processed and total
                        // lengths set to the file's length.
                        records.setStatus(2);
                        records.setTotalLength(file.length());
                        records.setProcessedLength(file.length());

                        records.setDentryId(mDentry.getDentryId().toString());
                        String json = JsonUtils.obj2json(mDentry);
                        records.setDentryInfo(json);

                        TaskOrmDao.updateData(records);
                    }

                    //是否需要通知业务服务器,如果为true需要通知业务服务器,如果返回false 认为是上传失败

                    boolean needNotify = this.iNotify != null ? this.iNotify.toNotify() : true;
                    if (needNotify) {
                        //上传成功
                        return mDentry;
                    }
                    // A false answer from toNotify makes the caller see a failure even though the
                    // server already holds the file.
                    throw new Exception("上传失败：通知业务服务器返回失败");
                } else {
                    // A null result or any non-Dentry result ends quick upload, and the chunked
                    // upload runs next.
                    break;
                }
            }
        }


        /** 基础上传
         *  秒传失败后再次尝试上传 3次(包括首次)
         */
        try {

            // The chunked upload receives the session as last refreshed by the quick-upload loop.
            return upload(session, file, serviceName, name, path, adapter, key, md5, scope);

        } catch (TaskStopException ex) {
            throw ex;

        } catch (TaskPauseException ex) {
            throw ex;

        } catch (Exception ex) {

            //更新本地数据库状态，状态：失败
            TaskRecord records = TaskOrmDao.queryByTaskId(key, 1);
            if (records != null) {
                // A failed chunked upload is recorded with status 3 and its message; stop and
                // pause were handled in the two catches above.
                records.setStatus(3);
                if (ex.getMessage() != null) {
                    records.setErrorInfo(ex.getMessage());
                }
                TaskOrmDao.updateData(records);
            }
            throw ex;
        }
    }

    /**
     * 上传结束，直接返回上传结果
     * @param result  processData 的返回值(上传的结果信息)
     * @return 上传的结果信息
     */
    @Override
    public final Object onPostExecute(Object result) {
        // The value from processData is returned unchanged: a Dentry, the adapter's result, or
        // null.
        return result;
    }
    /*****************处理数据接口 继承IDataProcessor----end **************/
}
