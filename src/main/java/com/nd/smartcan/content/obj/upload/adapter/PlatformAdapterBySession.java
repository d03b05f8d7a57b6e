/*
 * Declares the uploads a storage platform offers when access depends on a session id. Each upload
 * returns the resulting Dentry and may throw. The multipart forms take a progress listener; the
 * whole-file forms take none. Three targets are covered: a new entry under a parent, an entry
 * replaced by id, and an entry replaced by parent and name.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * 存储平台的直传（session 授权）：整块上传、分块上传，新建或按 id/路径覆盖。
 */
public abstract class PlatformAdapterBySession extends PlatformAdapter {
    /**
     * A multipart upload of a new entry, with progress sent to the listener. The argument order
     * matters: dentryName comes before parentId here, while the cover-by-path forms take parentId
     * first.
     */
    public abstract Dentry multipartUpload(String serviceName, String userId, UUID sessionId, INotify notify, IDataProcessListenerForAdapter listener, String dentryName, String parentId, Map<String, Object> extras, File file, String fileSha1, String taskId) throws Exception;

    public abstract Dentry multipartUploadCoverById(String serviceName, String userId, UUID sessionId, INotify notify, IDataProcessListenerForAdapter listener, String dentryId, Map<String, Object> extras, File file, String fileSha1, String taskId) throws Exception;

    public abstract Dentry multipartUploadCoverByPath(String serviceName, String userId, UUID sessionId, INotify notify, IDataProcessListenerForAdapter listener, String parentId, String dentryName, Map<String, Object> extras, File file, String fileSha1, String taskId) throws Exception;

    public abstract Dentry upload(String serviceName, String userId, UUID sessionId, INotify notify, String dentryName, String parentId, Map<String, Object> extras, File file, String fileSha1, String taskId) throws Exception;

    /**
     * Replaces the entry with this id, so no parent or name is passed.
     */
    public abstract Dentry uploadCoverById(String serviceName, String userId, UUID sessionId, INotify notify, String dentryId, Map<String, Object> extras, File file, String fileSha1, String taskId) throws Exception;

    public abstract Dentry uploadCoverByPath(String serviceName, String userId, UUID sessionId, INotify notify, String parentId, String dentryName, Map<String, Object> extras, File file, String fileSha1, String taskId) throws Exception;
}
