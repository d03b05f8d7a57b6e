/*
 * Downloads content-service files either by dentry id or by remote path, in two modes. The
 * asynchronous mode hands a job to DataTransfer and returns a task id. The synchronous mode runs
 * DownloadDataProcessor.syncProcessData and returns the File. Asynchronous calls share the static
 * mDataProcessListenerMap, keyed by task id, whose DownloadDataProcessListener fans progress out
 * to several IDownLoadProcessListener objects; the add and remove listener methods only work for
 * ids that have an entry there. Each call picks the file downloader from the credentials supplied:
 * token, session, or neither. A separate quick path reuses a locally recorded file whose stored
 * MD5 still matches its contents.
 */
package com.nd.smartcan.content.obj;

import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.download.DownloadDataProcessor;
import com.nd.smartcan.content.obj.download.FileDownLoader;
import com.nd.smartcan.content.obj.download.FileDownLoaderBySession;
import com.nd.smartcan.content.obj.download.FileDownLoaderByToken;
import com.nd.smartcan.content.obj.listener.DownloadDataProcessListener;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CSDownLoader {

    private static final String TAG = "CSDownLoader";

    /**
     * volatile makes the double-checked read in getInstance see a fully published reference.
     */
    private static volatile CSDownLoader instance = null;

    /**
     * Lazily creates the single instance with double-checked locking; CsManager.initialize() runs
     * only on the thread that creates it. The lock is the CSUploader class object, so creation
     * here serializes with any code that also locks on that class.
     */
    protected static CSDownLoader getInstance() {
        if (null == instance) {
            synchronized (CSUploader.class) {
                if (null == instance) {
                    instance = new CSDownLoader();
                    CsManager.initialize();
                }
            }
        }

        return instance;
    }

    /**
     * 下载任务监听器Map
     */
    public final static Map<String, DownloadDataProcessListener> mDataProcessListenerMap = Collections
            .synchronizedMap(new HashMap<String, DownloadDataProcessListener>());

    /**
     * 向任务中添加进度监听器
     * @param serviceName 任务id
     * @param downLoadProcessListener 进度监听器
     * @return 是否添加成功
     * @throws Exception
     */
    protected boolean addDownloadProcessListener(String serviceName,IDownLoadProcessListener downLoadProcessListener) throws Exception{
        // A null listener throws instead of returning false, so false always means no entry exists
        // for the key.
        if(downLoadProcessListener == null){
            throw new Exception("listener must not be null");
        }
        // The key is looked up as a task id even though the parameter is named serviceName;
        // entries are created only by downloadById and downloadByPath, so pass the task id those
        // methods returned.
        if(mDataProcessListenerMap.containsKey(serviceName)){
            mDataProcessListenerMap.get(serviceName).addProcessListener(downLoadProcessListener);
            return true;
        }
        return false;
    }


    /**
     * 向任务中移除进度监听器
     * @param serviceName 任务id
     * @param downLoadProcessListener 进度监听器
     * @return 是否移除成功
     * @throws Exception
     */
    protected boolean removeDownloadProcessListener(String serviceName,IDownLoadProcessListener downLoadProcessListener) throws Exception{
        // Same contract as adding: a null listener throws, and a missing key gives false.
        if(downLoadProcessListener == null){
            throw new Exception("listener must not be null");
        }
        // Returns true whenever an entry exists for the key, whether or not this listener was
        // registered in it, because the removal result is not checked.
        if(mDataProcessListenerMap.containsKey(serviceName)){
            mDataProcessListenerMap.get(serviceName).removeProcessListener(downLoadProcessListener);
            return true;
        }
        return false;
    }


    /**
     * 根據dentryID下载文件
     *
     * @param serviceName  服务名称
     * @param dentryId     文件/文件夹对象id
     * @param savePath     保存文件路径
     * @param saveName     保存文件名称
     * @param type         下载的类型 0 全下载  1边播 2边看 3按字节下载
     * @param downLoadProcessListener    下载监听器
     * @param iGetToken      accessToke 在业务层获取accessToken 的口
     * @param iGetSessionID  sessionID 在业务层获取sessionID 的口
     **/
    protected String downloadById(String serviceName, UUID dentryId, String savePath, String saveName, int type, IDownLoadProcessListener downLoadProcessListener, IGetToken iGetToken, IGetSession iGetSessionID){
        // The id is computed before validation so that failure callbacks below can carry it; a
        // null dentryId yields "" here. It is also the key used to detect a task already held by
        // DataTransfer.
        String taskId = dentryId == null ? "" : new DefaultKeyGenerator().generate(dentryId.toString(), savePath, true);
        // Without a listener there is nowhere to report failures, so nothing starts and "" is
        // returned silently.
        if(downLoadProcessListener == null){
            return "";
        }

        // Validation failures are reported through onNotifyFail and return "" rather than
        // throwing, unlike downloadByIdSync.
        if(TextUtils.isEmpty(serviceName)){
            downLoadProcessListener.onNotifyFail(taskId,new Exception("serviceName must not be null"));
            return "";
        }

        if(dentryId == null || TextUtils.isEmpty(dentryId.toString())){
            downLoadProcessListener.onNotifyFail(taskId,new Exception("dentryId must not be null"));
            return "";
        }

        if(TextUtils.isEmpty(savePath)){
            downLoadProcessListener.onNotifyFail(taskId,new Exception("localPath must not be null"));
            return "";
        }

        // If a task with this id is already running, the listener joins it and no second download
        // starts; the locally generated id is returned.
        if(DataTransfer.getInstance().isTaskExist(taskId)) {
            if(mDataProcessListenerMap.containsKey(taskId)){
               mDataProcessListenerMap.get(taskId).addProcessListener(downLoadProcessListener);
            }else{
                DownloadDataProcessListener downloadDataProcessListener = new DownloadDataProcessListener();
                downloadDataProcessListener.addProcessListener(downLoadProcessListener);
                mDataProcessListenerMap.put(taskId,downloadDataProcessListener);
            }
        } else {
            // Drops any entry left under this id by an earlier task, so old listeners are not kept
            // for the new download.
            if(mDataProcessListenerMap.containsKey(taskId)){
                mDataProcessListenerMap.remove(taskId);
            }
            // The base URL is the unexpanded ${ContentDownBaseUrl} placeholder; the dentry id and
            // service name go in as query parameters.
            String serviceUrl = "${ContentDownBaseUrl}download/actions/direct?dentryId=" + dentryId.toString() + "&serviceName=" + serviceName;
            String serviceUrlParam = "serviceName="+serviceName;

            // Only a positive type adds a size parameter. For example, type 2 with service "svc"
            // gives "...&serviceName=svc&size=2" and the param "serviceName=svc&size=2"; type 0
            // (full download) adds nothing.
            if (0 < type ) {
                serviceUrl += "&size=" + type;
                serviceUrlParam += "&size=" + type;
            }
            // 最原始的直接下载方法下载文件
            DataProcessOptions dataProcessOptions = null;
            // Token auth is used only when no session getter is given. A session getter wins
            // whenever present, and with neither credential the plain FileDownLoader is used.
            if(iGetToken != null && iGetSessionID == null) {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName,serviceUrl, saveName,dentryId.toString(),"",iGetSessionID,iGetToken))
                        .fileDownloader(new FileDownLoaderByToken(iGetToken, null, dentryId.toString(), serviceUrlParam)).
                        build();
            }else if(iGetSessionID != null) {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName,serviceUrl, saveName,dentryId.toString(),"",iGetSessionID,iGetToken))
                        .fileDownloader(new FileDownLoaderBySession(iGetSessionID)).
                                build();
            }else {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName,serviceUrl, saveName,dentryId.toString(),"",iGetSessionID,iGetToken))
                        .fileDownloader(new FileDownLoader()).
                                build();
            }
            // One aggregator is created per new task; later callers for the same id are added to
            // it through the branch above.
            DownloadDataProcessListener dataProcessListener = new DownloadDataProcessListener();
            dataProcessListener.addProcessListener(downLoadProcessListener);
            // taskId is replaced by the id DataTransfer returns, and the map is keyed by that
            // returned id, so callers must keep the returned value for listener add and remove.
            taskId = DataTransfer.getInstance().downFile(dentryId.toString(), savePath, dataProcessListener, dataProcessOptions);
            mDataProcessListenerMap.put(taskId,dataProcessListener);
        }
        return taskId;
    }

    /**
     * 同步下载接口
     * 根據dentryID下载文件
     *
     * @param serviceName  服务名称
     * @param dentryId     文件/文件夹对象id
     * @param savePath     保存文件路径
     * @param saveName     保存文件名称
     * @param type         下载的类型 0 全下载  1边播 2边看 3按字节下载
     * @param iGetToken      accessToke 在业务层获取accessToken 的口
     * @param iGetSessionID  sessionID 在业务层获取sessionID 的口
     **/
    protected File downloadByIdSync(String serviceName, UUID dentryId, String savePath, String saveName, int type, IGetToken iGetToken, IGetSession iGetSessionID)throws  Exception{
        // The synchronous form throws on invalid input, skips the running-task check and the
        // listener map, and returns the file directly.
        if(TextUtils.isEmpty(serviceName)){
            throw new Exception("serviceName must not be null");
        }

        if(dentryId == null || TextUtils.isEmpty(dentryId.toString())){
            throw new Exception("dentryId must not be null");
        }
        if(TextUtils.isEmpty(savePath)){
            throw new Exception("localPath must not be null");
        }
        // The generated id is passed to syncProcessData but is not registered anywhere in this
        // class.
        String taskId = new DefaultKeyGenerator().generate(dentryId.toString(), savePath, true);
        String serviceUrl = "${ContentDownBaseUrl}download/actions/direct?dentryId=" + dentryId.toString() + "&serviceName=" + serviceName;
        String serviceUrlParam = "serviceName="+serviceName;

        if (0 < type ) {
            serviceUrl += "&size=" + type;
            serviceUrlParam += "&size=" + type;
        }
        // 最原始的直接下载方法下载文件
        File downLoadResult = null;
        if(iGetToken != null && iGetSessionID==null) {
            downLoadResult = new DownloadDataProcessor(serviceName, serviceUrl, saveName, dentryId.toString(), "", iGetSessionID, iGetToken).syncProcessData(taskId,savePath,new FileDownLoaderByToken(iGetToken, null, dentryId.toString(), serviceUrlParam),null,null);
            // instanceof is false for null, so a null result or a file that does not exist on disk
            // falls through to return null. Exceptions from syncProcessData propagate to the
            // caller.
            if (downLoadResult instanceof File && downLoadResult.exists()) {
                return downLoadResult;
            }
        }else if(iGetSessionID != null) {
            downLoadResult = new DownloadDataProcessor(serviceName, serviceUrl, saveName, dentryId.toString(), "", iGetSessionID, iGetToken).syncProcessData(taskId,savePath,new FileDownLoaderBySession(iGetSessionID),null,null);
            if (downLoadResult instanceof File && downLoadResult.exists()) {
                return downLoadResult;
            }
        }else {
            downLoadResult = new DownloadDataProcessor(serviceName, serviceUrl, saveName, dentryId.toString(), "", iGetSessionID, iGetToken).syncProcessData(taskId,savePath,new FileDownLoader(),null,null);
            if (downLoadResult instanceof File && downLoadResult.exists()) {
                return downLoadResult;
            }
        }
        return null;
    }
    /**
     * 根据文件的FilePath下载文件
     *
     * @param serviceName       服务名称
     * @param remotePath        文件路径
     * @param localPath         保存路径
     * @param saveName       保存文件名称
     * @param type              下载的类型    0 全下载  1边播 2边看 3按字节下载
     * @param downLoadProcessListener IDownLoadProcessListener           下载监听器
     * @param iGetToken           accessToke 在业务层获取accessToken 的口
     * @param iGetSessionID       sessionID 在业务层获取sessionID 的口
     **/
    protected String downloadByPath(String serviceName, String remotePath, String localPath, String saveName, int type, IDownLoadProcessListener downLoadProcessListener, IGetToken iGetToken, IGetSession iGetSessionID) {
        // Starts as the raw path so the URL still gets a usable value if encoding fails below.
        String encodedRemotePath = remotePath;
        String taskId;
        // The key is built from the raw remote path and local path before validation, so failure
        // callbacks can report it.
        taskId = new DefaultKeyGenerator().generate(remotePath, localPath, true);
        // No listener means nothing starts and "" is returned, with no callback.
        if(downLoadProcessListener == null){
            return "";
        }

        if(TextUtils.isEmpty(serviceName)){
            downLoadProcessListener.onNotifyFail(taskId,new Exception("serviceName must not be null"));
            return "";
        }

        if(TextUtils.isEmpty(remotePath)){
            downLoadProcessListener.onNotifyFail(taskId,new Exception("remotePath must not be null"));
            return "";
        }

        if(TextUtils.isEmpty(localPath)){
            downLoadProcessListener.onNotifyFail(taskId,new Exception("localPath must not be null"));
            return "";
        }

        // Joins an already running task for this id instead of starting a duplicate, as in
        // downloadById.
        if (DataTransfer.getInstance().isTaskExist(taskId)) {
            if(mDataProcessListenerMap.containsKey(taskId)){
                mDataProcessListenerMap.get(taskId).addProcessListener(downLoadProcessListener);
            }else{
                DownloadDataProcessListener downloadDataProcessListener = new DownloadDataProcessListener();
                downloadDataProcessListener.addProcessListener(downLoadProcessListener);
                mDataProcessListenerMap.put(taskId,downloadDataProcessListener);
            }
        } else {
            if(mDataProcessListenerMap.containsKey(taskId)){
                mDataProcessListenerMap.remove(taskId);
            }
            // Only the service URL receives the encoded path. DownloadDataProcessor,
            // FileDownLoaderByToken and the DataTransfer key all get the raw remotePath.
            try {
                encodedRemotePath = Utils.urlEncode(remotePath);
            } catch (DaoException e) {
                // 编码失败时使用原始路径
            }

            // The path goes into the query string in place of the dentry id used by downloadById.
            String serviceUrl = "${ContentDownBaseUrl}download/actions/direct?path=" + encodedRemotePath + "&serviceName=" + serviceName;
            String serviceUrlParam = "serviceName="+serviceName;

            // Adds the size parameter only for a positive type, exactly as in downloadById.
            if (0 < type ) {
                serviceUrl += "&size=" + type;
                serviceUrlParam += "&size=" + type;
            }

            // 最原始的直接下载方法下载文件
            DataProcessOptions dataProcessOptions = null;
            // Unlike downloadById, a token getter wins here even when a session getter is also
            // supplied; the session downloader is used only without a token.
            if(iGetToken != null) {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName,serviceUrl, saveName,"",remotePath,iGetSessionID,iGetToken))
                        .fileDownloader(new FileDownLoaderByToken(iGetToken, remotePath, null, serviceUrlParam)).
                        build();
            }else if(iGetSessionID != null) {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName,serviceUrl, saveName,"",remotePath,iGetSessionID,iGetToken))
                        .fileDownloader(new FileDownLoaderBySession(iGetSessionID)).
                        build();
            }else {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(new DownloadDataProcessor(serviceName,serviceUrl, saveName,"",remotePath,iGetSessionID,iGetToken))
                        .fileDownloader(new FileDownLoader()).
                        build();
            }
            DownloadDataProcessListener dataProcessListener = new DownloadDataProcessListener();
            dataProcessListener.addProcessListener(downLoadProcessListener);
            // The returned DataTransfer id replaces the generated one and keys the listener map,
            // as in downloadById.
            taskId = DataTransfer.getInstance().downFile(remotePath, localPath, dataProcessListener, dataProcessOptions);
            mDataProcessListenerMap.put(taskId,dataProcessListener);
        }
        return taskId;
    }
    /**
     * 同步下载接口
     * 根据文件的FilePath同步下载文件
     *
     * @param serviceName       服务名称
     * @param remotePath        文件路径
     * @param localPath         保存路径
     * @param saveName       保存文件名称
     * @param type              下载的类型    0 全下载  1边播 2边看 3按字节下载
     * @param iGetToken           accessToke 在业务层获取accessToken 的口
     * @param iGetSessionID       sessionID 在业务层获取sessionID 的口
     **/
    protected File downloadByPathSync(String serviceName, String remotePath, String localPath, String saveName, int type, IGetToken iGetToken, IGetSession iGetSessionID) throws Exception{
        String encodedRemotePath = remotePath;
        String taskId ;
        // Computed before validation but used only after all checks pass, as the id for
        // syncProcessData.
        taskId = new DefaultKeyGenerator().generate(remotePath, localPath, true);

        // Invalid input throws here instead of going to a callback, because there is no listener
        // in the synchronous form.
        if(TextUtils.isEmpty(serviceName)){
            throw new Exception("serviceName must not be null");
        }

        if(TextUtils.isEmpty(remotePath)){
            throw new Exception("remotePath must not be null");
        }

        if(TextUtils.isEmpty(localPath)){
            throw new Exception("localPath must not be null");
        }

        // An encoding failure is swallowed and the raw path is used in the URL.
        try {
                encodedRemotePath = Utils.urlEncode(remotePath);
            } catch (DaoException e) {
                // 编码失败时使用原始路径
            }
        String serviceUrl = "${ContentDownBaseUrl}download/actions/direct?path=" + encodedRemotePath + "&serviceName=" + serviceName;
        String serviceUrlParam = "serviceName="+serviceName;

        if (0 < type ) {
            serviceUrl += "&size=" + type;
            serviceUrlParam += "&size=" + type;
        }

            // 最原始的直接下载方法下载文件
        File downLoadResult = null;
        // Same credential precedence as downloadByPath: token first, then session, then the plain
        // downloader.
        if(iGetToken != null) {
            downLoadResult = new DownloadDataProcessor(serviceName, serviceUrl, saveName, "", remotePath, iGetSessionID, iGetToken).syncProcessData(taskId, localPath, new FileDownLoaderByToken(iGetToken, remotePath, null, serviceUrlParam), null, null);
            // A null result or a file missing on disk gives null instead of a File.
            if (downLoadResult instanceof File && downLoadResult.exists()) {
                return downLoadResult;
            }
        }else if(iGetSessionID != null) {
            downLoadResult = new DownloadDataProcessor(serviceName, serviceUrl, saveName, "", remotePath, iGetSessionID, iGetToken).syncProcessData(taskId, localPath, new FileDownLoaderBySession(iGetSessionID), null, null);
            if (downLoadResult instanceof File && downLoadResult.exists()) {
                return downLoadResult;
            }
        }else {
            downLoadResult = new DownloadDataProcessor(serviceName, serviceUrl, saveName, "", remotePath, iGetSessionID, iGetToken).syncProcessData(taskId, localPath, new FileDownLoader(), null, null);
            if (downLoadResult instanceof File && downLoadResult.exists()) {
                return downLoadResult;
            }
        }
            return null;
    }

    /**
     * 功能描述：快传
     *
     * @param md5 文件MD5
     * @return 下载完成的文件
     * @throws Exception
     */
    protected File tryQuickDownload(String md5) throws Exception{
        // 通过MD5获取本地数据库中对应的任务记录
        TaskRecord taskRecord = TaskOrmDao.queryByMd5(md5);
        // No task record for this MD5 means no quick download, and null is returned.
        if (taskRecord == null){
            return null;
        }else {
            // A record without a local path cannot be reused.
            if(taskRecord.getLocalFilePath() != null && !taskRecord.getLocalFilePath().equals("")){
               File file = new File(taskRecord.getLocalFilePath());
                if (file.exists()) {
                    // The MD5 is recomputed from the file on disk, so a file changed since it was
                    // recorded gives null. String.equals is case-sensitive, so the caller's MD5
                    // must use the same letter case as Md5.getFileMD5 produces.
                    String fileWithMd5 = Md5.getFileMD5(file);
                    if(fileWithMd5 .equals(md5)){
                        return file;
                    }
                }
            }
        }

        return null;

    }


}
