/*
 * Keeps one UploadManager per file id in a concurrent map, creating it on first request and
 * returning the same instance afterwards.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public enum UploadManagerFactory {
    /**
     * 实例
     */
    INSTANCE;

    /**
     * 上传管理类Map
     */
    private ConcurrentHashMap<String, UploadManager> mManagerMap;

    UploadManagerFactory() {
        mManagerMap = new ConcurrentHashMap<>();
    }

    /**
     * 上传管理类获取
     *
     * @param dfs 文件id
     * @return 上传管理类
     */
    @NonNull
    public UploadManager getUploadManager(@NonNull String dfs) {
        // Entries are never removed here, so a manager lives as long as the process.
        UploadManager manager = mManagerMap.get(dfs);
        if (manager == null) {
            manager = new UploadManager(dfs);
            mManagerMap.put(dfs, manager);
        }
        return manager;
    }
}
