/*
 * Uploads one local file to a content service and returns the server's response string. When
 * params carry an md5, it first tries a quick-upload request and returns that reply. If that
 * request fails, or there is no md5, it splits the file into fixed-size chunks and asks the dentry
 * which chunk indexes the server already has. It then walks the chunks in order, copying each into
 * a temporary file through GetFileImpl and posting it with its position fields via upload. The
 * loop ends when the server returns a dentry_id and aborts after three failures in a row of one
 * chunk.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentDataProcessor implements IDataProcessor {
    private static final String TAG = "ContentDataProcessor";
    /**
     * Limit on failures in a row of the same chunk; the counter resets whenever a chunk is
     * accepted.
     */
    private static final int MAX_RETRY_TIME = 3;
    private static final int DEFAULT_MAX_CONNECT_TIME = 10000;
    public static final String FAILURE = "failure";
    /**
     * 默认读取时间
     */
    private static final int DEFAULT_MAX_READ_TIME = 60000;

    private static final int DEFAULT_MAX_UPLOAD_LENGTH = 1024 * 1024;

    // TODO 是否应该用SoftReference？
    private Dentry dentry;
    private UUID session;

    private GetFileImpl mIGetFile = new GetFileImpl();
    private Context mContext;
    private com.nd.smartcan.content.base.utils.IGetFile mIUpLoadFileStrategy = new com.nd.smartcan.content.base.utils.GetFileImpl();

    /**
     * 通用上传类
     *
     * @param context
     */
    public ContentDataProcessor(Context context) {
        this.mContext = context;
    }

    public ContentDataProcessor(Context context, UUID session, Dentry dentry) {
        this.mContext = context;
        this.session = session;
        this.dentry = dentry;
    }

    @Override
    public final Object onPreExecute() {
        return null;
    }

    @Override
    public final Object processData(final String url, String filePath, final IDataProcessListenerForAdapter listener, final Object extraObj, Map<String, Object> params, Object extra) throws Exception {
        // 默认1M分片
        int uploadLength = DEFAULT_MAX_UPLOAD_LENGTH;
        // 默认请求失败连接时间
        int connectTime = DEFAULT_MAX_CONNECT_TIME;
        // 最大读取服务器返回值时间
        int readTime = DEFAULT_MAX_READ_TIME;
        // Each ExtraUploadParam value replaces its default only when it is positive, so zero or
        // negative fields keep 1 MiB chunks, a 10 s connect timeout and a 60 s read timeout.
        if(extraObj != null && extraObj instanceof ExtraUploadParam){
            ExtraUploadParam uploadParam = (ExtraUploadParam) extraObj;
            uploadLength = uploadParam.maxUploadLength > 0 ? uploadParam.maxUploadLength : uploadLength;
            connectTime = uploadParam.maxConnectTime > 0 ? uploadParam.maxConnectTime : connectTime;
            readTime = uploadParam.readTime > 0 ? uploadParam.readTime : readTime;

        }
        //params中md5不为空则走秒传
        if(params != null && !TextUtils.isEmpty((String) params.get("md5"))){
            // String.replace swaps every occurrence of "upload" in the URL to reach the
            // quick-upload endpoint.
            String quickUrl = url.replace("upload", "dentries/actions/quick");
            ClientResource clientResource = new ClientResource(quickUrl);
            //扩展时间
            clientResource.setConnectionTimeout(connectTime);
            clientResource.setReadTimeout(readTime);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                clientResource.addField(entry.getKey(), String.valueOf(entry.getValue()));
            }
            // 秒传创建完返回
            try {
                // Whatever the quick-upload post returns ends the call; a ResourceException
                // instead falls through to the chunked upload below with the same params.
                return clientResource.post();
            } catch (ResourceException e) {
                e.getMessage();
                // 秒传中出现异常那么继续做分块上传，不直接退出
            }
        }

        File file = new File(filePath);
        // The name labels the temporary chunk files and falls back to "" for a missing file.
        // getCopyFileWithName returns null for an empty label, which ends in the storage exception
        // below unless params supply a name.
        String name = file.exists() ? file.getName() : "";
        if (params != null && !TextUtils.isEmpty((String) params.get("name"))) {
            name = (String) params.get("name");
        }
        // Preset so the retry limit has an exception to throw; later I/O, DAO and JSON failures
        // replace it with the most recent cause.
        Exception lastE = new DaoException(1000,
                "尝试次数超过三次，返回失败");
        String tips = "检查是否要上传文件" + filePath;
        // When the upload strategy declines the file, the result is Boolean false rather than a
        // response string.
        if (!mIUpLoadFileStrategy.isShouldUpLoad(mContext, file)) {
            return false;
        }

        long totalLength = file.length();
        // 设置总共分片数量
        int chunks = (int) ((totalLength + uploadLength - 1) / uploadLength);

        // 当前分片上传成功后的返回结果
        String result = "";
        String recoder = "";
        int i = 0;

        // 读取的当前位置
        long lastUpFilePos = 0;
        // 设置结束位置
        long endPos = 0;
        // 异常有3次就跳出
        int flag = 0;
        // 需要在服务端检查已上传的分块
        Map<String, Object> uploadedChunks = new HashMap<>();
        try {
            if (dentry != null) {
                // Keys are chunk indexes as decimal strings and values are the stored chunk
                // responses, matching the String.valueOf(i) lookup below; any failure here means
                // every chunk is sent again.
                uploadedChunks = dentry.uploadStatus(chunks, session);
                if (uploadedChunks == null || uploadedChunks.isEmpty()) {
                    // 服务端没有存储当前分块的有效信息，需从头开始上传
                    uploadedChunks = new HashMap<>();
                }
            }
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
            // 读取已上传分块信息失败，那么就从头开始上传
            uploadedChunks = new HashMap<>();
        }

        while (lastUpFilePos < totalLength) {
            if (flag >= MAX_RETRY_TIME) {
                // flag only counts failures since the last accepted chunk, so three failures in a
                // row of the same chunk end the upload with lastE.
                throw lastE;
            }
            RandomAccessFile file1 = null;
            // 取上传的结束位置，主要是取小数据的剩余部分
            endPos = lastUpFilePos + uploadLength;
            if (endPos > totalLength) {
                endPos = totalLength;
            }
            recoder = "读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos
                    + " endPos=" + endPos;
            try {
                // The source is reopened for each chunk and closed right after copying; if opening
                // fails, file1 stays null, the copy returns null and the loop ends with the
                // storage exception.
                file1 = new RandomAccessFile(filePath, "r");
            } catch (FileNotFoundException e) {
                e.getMessage();
                lastE = e;
            }

            File copyFile = mIGetFile.getCopyFileWithName(mContext, name, file1,
                    lastUpFilePos, endPos);

            if (file1 != null) {
                try {
                    file1.close();
                } catch (IOException e) {
                    e.getMessage();
                    lastE = e;
                }
            }

            // 读取要上传的文件失败
            if (copyFile == null) {
                throw new Exception("分包失败，本地存储空间不足");
            }
            // Stop and pause are checked only after the chunk copy exists, so a stop deletes that
            // copy before returning "".
            if (listener.isStop()) {
                // 清除中途上传的文件
                mIGetFile.dealWithAfterUpLoad(copyFile);
                // 中途退出
                return "";
            }
            if (listener.isPause()) {
                return "";
            }
            String chunkTips = "";
            // Fields are the caller's params plus the chunk fields, which overwrite same-named
            // params. chunk is the zero-based index, chunks the total, and pos with chunkSize give
            // the byte range inside the file of length size.
            Map<String, Object> map = new HashMap<>();
            if (params != null) {
                map.putAll(params);
            }
            map.put("file", copyFile);
            map.put("chunks", String.valueOf(chunks));
            map.put("chunk", String.valueOf(i));
            map.put("chunkSize", String.valueOf(endPos - lastUpFilePos));
            map.put("size", String.valueOf(totalLength));
            map.put("pos", String.valueOf(lastUpFilePos));
            // A chunk the server already holds is not sent again; its stored response is parsed
            // below exactly like a fresh reply.
            try {
                // 判断当前分片是否已经上传
                if (!uploadedChunks.containsKey(String.valueOf(i))) {
                    // 没上传，那么上传
                    result = upload(url, map, connectTime,readTime, flag);
                } else {
                    // 已上传，直接返回上传结果
                    result = uploadedChunks.get(String.valueOf(i)).toString();
                    chunkTips = "第{" + String.valueOf(i) + "}分块已经上传服务端，无需再次上传：" + result;
                }
            } catch (DaoException e) {
                e.getMessage();
                lastE = e;
                // A failed post leaves result null, which the empty check below counts as one
                // failure.
                result = null;
            }
            recoder = "第{" + String.valueOf(i) + "}分块上传结果：" + result;
            try {
                if (TextUtils.isEmpty(result)) {// 返回后台结果为空
                    flag++;
                } else {
                    JSONObject object = new JSONObject(result);
                    // A dentry_id means the server has the whole file, so progress is reported up
                    // to endPos and this response is returned.
                    if (object.has("dentry_id")) {// 文件上传完成，服务端返回完整文件信息
                        // 更新进度条
                        // size = totalLength pos = lastUpFilePos
                        listener.onNotifyProgress(endPos, totalLength);
                        mIGetFile.dealWithAfterUpLoad(copyFile);
                        recoder = "完整文件上传成功，删除第{" + String.valueOf(i) + "}分块的临时文件";
                        return result;
                    } else if (result.contains("size")
                            && result.contains("pos")) {
                        // 更新进度条
                        // size = totalLength pos = lastUpFilePos
                        listener.onNotifyProgress(endPos, totalLength);
                        // A reply mentioning both size and pos accepts the chunk: the read
                        // position moves to endPos, the failure count resets and the chunk index
                        // advances before the next pass.
                        lastUpFilePos = endPos;
                        flag = 0;
                        i++;
                        mIGetFile.dealWithAfterUpLoad(copyFile);
                        recoder = "第{" + String.valueOf(i) + "}分块上传成功，并删除第{" + String.valueOf(i - 1) + "}分块的临时文件";
                        continue;
                    }
                    // Any other JSON reply discards the temporary copy and counts a failure; the
                    // same range is copied again on the next pass.
                    mIGetFile.dealWithAfterUpLoad(copyFile);
                    recoder = "第{" + String.valueOf(i) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(i) + "}分块的临时文件";
                    flag++;
                }
            } catch (JSONException e) {
                e.getMessage();
                // Replies that are not valid JSON also count as failures.
                flag++;
                lastE = e;
            }
        }

        // The loop only exits after an accepted chunk or for an empty file, both with flag at 0,
        // so result holds the last chunk reply.
        if (flag < MAX_RETRY_TIME) {
            return result;
        }

        throw lastE;
    }


    /**
     * Sends one multipart POST in which File values become file fields and all other values are
     * sent as strings. A ResourceException is logged through LogUtil with the URI, fields, retry
     * count and session, then rethrown as a DaoException, which processData counts as a failed
     * attempt.
     */
    private String upload(String uri, Map<String, Object> map, int connectTime, int readTime, int retryTime) throws DaoException {
        ClientResource resource = new ClientResource(uri);
        resource.setConnectionTimeout(connectTime);
        resource.setReadTimeout(readTime);
        if (map != null) {
            Set<Map.Entry<String, Object>> set = map.entrySet();
            for (Map.Entry<String, Object> enter : set) {
                if (enter.getValue() instanceof File) {
                    resource.addField(enter.getKey(), (File) enter.getValue());
                } else {
                    resource.addField(enter.getKey(), String.valueOf(enter.getValue()));
                }
            }
        }
        try {
            return resource.post();
        } catch (ResourceException e) {
            String recoder = "upload, message=" + e.getMessage();
            LogUtil.sendErrorLog(resource.getTraceId(), resource.getURI(), String.valueOf(map), resource.getHeader(),
                    null, retryTime, FAILURE, Log.getStackTraceString(e), session);
            throw new DaoException(e);
        }
    }

    @Override
    public final Object onPostExecute(Object obj) {
        return obj;
    }
}
