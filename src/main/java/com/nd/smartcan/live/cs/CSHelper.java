/*
 * Uploads a local file to the content service synchronously through CSClient, storing it under the
 * remote directory supplied by an AuthUploadToken plus the file's own name. The token getter
 * supplies both the service name and the credentials, and no session getter is used.
 */
package com.nd.smartcan.live.cs;

import android.text.TextUtils;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.live.cs.request.AuthUploadToken;

public class CSHelper {
    /**
     * 从本地文件路径中获取文件名
     */
    private static String getFileName4Local(String localPath) {
        // Keeps the part after the last '/': "/sdcard/a/b.jpg" gives "b.jpg", and a path with no
        // '/' is returned whole because lastIndexOf yields -1.
        if (localPath != null) {
            return localPath.substring(localPath.lastIndexOf('/') + 1);
        }
        return "noName";
    }

    /**
     * 上传本地文件
     *
     * @param localPath 本地文件全路径
     */
    public static Dentry upload(String localPath, AuthUploadToken tokenGetter) throws Exception {
        // A null or empty path leaves the name empty, so the remote path is just
        // getRemoteDstPath().
        String fileName = "";
        if (!TextUtils.isEmpty(localPath)) {
            fileName = getFileName4Local(localPath);
        }
        // The service name fills both the first argument and bizName; the call blocks until
        // CSClient returns the created Dentry or throws.
        return uploadBySync(tokenGetter.getServiceName(), localPath, tokenGetter.getRemoteDstPath() + fileName, tokenGetter.getServiceName(), 1, tokenGetter, null);
    }

    private static Dentry uploadBySync(String filePath, String localAbsolutePath, String dcRemoteDstPath, String bizName, int fileType, IGetToken tokenGetter, IGetSession sessionGetter) throws Exception {
        return CSClient.uploadSync(filePath, localAbsolutePath, dcRemoteDstPath, bizName, fileType, tokenGetter, sessionGetter);
    }
}
