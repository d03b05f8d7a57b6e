/*
 * Uploads one local file to the content service as a multipart form and, on success, stores the
 * server's dentry_id as the file's src. The check that the file exists runs on the caller's thread
 * and throws. All later work runs on a new thread, where onStart comes first; a good answer then
 * gives onProgress and onSuccess, and an exception inside the try gives onFail.
 */
package com.nd.sdp.android.proxylayer.uploadProxy;

import android.content.Context;

import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.smartcan.content.CsManager;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把文件传到内容服务：成功后文件的 src 为服务端给出的网盘 id（dentry_id）
 */
public class UploadClient {
    /**
     * One OkHttpClient shared by all uploads.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String mBiz;

    UploadClient(String biz) {
        mBiz = biz;
    }

    public String getBiz() {
        return mBiz;
    }

    public void upload(Context context, final IUploadFile file, final UploadCallback callback) throws ProxyException {
        // A null file, a null path or a path that is not a regular file fails at once, before any
        // thread starts or any callback runs.
        if (file == null || file.getPath() == null || !new File(file.getPath()).isFile()) {
            throw new ProxyException("upload file not exist");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File local = new File(file.getPath());
                callback.onStart(file);
                try {
                    String mime = file.getMimeType() == null ? "application/octet-stream" : file.getMimeType();
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("name", file.getName() == null ? local.getName() : file.getName())
                            .addFormDataPart("biz", mBiz == null ? "" : mBiz)
                            .addFormDataPart("file", local.getName(), RequestBody.create(MediaType.parse(mime), local))
                            .build();
                    Request request = new Request.Builder().url(CsManager.getUploadCsUrl(null)).post(body).build();
                    try (Response response = HTTP.newCall(request).execute()) {
                        // The body is read before the status check and taken as empty when there
                        // is none.
                        String text = response.body() == null ? "" : response.body().string();
                        if (!response.isSuccessful()) {
                            throw new ProxyException("upload failed: " + response.code());
                        }
                        JSONObject json = new JSONObject(text);
                        JSONObject data = json.optJSONObject("data");
                        // The id is taken from the data object when the answer has one, else from
                        // the top level; a missing id counts as a failure.
                        String dentryId = (data != null ? data : json).optString("dentry_id", null);
                        if (dentryId == null) {
                            throw new ProxyException("upload answer has no dentry_id");
                        }
                        // Progress is reported once, as complete, and only after the answer is
                        // accepted.
                        callback.onProgress(file, local.length(), local.length());
                        // src is set before onSuccess so the callback sees the new id.
                        file.setSrc(dentryId);
                        callback.onSuccess(file);
                    }
                } catch (Exception e) {
                    // Any exception inside the try, including a bad status, a missing id or
                    // unparsable JSON, ends here on the upload thread.
                    callback.onFail(file, e);
                }
            }
        }, "im-upload").start();
    }
}
