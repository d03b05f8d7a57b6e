/*
 * Declares the uploads a storage platform offers when access depends on a token fetched through a
 * callback. Every method returns the resulting Dentry and may throw. The multipart forms report
 * progress through a listener; the whole-file forms do not. Each kind has a new-object form under
 * a folder id, a replace-by-file-id form, and a replace-by-folder-path form.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.util.Map;

/**
 * 存储平台的直传（token 授权）：整块上传、分块上传，新建或按 id/路径覆盖。
 */
public abstract class PlatformAdapterByToken extends PlatformAdapter {
    /**
     * The new-object form targets a folder id, while the cover-by-path forms take a folder path.
     * In both, uploadObjectName names the object.
     */
    public abstract Dentry multipartUpload(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, IDataProcessListenerForAdapter processListener, String uploadObjectName, String folderID, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception;

    /**
     * Replaces the object with this file id, so no folder or name is given.
     */
    public abstract Dentry multipartUploadCoverById(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, IDataProcessListenerForAdapter processListener, String fileId, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception;

    public abstract Dentry multipartUploadCoverByPath(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, IDataProcessListenerForAdapter processListener, String uploadObjectName, String folderPath, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception;

    public abstract Dentry upload(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, String uploadObjectName, String folderId, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception;

    public abstract Dentry uploadCoverById(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, String fileId, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception;

    public abstract Dentry uploadCoverByPath(String serviceName, String userId, IGetToken tokenCallback, INotify notifyCallback, String uploadObjectName, String folderPath, Map<String, Object> params, File file, String fileMd5, String taskId) throws Exception;
}
