package com.nd.smartcan.content.obj;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 对外服务实现类
 */
public class CSClient {

    /**
     * 获取所有后台任务
     * @param serviceName 服务名称
     * @return
     */
    public static List<TaskInfo> getTasks(final String serviceName, final int offset, final int limit){
        // Paging is passed through unchanged; offset and limit are not checked here.
        return TasksManager.getInstance().getTasks(serviceName, offset, limit);
    }

    /**
     * 获取后台任务信息
     * @param taskId 任务id
     * @return
     */
    public static TaskInfo getTaskInfo(final String taskId){
        // A null id returns null at once instead of reaching TasksManager.
        if(taskId == null){return null;}
        return TasksManager.getInstance().getTaskInfo(taskId);
    }

    /**
     * 获取后台任务通过数据返回类型过滤
     * @param taskId 任务id
     * @return
     */
    public static TaskInfo getTaskInfo(final String taskId, final int dataHandelType){
        // Same null guard as the single-argument overload; the data-handling type only narrows
        // which task may match.
        if(taskId == null){return null;}
        return TasksManager.getInstance().getTaskInfo(taskId, dataHandelType);

    }

    /**
     * 上传文件
     * @param serviceName 服务名称
     * @param localPath 本地文件路径 例：/sdcard/...
     * @param parentPath 父节点路径例：/test/testDir
     * @param fileName 文件名称
     * @param type
     *            在cs系统中，节点的存储类型，0为不存储，1为存储。
     * @param iUploadProcessListener 上传进度
     * @param iGetAccessToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @return 任务ID
     */
    public static String upload(String serviceName, String localPath, String parentPath, String fileName, int type, IUploadProcessListener iUploadProcessListener, IGetToken iGetAccessToken, IGetSession iGetSessionID) {
        // Both upload paths pass a null INotify, so callers of this overload get no notify
        // callback.
        return CSUploader.getInstance().upload(serviceName, localPath, parentPath, fileName, type, iUploadProcessListener, iGetAccessToken, iGetSessionID, null);
    }

    /**
     * 同步上传文件
     * @param serviceName 服务名称
     * @param localPath 本地文件路径 例：/sdcard/...
     * @param parentPath 父节点路径例：/test/testDir
     * @param fileName 文件名称
     * @param type
     *            在cs系统中，节点的存储类型，0为不存储，1为存储。
     * @param iGetAccessToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @return Dertry对象
     */
    public static Dentry uploadSync(String serviceName, String localPath, String parentPath, String fileName, int type, IGetToken iGetAccessToken, IGetSession iGetSessionID) throws Exception{
        // Blocking call that returns the created Dentry or throws. The INotify slot is null, as in
        // the async form.
        return CSUploader.getInstance().uploadSync(serviceName, localPath, parentPath, fileName, type, iGetAccessToken, iGetSessionID,null);
    }
    /**
     * 上传文件
     * @param serviceName 服务名称
     * @param data 文件对应数据
     * @param parentPath 父节点路径例：/test/testDir
     * @param fileName 文件名称
     * @param type
     *            在cs系统中，节点的存储类型，0为不存储，1为存储。
     * @param iUploadProcessListener 上传进度
     * @param iGetAccessToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @return 任务ID
     */
    public static String upload(String serviceName, byte[] data, String parentPath, String fileName, int type, IUploadProcessListener iUploadProcessListener, IGetToken iGetAccessToken, IGetSession iGetSessionID) {
        // Byte-array variant of the async upload. The data is handed over as the same array
        // reference, with a null INotify.
        return CSUploader.getInstance().upload(serviceName, data, parentPath, fileName, type, iUploadProcessListener, iGetAccessToken, iGetSessionID, null);
    }

    /**
     * 同步上传文件
     * @param serviceName 服务名称
     * @param data 文件对应数据
     * @param parentPath 父节点路径例：/test/testDir
     * @param fileName 文件名称
     * @param type
     *            在cs系统中，节点的存储类型，0为不存储，1为存储。
     * @param iGetAccessToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @return  Dertry对象
     */
    public static Dentry uploadSync(String serviceName, byte[] data, String parentPath, String fileName, int type, IGetToken iGetAccessToken, IGetSession iGetSessionID) throws Exception{
        // Blocking byte-array upload; any failure surfaces as an exception, not a null task id.
        return CSUploader.getInstance().uploadSync(serviceName, data, parentPath, fileName, type, iGetAccessToken, iGetSessionID,null);
    }

    /**
     * 覆盖文件更新上传,dentryID是用来标识文件的
     * @param serviceName 服务名称
     * @param localPath 本地文件路径 例：/sdcard/...
     * @param dentryId 文件ID
     * @param fileName 文件名称
     * @param type
     *            在cs系统中，节点的存储类型，0为不存储，1为存储。
     * @param iGetAccessToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @return 任务ID
     */
    public static String uploadCover(String serviceName, String localPath, UUID dentryId, String fileName, int type, IUploadProcessListener iUploadProcessListener, IGetToken iGetAccessToken, IGetSession iGetSessionID) {
        // Overwrites the node named by dentryId instead of creating one under a parent path.
        // Passes a null INotify.
        return CSUploader.getInstance().uploadCoverById(serviceName, localPath, dentryId, fileName, type, iUploadProcessListener, iGetAccessToken, iGetSessionID, null);
    }

    /**
     * 覆盖文件更新同步上传,dentryID是用来标识文件的
     * @param serviceName 服务名称
     * @param localPath 本地文件路径 例：/sdcard/...
     * @param dentryId 文件ID
     * @param fileName 文件名称
     * @param type
     *            在cs系统中，节点的存储类型，0为不存储，1为存储。
     * @param iGetAccessToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @return 新的Dentry对象
     */
    public static Dentry uploadCoverSync(String serviceName, String localPath, UUID dentryId, String fileName, int type,  IGetToken iGetAccessToken, IGetSession iGetSessionID) throws Exception{
        // Blocking overwrite without a notify hook; delegates to the same uploader method as the
        // INotify overload below.
        return CSUploader.getInstance().uploadCoverByIdSync(serviceName, localPath, dentryId, fileName, type, iGetAccessToken, iGetSessionID,null);
    }


    /**
     * 覆盖文件更新上传,dentryID是用来标识文件的
     * @param serviceName 服务名称
     * @param localPath 本地文件路径 例：/sdcard/...
     * @param dentryId 文件ID
     * @param fileName 文件名称
     * @param type
     *            在cs系统中，节点的存储类型，0为不存储，1为存储。
     * @param iUploadProcessListener 上传状态
     * @param iGetAccessToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @param notify 通知
     * @return 任务ID
     */
    public static String uploadCover(String serviceName, String localPath, UUID dentryId, String fileName, int type, IUploadProcessListener iUploadProcessListener, IGetToken iGetAccessToken, IGetSession iGetSessionID, INotify notify) {
        // Same as the overwrite above, but forwards the caller's INotify.
        return CSUploader.getInstance().uploadCoverById(serviceName, localPath, dentryId, fileName, type, iUploadProcessListener, iGetAccessToken, iGetSessionID, notify);
    }

    /**
     * 覆盖文件更新同步上传,dentryID是用来标识文件的
     * @param serviceName 服务名称
     * @param localPath 本地文件路径 例：/sdcard/...
     * @param dentryId 文件ID
     * @param fileName 文件名称
     * @param type
     *            在cs系统中，节点的存储类型，0为不存储，1为存储。
     * @param iGetAccessToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @param notify 通知
     * @return 新的Dentry对象
     */
    public static Dentry uploadCoverSync(String serviceName, String localPath, UUID dentryId, String fileName, int type,  IGetToken iGetAccessToken, IGetSession iGetSessionID, INotify notify) throws Exception{
        // Blocking overwrite that forwards the caller's INotify.
        return CSUploader.getInstance().uploadCoverByIdSync(serviceName, localPath, dentryId, fileName, type, iGetAccessToken, iGetSessionID,notify);
    }

    /**
     * 按路径覆盖文件的同步上传
     * @param remotePath 文件路径；fileName 为空时即文件的完整路径，例：/test/testDir/a.jpg
     * @return 新的Dentry对象
     */
    public static Dentry uploadCoverByPathSync(String serviceName, String localPath, String remotePath, String fileName, int type, IGetToken iGetAccessToken, IGetSession iGetSessionID) throws Exception{
        return CSUploader.getInstance().uploadCoverByPathSync(serviceName, localPath, remotePath, fileName, type, iGetAccessToken, iGetSessionID, null);
    }

    /**
     * 复制文件或文件夹，覆盖或者重命名拷贝出来的dentry在目的路径中已存在的文件或文件夹
     * @param serviceName 服务名称
     * @param dentryId 进行copy的原文件或文件夹的dentryID
     * @param opt 重复文件算法，0 覆盖，1重命名
     * @param iGetToken
     * @param destPath 目的路径
     * @return
     */
    public static Dentry copy(String serviceName, String dentryId, int opt, IGetToken iGetToken, IGetSession iGetSessionID, String destPath) throws Exception{
        // opt picks the conflict rule at destPath: 0 overwrites, 1 renames.
        return CSObjectManager.getInstance().copyByUrl(serviceName,dentryId,opt,iGetToken,iGetSessionID,destPath);
    }

    /**
     * 根据dentryID 删除一个文件或文件夹
     * @param serviceName 服务名称
     * @param dentryId 进行delete的原文件或文件夹的dentryID
     * @param iGetToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @param iGetSessionID 在业务层获取sessionID 的口
     */
    public static void deleteById(String serviceName,String dentryId, IGetToken iGetToken, IGetSession iGetSessionID) throws Exception{
        // Remote delete by id. It returns nothing, so failure is reported only by exception.
        CSObjectManager.getInstance().deleteById(serviceName,dentryId,iGetToken,iGetSessionID);
    }

    /**
     * 根据Path 删除一个文件或文件夹
     * @param serviceName 服务名称
     * @param path 进行delete的原文件或文件夹的Path
     * @param iGetToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @param iGetSessionID 在业务层获取sessionID 的口
     */
    public static void deleteByPath(String serviceName,String path, IGetToken iGetToken, IGetSession iGetSessionID) throws Exception{
        // Path-keyed twin of deleteById, with the same exception-only failure reporting.
        CSObjectManager.getInstance().deleteByPath(serviceName,path,iGetToken,iGetSessionID);
    }


    /**
     * 同步通过DentryID下载文件
     * @param serviceName 服务名称
     * @param dentryId 文件dentryId
     * @param savePath 保存的路径
     * @param saveName 保存的名字
     * @param downloadType 下载的文件类型
     * @param iGetToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @param iGetSessionID 在业务层获取sessionID 的口
     * @return File 下载下来文件，若下载失败返回空对象。
     */
    public static File downloadByIdSync(String serviceName, UUID  dentryId, String savePath, String saveName, int downloadType,IGetToken iGetToken, IGetSession iGetSessionID) throws Exception{
        // Null means the download ran but left no existing file; invalid arguments throw instead.
        File result = CSDownLoader.getInstance().downloadByIdSync(serviceName, dentryId, savePath, saveName, downloadType, iGetToken, iGetSessionID);
        return result;
    }
    /**
     * 异步通过DentryID下载文件
     * @param serviceName 服务名称
     * @param dentryId 文件dentryId
     * @param savePath 保存的路径
     * @param saveName 保存的名字
     * @param downloadType 下载的文件类型
     * @param iGetToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @param iGetSessionID 在业务层获取sessionID 的口
     * @return taskId
     */
    public static String downloadById(String serviceName,UUID  dentryId, String savePath, String saveName, int downloadType,IDownLoadProcessListener iDownLoadProcessListener, IGetToken iGetToken, IGetSession iGetSessionID){
        // Returns "" without starting anything when the listener is null or an argument is empty.
        // Otherwise it returns the task id used to key listeners.
        return CSDownLoader.getInstance().downloadById(serviceName,dentryId,savePath,saveName,downloadType,iDownLoadProcessListener,iGetToken,iGetSessionID);
    }

    /**
     * 同步通过FilePath下载文件
     * @param serviceName 服务名称
     * @param filePath 文件路径
     * @param cachePath 保存的路径
     * @param saveName 保存的名字
     * @param downloadType 下载的文件类型
     * @param iGetToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @param iGetSessionID 在业务层获取sessionID 的口
     */
    public static File downloadByPathSync(String serviceName,String filePath, String cachePath, String saveName, int downloadType, IGetToken iGetToken, IGetSession iGetSessionID) throws Exception{
        // Null when no existing file was produced; empty serviceName, path or cachePath throw.
        File result = CSDownLoader.getInstance().downloadByPathSync(serviceName, filePath, cachePath, saveName, downloadType, iGetToken, iGetSessionID);
        return result;
    }
    /**
     * 异步通过FilePath下载文件
     * @param serviceName 服务名称
     * @param filePath 文件路径
     * @param cachePath 保存的路径
     * @param saveName 保存的名字
     * @param downloadType 下载的文件类型
     * @param iGetToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @param iGetSessionID 在业务层获取sessionID 的口
     * @return taskId
     */
    public static String downloadByPath(String serviceName,String filePath, String cachePath, String saveName, int downloadType,IDownLoadProcessListener iDownLoadProcessListener, IGetToken iGetToken, IGetSession iGetSessionID){
        // Path-keyed async download; it follows the same "" return rules as downloadById.
        return CSDownLoader.getInstance().downloadByPath(serviceName, filePath, cachePath, saveName, downloadType, iDownLoadProcessListener, iGetToken, iGetSessionID);
    }

    /**
     * 添加下载监听器
     * @param serviceName 任务Id
     * @param iDownLoadProcessListener 下载监听器
     * @return true 添加成功 false 添加失败，taskId不存在
     */
    public static boolean addDownLoadProcessListener(String serviceName, IDownLoadProcessListener iDownLoadProcessListener) throws Exception{
        // The string is looked up in the downloader's listener map, which is keyed by task id, so
        // only a task id returned by downloadById or downloadByPath can match. False means no such
        // entry.
        return CSDownLoader.getInstance().addDownloadProcessListener(serviceName,iDownLoadProcessListener);
    }

    /**
     * 删除下载监听器
     * @param serviceName 任务Id
     * @param iDownLoadProcessListener 下载监听器
     * @return true 移除成功 false 移除失败，taskId不存在
     */
    public static boolean removeDownLoadProcessListener(String serviceName, IDownLoadProcessListener iDownLoadProcessListener)throws Exception{
        // Same task-id lookup as add. It returns true whenever the entry exists, even if this
        // listener was never attached.
        return CSDownLoader.getInstance().removeDownloadProcessListener(serviceName,iDownLoadProcessListener);
    }

    /**
     * 添加上传监听器
     * @param serviceName 任务Id
     * @param iUploadProcessListener 上传监听器
     * @return true 添加成功 false 添加失败，taskId不存在
     */
    public static boolean addUploadProcessListener(String serviceName, IUploadProcessListener iUploadProcessListener) throws Exception{
        // Upload listeners live in CSUploader, separate from the download map, so a download task
        // id cannot match here.
        return CSUploader.getInstance().addUploadProcessListener(serviceName,iUploadProcessListener);
    }

    /**
     * 删除上传监听器
     * @param serviceName 任务Id
     * @param iUploadProcessListener 上传监听器
     * @return true 移除成功 false 移除失败，taskId不存在
     */
    public static boolean removeUploadProcessListener(String serviceName, IUploadProcessListener iUploadProcessListener)throws Exception{
        // Counterpart of addUploadProcessListener in the same upload listener store.
        return CSUploader.getInstance().removeUploadProcessListener(serviceName,iUploadProcessListener);
    }

    /**
     * 根据dentryId获取文件对象
     * @param serviceName  服务名称
     * @param dentryId  文件ID
     * @param iGetSessionID  sessionID 在业务层获取sessionID 的口
     * @param iGetToken accessToke 在业务层获取accessToken 的口
     * @return 文件对象
     */
    public static Dentry getById(String serviceName, String dentryId, IGetToken iGetToken, IGetSession iGetSessionID) throws Exception{
        return CSObjectManager.getInstance().getById(serviceName,dentryId,iGetToken,iGetSessionID);
    }

    /**
     * 根据文件路径获取文件对象
     * @param serviceName  服务名称
     * @param path  文件路径
     * @param iGetSessionID  sessionID 在业务层获取sessionID 的口
     * @param iGetToken accessToke 在业务层获取accessToken 的口
     * @return 文件对象
     */
    public static Dentry getByPath(String serviceName, String path, IGetToken iGetToken, IGetSession iGetSessionID) throws Exception{
        return CSObjectManager.getInstance().getByPath(serviceName, path, iGetToken, iGetSessionID);
    }

    /**
     * 根据dentryID 获取文件下载地址
     * @param serviceName  服务名称
     * @param dentryID   文件节点ID
     * @param type  下载类型： 0全下载  1边播 2边看 3按字节下载
     * @param iGetAccessToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @param iGetSessionID  sessionID 在业务层获取sessionID 的口
     * @return
     */
    public static String getDownloadUrlByDentryId(String serviceName, String dentryID, int type, IGetToken iGetAccessToken, IGetSession iGetSessionID) throws Exception {
        // Overload without extra query parameters; it passes null for them.
        return CSObjectManager.getInstance().getDownloadUrlByDentryId(serviceName,dentryID, type,null,iGetAccessToken,iGetSessionID);
    }

    /**
     * extraPrams is forwarded untouched to CSObjectManager.
     */
    public static String getDownloadUrlByDentryId(String serviceName, String dentryID, int type, String extraPrams, IGetToken iGetAccessToken, IGetSession iGetSessionID) throws Exception {
        return CSObjectManager.getInstance().getDownloadUrlByDentryId(serviceName,dentryID, type,extraPrams,iGetAccessToken,iGetSessionID);
    }

    /**
     * 根据文件路径或文件夹路径获取文件/文件夹的downloadUrl
     * @param serviceName 服务名称
     * @param path 文件/文件夹路径
     * @param iGetAccessToken 在业务层获取accessToken 的口，使用此方法不用传sessionID
     * @param iGetSessionID  sessionID 在业务层获取sessionID 的口
     */
    public static String getDownloadUrlByPath(String serviceName, String path, int opt, String extraPrams, IGetToken iGetAccessToken, IGetSession iGetSessionID) throws Exception {
        // opt is forwarded as given; this facade attaches no meaning to it.
        return CSObjectManager.getInstance().getDownloadUrlByPath(serviceName,path,opt,extraPrams,iGetAccessToken,iGetSessionID);
    }

    /**
     * 获取文件目录列表
     * @param serviceName  服务名称
     * @param dir_dentryID   文件夹dentryID
     * @param path  文件路径
     * @param iGetSessionID  sessionID 在业务层获取sessionID 的口
     * @param iGetToken accessToke 在业务层获取accessToken 的口
     * @return 文件对象列表
     */
    public static List<Dentry> list(String serviceName, String dir_dentryID, String path, String orderBy, Integer offset, IGetToken iGetToken, IGetSession iGetSessionID) throws Exception{
        // offset is a boxed Integer, so a caller may pass null.
        return CSObjectManager.getInstance().list(serviceName,dir_dentryID,path,orderBy,offset,iGetToken,iGetSessionID);
    }

    /**
     * 暂停任务
     * @param taskId 任务Id
     * @return true 成功，false，失败
     */
    public static boolean pause(String taskId) {
        // Static call on TasksManager, unlike the getInstance() calls above.
        return TasksManager.pause(taskId);
    }

    /**
     * Static counterpart of pause; the boolean is whatever TasksManager.stop reports.
     */
    public static boolean stop(String taskId) {
        return TasksManager.stop(taskId);
    }


    /**
     * 快传
     * @param serviceName 服务名称
     * @param md5 md5值
     * @param destPath 目的路径， serviceInfo的vfsLocalPath + 用户自定义路径
     * @param opt 重复文件算法，0 覆盖，1重命名
     * @param iGetToken
     * @param iGetSessionID
     * @return
     */
    public static  Dentry tryQuickUploadByMd5(String serviceName, String md5,
                                              String destPath, int opt, IGetToken iGetToken, IGetSession iGetSessionID) throws  Exception{
        // Asks the uploader to create the node at destPath from an md5 alone. opt: 0 overwrite, 1
        // rename.
        return CSUploader.getInstance().tryQuickUploadByMd5(serviceName, md5, destPath, opt, iGetToken, iGetSessionID);
    }

    /**
     * 快传：同步 返回下载完成文件
     * @param md5 文件md5值
     * @return 下载完成文件
     */
    public static File tryQuickDownload(String md5)throws Exception{
        // Null when no local record exists for this md5, or the recorded file is missing or its
        // hash differs.
        return CSDownLoader.getInstance().tryQuickDownload(md5);
    }

}
