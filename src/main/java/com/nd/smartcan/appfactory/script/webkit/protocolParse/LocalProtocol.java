package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.net.URI;

/**
 * 将 local:// 协议翻译为对应路径
 */
public class LocalProtocol implements IWebViewProtocol {
    private URI mUri;
    private Context mContext;
    private static final String ASSET_PREFIX = "file:///android_asset";
    private static final String PROTOCOL_PREFIX = "local://";
    private static final String DISK_FILE_PATH_PREFIX = "file://";

    public LocalProtocol(Context mContext, URI uri) {
        this.mContext = mContext;
        mUri = uri;
    }

    @Override
    public String getUri() {
        String host = getHost();
        LightAppFactory lightAppFactory = LightAppFactory.getInstance();
        // A null result sends the URL to the offline-HTML lookup; otherwise the found component
        // decides the target.
        LightComponent component = lightAppFactory.getLightComponentList().getItem(host, 0);
        if(component == null){
            return getNormalHtmlUri();
        }
        else{
            return getLightAppUri(component);
        }
    }

    private String getNormalHtmlUri(){
        //local://host/path
        String host = getHost();
        String path = mUri.getPath();
        String hostAndPath = host + path;
        if (!isContained(hostAndPath)) {
            return null;
        }
        String queryPart = mUri.getRawQuery();
        String fragPart = mUri.getRawFragment();
        String queryFull = (TextUtils.isEmpty(queryPart) ? "" : "?" + queryPart);
        String fragFull = (TextUtils.isEmpty(fragPart) ? "" : "#" + fragPart);

        //离线组件 的存在性判断
        String fileStorageRelativePath = WebViewConst.FILE_STORAGE_RELATIVE_PATH;
        // With / as separator this reads app_factory/h5_app/demo/page/index.html. The same
        // relative path is tried first under the SD root and then in the assets.
        fileStorageRelativePath = fileStorageRelativePath + File.separator + hostAndPath;
        String appFactorySdCardFullPath = null;
        // Without an SD root the full path stays null, and the isEmpty check below skips the disk
        // branch.
        if (AppFactory.instance().getAppRootSdCardDir(mContext) != null) {
            appFactorySdCardFullPath = AppFactory.instance().getAppRootSdCardDir(mContext) + File.separator + fileStorageRelativePath;
        }

        //判断磁盘上是否存在此文件
        if (!TextUtils.isEmpty(appFactorySdCardFullPath) && new File(appFactorySdCardFullPath).exists()) {
            appFactorySdCardFullPath = DISK_FILE_PATH_PREFIX + appFactorySdCardFullPath + queryFull + fragFull;
            return appFactorySdCardFullPath;
        }
        else if (WebViewUtils.isAssetFile(mContext, fileStorageRelativePath)) {
            // From API level 16 the query and fragment are appended to the asset URL; below that
            // only the bare asset path is returned.
            if(Build.VERSION.SDK_INT >= 16){
                return ASSET_PREFIX + File.separator + fileStorageRelativePath + queryFull + fragFull;
            }
            else{
                return ASSET_PREFIX + File.separator + fileStorageRelativePath;
            }
        }
        else if(TextUtils.isEmpty(host)){
            return null;
        }
        else{
            //本地offline目录中没有,则查询server
            String extPath = mUri.toString().substring(PROTOCOL_PREFIX.length() + host.length());
            String namespace = WebViewUtils.getNameSpaceByComId(host);
            String name = WebViewUtils.getNameByComId(host);
            AnnounceJsonBean announceJsonBean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(namespace, name);
            if(announceJsonBean == null){
                Logger.e(LocalProtocol.class , "数据库中无法找到该组件的host!");
                return null;
            }
            else{
                String storedHost = announceJsonBean.getHost();
                if(TextUtils.isEmpty(storedHost)){
                    Logger.e(LocalProtocol.class , "host 为空!");
                    return null;
                }
                else{
                    String url = storedHost + extPath;
                    return url;
                }
            }
        }
    }

    private String getHost() {
        return mUri.getHost() != null ? mUri.getHost() : mUri.getAuthority();
    }

    /**
     * Uses the same depth count as in the http variant: .. below the start refuses, empty and .
     * segments are ignored, and null passes.
     */
    private static boolean isContained(String path) {
        if (path == null) {
            return true;
        }
        int depth = 0;
        for (String segment : path.split("/")) {
            if (segment.isEmpty() || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment)) {
                if (--depth < 0) {
                    return false;
                }
            } else {
                depth++;
            }
        }
        return true;
    }

    /**
     * A case-sensitive prefix test on the raw string; any host, or none, is accepted.
     */
    public static boolean match(String url) {
        return !TextUtils.isEmpty(url)
                && url.startsWith(PROTOCOL_PREFIX);
    }

    /**
     * 轻应用位于DATA区且文件存在时加载本地文件,否则拼接组件的host
     * @return url
     */
    private String getLightAppUri(LightComponent lightComponent){
        String root = Path.getPath(mContext, lightComponent);
        // data目录下：
        File lightAppDir = new File(root, mUri.getPath());
        // The containment check uses only the URI path, because the root from Path.getPath is
        // already the component folder. A path escaping it falls through to the remote host
        // instead of a file.
        if(lightComponent.getLocation() == LightComponent.Location.DATA && isContained(mUri.getPath()) && lightAppDir.exists()){
            String finalPath = lightAppDir.getPath();
            String formatDate = DateUtil.getDateStringFromMillisecond(lightComponent.getCreateTime(), DateUtil.NOW_TIME_MIN);
            Logger.i(LocalProtocol.class, "加载最新的版本,路径:" + finalPath + "; 更新时间:" + formatDate);
            // Raw query and fragment keep their percent-encoding, as in getNormalHtmlUri.
            String query = mUri.getRawQuery();
            String fragment = mUri.getRawFragment();
            StringBuilder result = new StringBuilder("");
            if (!TextUtils.isEmpty(query)) {
                result.append("?").append(query);
            }
            if (!TextUtils.isEmpty(fragment)) {
                result.append("#").append(fragment);
            }
            return DISK_FILE_PATH_PREFIX + lightAppDir.getPath() + result.toString();
        } else {
            String extPath = mUri.toString().substring(PROTOCOL_PREFIX.length() + lightComponent.getComponentId().length());

            String prefix = lightComponent.getHost();
            // A missing component host gives null rather than a partial URL.
            if(prefix != null && extPath != null){
                return prefix + extPath;
            }
            else{
                return null;
            }
        }
    }
}
