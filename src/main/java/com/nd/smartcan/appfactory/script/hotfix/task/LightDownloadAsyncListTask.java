/*
 * For each LightVersionInfo, decides whether a newer build of a local light component is needed,
 * downloads its archive into a per-component cache folder, unzips it, checks md5.json and stages
 * the platform folder as ".tmp" under the component's data directory. doInBackground drives the
 * flow: prepareDiskEnv clears leftovers and hands back an archive already in the cache, and
 * checkAndCreateNewMd5 verifies every listed file and builds a JSON of time/size digests. On
 * success a LightUpdatingComponent is added to the factory's updating list. RenameTask reads that
 * entry and the ".tmp" folder to put the version in place.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.download.DownloadUtils;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightComponentList;
import com.nd.smartcan.appfactory.script.hotfix.Utils.VerifyFilenameFilter;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.appfactory.utils.lightAppLog.LightAppLog;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻组件下载列表任务
 */
public class LightDownloadAsyncListTask extends NotifyableAsyncListTask<LightVersionInfo, Boolean> {

    /**
     * Used to resolve the cache directory and the component data paths.
     */
    private Context mContext;
    // 缓存目录下，下载文件的文件夹名称
    private static final String CACHE_DOWNLOAD_FOLDER = "LightDownload";

    // 缓存目录下，解压文件的文件夹
    private static final String UNZIP_FOLDER_NAME = "files";

    // 下载文件后缀
    private static final String DOWNLOAD_FILE_SUFFIX = ".temporary";

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param list    列表数据
     */
    public LightDownloadAsyncListTask(Context context, List<LightVersionInfo> list) {
        super(list);
        mContext = context;
    }

    @Override
    public void onPreExecute() {
    }

    /**
     * Returns false as soon as any check or file step fails, and true only when the component has
     * been staged as ".tmp" and registered in the updating list.
     */
    @Override
    public Boolean doInBackground(LightVersionInfo entity) {
        LightComponentList list = LightAppFactory.getInstance().getLightComponentList();
        int type = LightComponent.getType(entity.getType());
        // A version entry only updates a component that is already known locally; an unknown id or
        // type yields false.
        LightComponent baseComponent = list.getItem(entity.getComponentId(), type);
        if (baseComponent == null) {
            return false;
        }
        // Skip rule: a local build newer than the server's is kept, and at equal times only an
        // ONLINE copy is replaced. Example: local 100 and remote 100 at DATA is skipped, the same
        // at ONLINE is downloaded, and local 90 with remote 100 is downloaded.
        if (baseComponent.getCreateTime() > entity.getUpdateTime() || 
                (baseComponent.getCreateTime()==entity.getUpdateTime()&&baseComponent.getLocation()!= LightComponent.Location.ONLINE)) {
            String msg = baseComponent.getComponentId() + "的版本不需要更新,版本时间: " + baseComponent.getCreateTime();
            LightAppLog.i(baseComponent.getComponentId() + "的版本不需要更新,版本时间: " + baseComponent.getCreateTime());
            return false;
        }

        String url = entity.getDownUrl();
        // The archive name is the last URL path segment, so a URL ending in "/pkg/app.zip" gives
        // "app.zip".
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        final String downloadFilePath = getComponentCachePath(entity.getComponentId());
        File downloadFile = null;
        try {
            // A null result means no cached archive exists. The download first goes to a
            // ".temporary" file and is renamed afterwards, so an interrupted download never
            // carries the final name that prepareDiskEnv would reuse.
            downloadFile = prepareDiskEnv(entity.getComponentId(), fileName, type, entity.getUpdateTime());
            if (downloadFile == null) {
                File tempDownloadFile = new File(downloadFilePath, fileName + DOWNLOAD_FILE_SUFFIX);
                FileUtils.copyURLToFile(new URL(entity.getDownUrl()), tempDownloadFile);
                downloadFile = new File(downloadFilePath, fileName);
                //下载文件成功后重命名
                tempDownloadFile.renameTo(downloadFile);
            }
        } catch (IOException e1) {
            Logger.e(LightDownloadAsyncListTask.class, "初始化文件环境,下载文件的时候系统异常");
            LightAppLog.e("初始化文件环境,下载文件的时候系统异常");
            e1.printStackTrace();
            return false;
        }

        // The unzip target is the cache "files" folder, which prepareDiskEnv has already deleted.
        String fileCachePath = downloadFilePath + File.separator + UNZIP_FOLDER_NAME;
        // 开始解压
        try {
            DownloadUtils.unZipFile(downloadFile.getPath(), fileCachePath);
        } catch (IOException e) {
            Logger.e(LightDownloadAsyncListTask.class, "解压下载文件的时候异常");
            LightAppLog.e("解压下载文件的时候异常");
            e.printStackTrace();
            return false;
        }
        String fileMd5;
        try {
            // A null result means md5.json failed its signature check, could not be read, or
            // listed a file whose content digest did not match.
            fileMd5 = checkAndCreateNewMd5(fileCachePath, entity.getMd5FileRSA());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (TextUtils.isEmpty(fileMd5)) {
            return false;
        }
        String tempPath = Path.getComponentPath(mContext,entity.getComponentId(), type, LightComponent.Location.DATA) 
                + File.separator + ".tmp";
        // An existing ".tmp" staging folder stops this entity instead of being overwritten.
        File tempFile = new File(tempPath);
        if (tempFile.exists()) {
            return false;
        }
        File unzipFile;
        // Type 0 archives carry their content in "dist" and type 1 archives in "android". Any
        // other type is rejected after unzipping.
        if (type == 0) {
            unzipFile = new File(fileCachePath, "dist");
        } else if (type == 1) {
            unzipFile = new File(fileCachePath, "android");
        } else {
            return false;
        }
        //重命名本地目录
        if (!unzipFile.renameTo(tempFile)) {
            // The rename moves the unzipped folder from the cache tree into the data tree as
            // ".tmp".
            String msg = "重命名失败,检查磁盘环境, src :" + unzipFile.getPath() + " | dest : " + tempFile.getPath();
            Logger.e(LightDownloadAsyncListTask.class, msg);
            LightAppLog.e("重命名失败,检查磁盘环境");
            return false;
        }
        // The creation time is set to the server's update time, and RenameTask uses that value as
        // the final folder name. fileMd5 is later parsed to fill the verification database.
        LightUpdatingComponent component = new LightUpdatingComponent();
        component.setComponentId(entity.getComponentId());
        component.setType(LightComponent.getType(entity.getType()));
        component.setCreateTime(entity.getUpdateTime());
        component.setHost(entity.getHost());
        component.setFileMd5(fileMd5);
        LightAppFactory.getInstance().getLightUpdatingComponentList().add(component);
        String msg = entity.getComponentId() + "组件下载成功";
        LightAppLog.i(entity.getComponentId() + "组件下载成功");
        return true;
    }

    /**
     * 检验并创建新的md5
     * @param fileCachePath
     * @param rsa
     * @throws JSONException
     */
    private String checkAndCreateNewMd5(String fileCachePath, String rsa) throws JSONException {
        // Runs in two stages: first a signature check of md5.json against the RSA value, then, for
        // each entry, the file's content MD5 must equal the listed value. Any failure returns
        // null.
        File md5File = new File(fileCachePath, "md5.json");
        // 校验md5
        if (!SecurityUtils.isMd5JsonLegal(fileCachePath, rsa)) {
            String msg = "md5.json is illegal";
            Logger.e(LightDownloadAsyncListTask.class, msg);
            LightAppLog.e("md5.json is illegal");
            return null;
        }
        Map<String, Object> map = readMd5Json(md5File);
        if (map == null) {
            return null;
        }
        VerifyFilenameFilter filter = new VerifyFilenameFilter();
        JSONObject fileMd5 = new JSONObject();
        for (Map.Entry<String, Object> entity : map.entrySet()) {
            String key = entity.getKey();
            String path = fileCachePath + File.separator + key;
            byte[] temp = SecurityUtils.getBytes(path);
            String md5Result = MD5.getMD5(temp);
            // A single missing or mismatched file rejects the whole package.
            if (md5Result == null || !md5Result.equals(entity.getValue())) {
                return null;
            }
            // Only paths accepted by VerifyFilenameFilter get a time/size digest. These are the
            // files later checked by LightVerifyComponentAsyncListTask.
            if (filter.accept(null, path)) {
                String value = SecurityUtils.getFileMd5ByTimeAndSize(path);
                // The first path segment is stripped, so "dist/js/a.js" is stored as "js/a.js",
                // relative to the folder that becomes the version folder. A key with no slash
                // gives indexOf -1 plus 1 equals 0 and is kept whole.
                fileMd5.put(key.substring(key.indexOf("/") + 1), value);
            }
        }
        // An md5.json with no entries yields "{}", which is not empty and so passes the caller's
        // check.
        return fileMd5.toString();
    }

    @Override
    public void finish(LightVersionInfo entity, Boolean bool) {
    }

    /**
     * 获取组件缓存目录
     * @param componentId
     */
    private String getComponentCachePath(String componentId) {
        // Resolves to cacheDir/LightDownload/<componentId>.
        return mContext.getCacheDir().getPath() + File.separator 
                             + LightDownloadAsyncListTask.CACHE_DOWNLOAD_FOLDER + File.separator + componentId;
    }

    /**
     * 初始化文件环境，如果下载文件存在，返回文件
     *
     * @param componentId 组件ID
     * @param fileName    文件名称
     * @throws IOException
     */
    private File prepareDiskEnv(String componentId, String fileName, int type, long updateTime) throws IOException {
        //Data 目录
        String dataPath = Path.getComponentPath(mContext,componentId, type, LightComponent.Location.DATA);
        // Readies both trees before a download. The data path must be a directory. The target
        // version folder and ".tmp" are removed, and the cache folder is created. Leftover
        // ".temporary" files and unzip folders are deleted. An already downloaded archive is
        // returned for reuse.
        File dataFile = new File(dataPath);
        //如果是文件删除
        if (dataFile.isFile()) {
            dataFile.delete();
        }
        //创建组件目录
        if (!dataFile.exists()) {
            dataFile.mkdirs();
        }

        //当前版本文件
        File currentFile = new File(dataPath, String.valueOf(updateTime));
        // Clears any folder already named after this version, so stale content cannot mix with the
        // new files.
        if (currentFile.exists()) {
            FileUtils.forceDelete(currentFile);
        }

        //临时缓存文件
        File tempFile = new File(dataPath, ".tmp");
        if (tempFile.exists()) {
            FileUtils.forceDelete(tempFile);
        }

        String cacheFilePath = getComponentCachePath(componentId);
        //Cache 目录 创建缓存目录
        File cacheFile = new File(cacheFilePath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        } else {
            //如果存在文件,删除
            if (cacheFile.isFile()) {
                cacheFile.delete();
                cacheFile.mkdirs();
            }
        }

        // 删除残留的下载相关临时文件
        File tempDownloadFile = new File(cacheFile, fileName + DOWNLOAD_FILE_SUFFIX);
        if (tempDownloadFile.exists()) {
            FileUtils.forceDelete(tempDownloadFile);
        }
        // 删除残留的解压文件夹
        File unzipFileFolder = new File(cacheFilePath, UNZIP_FOLDER_NAME);
        if (unzipFileFolder.exists()) {
            FileUtils.forceDelete(unzipFileFolder);
        }
        File downloadFile = new File(cacheFile, fileName);
        // A complete archive from an earlier run is reused instead of being downloaded again.
        if (downloadFile.exists()) {
            return downloadFile;
        }
        // With no archive to reuse, the component's cache folder is registered for deletion when
        // the JVM exits.
        FileUtils.forceDeleteOnExit(cacheFile);
        return null;
    }

    /**
     * 读取md5
     * @param md5JsonFile
     */
    private Map<String, Object> readMd5Json(File md5JsonFile) {
        // Returns null when md5.json is absent, is not a regular file, or cannot be read.
        if (md5JsonFile.exists() && md5JsonFile.isFile()) {
            try {
                String md5String = FileUtils.readFileToString(md5JsonFile);
                Map<String, Object> result = JsonUtils.json2map(md5String);
                return result;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
