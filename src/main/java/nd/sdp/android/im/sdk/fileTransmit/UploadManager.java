package nd.sdp.android.im.sdk.fileTransmit;

/**
 * 上传管理类: the uploads of one content service file (dfs id); UploadManagerFactory keeps one
 * per id.
 */
public class UploadManager {
    private final String mDfs;

    public UploadManager(String dfs) {
        mDfs = dfs;
    }
}
