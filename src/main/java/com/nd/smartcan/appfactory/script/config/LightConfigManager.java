/*
 * Reloads one light component's build, page and widget settings from its on-disk i18n JSON files
 * into the maps of the shared ConfigManager. refresh() looks the component up in the
 * LightAppFactory list by id and by mType (0 or 1). It reloads only when that item's createTime is
 * newer than the ComponentEntry's timestamp. It then finds the component's directory and picks the
 * i18n subfolder named after the system language. updateAllJson then applies build.json,
 * pages.json and widgets.json in that order, and each update method changes the ConfigManager maps
 * in place.
 */
package com.nd.smartcan.appfactory.script.config;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.Map;

public class LightConfigManager {
    private static final String TAG = LightConfigManager.class.getName();
    private Context mContext;
    private String mComponentId;
    private int mType;
    private String mProtocolUrl;
    /**
     * File and folder names resolved under the component directory: i18n/<language>/build.json and
     * so on.
     */
    private String I18N = "i18n";
    private String BUILD_JSON = "build.json";
    private String PAGES_JSON = "pages.json";
    private String WIDGETS_JSON = "widgets.json";

    public LightConfigManager(Context context, String componentId, int type, String protocolUrl) {
        super();
        this.mContext = context;
        this.mComponentId = componentId;
        this.mType = type;
        this.mProtocolUrl = protocolUrl;
    }

    /**
     * Returns true only when the config manager is a ConfigManager, it has an entry for the id,
     * and the given time is strictly newer. It also stores that time, so the check is consumed:
     * with an entry at 100, a call with 200 returns true and sets 200, and a second call with 200
     * returns false.
     */
    private boolean shouldUpdateComponent(String componentId, long currentCreateTime) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager instanceof ConfigManager) {
            ConfigManager configManagerImpl = (ConfigManager)configManager;
            ComponentEntry componentEntry = configManagerImpl.getComponentEntryByKey(componentId);
            if (componentEntry == null) {
                // 说明一定出了什么问题
                Logger.w(TAG, "找不到该组件， ComponentID = " + componentId);
                return false;
            }
            if (currentCreateTime > componentEntry.createTime) {
                // 需要更新，同时记录新的时间戳
                componentEntry.setCreateTime(currentCreateTime);
                return true;
            }
        }
        return false;
    }

    public String getPageConfigById(String pageId) {
        return null;
    }

    public String getWidgetConfigById(String widgetId) {
        return null;
    }

    public String getComponentConfigById(String componentId) {
        return null;
    }

    // 从文件中将这几个config文件读入到内存中
    private void updateAllJson(final String i18nDir) {
        // 先读取 build.json and refresh
        String buildPath = i18nDir + File.separator + BUILD_JSON;
        // Each file is optional; a missing one skips only its own update, and the rest are still
        // applied.
        if (new File(buildPath).exists()) {
            Map<String, Map<String, Object>> buildData = JsonFileUtils.parseBuildProperty(mContext, buildPath, false);
            updateBuildJson(buildData);
        }
        // then pages.json
        String pagesPath = i18nDir + File.separator + PAGES_JSON;
        if (new File(pagesPath).exists()) {
            Map<String, Object> pagesData = ConfigUtils.parseAllConfig(mContext, pagesPath, false);
            updatePagesJson(pagesData);
        }
        // then widgets.json
        String widgetsPath = i18nDir + File.separator + WIDGETS_JSON;
        if (new File(widgetsPath).exists()) {
            Map<String, Map<String, Object>> widgetsData = JsonFileUtils.parseWidget(mContext, widgetsPath, false);
            updateWidgetsJson(widgetsData);
        }
    }

    /**
     * Merges properties only into components already present in the build map; keys with no entry
     * are ignored. putAll overwrites properties with the same name and keeps the others.
     */
    private void updateBuildJson(Map<String, Map<String, Object>> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager instanceof ConfigManager) {
            Map<String, ComponentEntry> buildMap = ((ConfigManager) configManager).getBuildMap();
            // 只做更新
            for (String bKey : map.keySet()) {
                ComponentEntry componentEntry = buildMap.get(bKey);
                if (componentEntry != null) {
                    componentEntry.mPropertyMap.putAll(map.get(bKey));
                }
            }
        }
    }

    // 更新 pages_json
    private void updatePagesJson(Map<String, Object> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager instanceof ConfigManager) {
            Map pageMap = ((ConfigManager) configManager).getPagesMap();
            // 只做更新
            for (String pagesName : map.keySet()) {
                // Each page named in the file has its whole config replaced, not merged; pages
                // absent from the file keep their current config.
                pageMap.remove(pagesName);//删除然后加入
                pageMap.put(pagesName, map.get(pagesName));
            }

        }
    }

    // 更新 widgets_json
    private void updateWidgetsJson(Map<String, Map<String, Object>> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager instanceof ConfigManager) {
            Map widgets_map = ((ConfigManager) configManager).getWidgetMap();
            // Same replace-by-key rule as for pages: listed widgets are swapped whole, and
            // unlisted ones stay.
            for (String widgets : map.keySet()) {
                widgets_map.remove(widgets);
                widgets_map.put(widgets, map.get(widgets));
            }
        }
    }

    /**
     * Any mType other than 0 or 1 leaves lightComponent null, so the call does nothing.
     */
    public void refresh() {
        LightComponent lightComponent = null;
        if (mType == 0) {
            lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(mComponentId, 0);
        } else if (mType == 1) {
            lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(mComponentId, 1);
        }
        if (lightComponent == null) {
            return;
        }

        // 先根据内存中的时间戳判断是否需要更新
        // 如果需要更新，则读取文件并更新内存中的配置
        // 如果不需要更新，则直接返回

        if (shouldUpdateComponent(mComponentId, lightComponent.getCreateTime())) {
            //1、 获取组件文件所在的目录

            String dirPath = null;
            // ONLINE components use their host as the directory. The protocol URL minus its first
            // 8 + id-length characters is taken only for the null check; for id "abc" that skips
            // 11 characters. substring throws if the URL is shorter than that.
            if (lightComponent.getLocation().equals(LightComponent.Location.ONLINE)) {
                String pureFilePath = mProtocolUrl.substring(8 + mComponentId.length());
                String dirAsset = lightComponent.getHost();
                if (dirAsset != null && pureFilePath != null) {
                    dirPath = dirAsset;
                }
            } else if (lightComponent.getLocation().equals(LightComponent.Location.DATA)) {
                // DATA components get a directory derived from id, type, location and createTime;
                // any other location leaves dirPath null.
                dirPath = Path.getPath(mContext, lightComponent.getComponentId(), lightComponent.getType(), lightComponent.getLocation(), lightComponent.getCreateTime());
            }
            // shouldUpdateComponent has already stored the new timestamp, so an early return here
            // or below means a later refresh with the same createTime will not try again.
            if (dirPath == null) {
                Logger.w(TAG, "loadedUrl == null");
                return;
            }
            Logger.e(TAG, "通过Path.getPath 获取的到的loadedUrl 为：" + dirPath);

            // 2、再判断里面的i18n目录是否存在，如果不存在返回， 2.1: 如果存在就进一步查看里面的内容是否为空，如果空也返回
            // 2.2：如果文件夹里面的东西不为空，则返回zh,en等具体的东西
            String i18nDir = dirPath + File.separator + I18N;
            File i18nFile = new File(i18nDir);
            // File.list returns null when the path is missing, is not a directory, or cannot be
            // read, and an empty array for an empty folder.
            String[] i18nList = i18nFile.list();
            if (i18nList == null) {
                Logger.e(TAG, i18nDir + ":该文件夹不存在!");
                return;
            } else if (i18nList.length == 0) {
                Logger.w(TAG, i18nDir + ":该文件夹内容为空!");
                return;
            }

            //3、得到系统语言的文件夹的完整路径
            String sysLanguage = ProtocolUtils.getLocalConfig();

            // Only a folder whose name equals the system language exactly is loaded, with no
            // fallback. With sysLanguage "zh" and folders en and zh, only i18n/zh is applied.
            for (String lan: i18nList) {
                String languagePath = i18nDir + File.separator + lan;
                if (lan.equals(sysLanguage)) {
                    // 4、 如果存在，更新里面的东西
                    updateAllJson(languagePath);
                }
            }

        }

    }
}
