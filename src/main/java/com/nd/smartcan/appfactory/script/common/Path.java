/*
 * Computes where light app components live on disk. The location depends on whether a component is
 * H5 or React and whether it ships in assets or is stored in app data. The class also builds
 * prefixed folder URLs, a per-component private data folder and a shared public folder. Most
 * methods go through getComponentPath(context, id, type, location), which returns null for
 * unsupported combinations. Callers then add a timestamp subfolder for DATA copies and a scheme
 * prefix for folder URLs. searchVerifyFile separately walks a directory tree and collects the
 * files a filename filter accepts.
 */
package com.nd.smartcan.appfactory.script.common;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.VerifyFilenameFilter;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 轻应用的文件操作类
 *
 */
public class Path {

    /**
     * assets路径前缀
     */
    public final static String NORMAL_ASSET_PREFIX = "assets://";

    /**
     * sdcard路径前缀
     */
    public final static String SDCARD_PREFIX = "file:///";

    /**
     * assets路径前缀(assets)
     */
    public final static String ASSET_PREFIX = "file:///android_asset";

    /**
     * React资源的父目录名称
     */
    public final static String REACT_APP_DIRECTORY = "app_factory/react_app"; // （读写目录）

    /**
     * H5资源的父目录名称
     */
    public final static String H5_APP_DIRECTORY = "app_factory/h5_app";  // （读写目录）

    /**
     * 资源的父目录名称
     */
    public final static String PUBLIC_DIRECTORY = "app_factory/public";

    /**
     * React默认RN Bundle包名
     */
    public final static String DEFAULT_REACT_BUNDLE_FILE_NAME = "main.bundle";

    /**
     * 获取组件路径
     * @param context 上下文(传入的application的context，不是activity的context)
     * @param component 组件信息
     * @return 组件路径
     */
    public static String getComponentPath(Context context, LightComponent component) {
    	// component must be non-null, because its id, type and location are read directly.
    	return getComponentPath(context, component.getComponentId(), 
    			component.getType(), component.getLocation());
    }

    /**
     * 获取轻应用文件夹
     * @param context 上下文(传入的application的context，不是activity的context)
     * @param componentId 组件ID
     * @param type 组件类型
     * @param location 组件位置（Asset/Data）
     * @param timestamp 时间戳
     * @return 轻应用的路径
     */
    public static String getLightAppFolder(Context context, String componentId,
                                           int type, LightComponent.Location location, long timestamp) {
        String path = getPath(context, componentId, type, location, timestamp);
        if(null == path){
            return null;
        }

        if (location == LightComponent.Location.ASSET) {
            return NORMAL_ASSET_PREFIX + path;
        } else
        if (location == LightComponent.Location.DATA) {
            return SDCARD_PREFIX + path;
        }

        return null;
    }

    /**
     * 根据方法参数获取当前资源的地址
     *
     * @param context   保存当前的上下文
     * @param component 组件信息
     * @return 返回资源的地址，DATA位置时为组件目录 + /创建时间
     */
    public static String getPath(Context context, LightComponent component) {
        String path = getComponentPath(context, component);
        if (null == path) {
            return null;
        }

        // Only DATA copies get a subfolder named after the component's create time. ASSET paths
        // are returned unchanged.
        if (component.getLocation() == LightComponent.Location.DATA) {
            path += File.separator + String.valueOf(component.getCreateTime());
        }

        return path;
    }

    /**
     * 根据方法参数获取当前资源的地址
     *
     * @param context     保存当前的上下文
     * @param componentId 组件ID
     * @param type        类型
     * @param location    位置
     * @param timeStamp   时间戳
     * @return 返回资源的地址，DATA位置时为组件目录 + /时间戳
     */
    public static String getPath(Context context, String componentId, int type,
            LightComponent.Location location, long timeStamp) {
        // This follows the same rule with an explicit timestamp. For example, an H5 DATA component
        // with timestamp 1700 resolves to <files dir>/app_factory/h5_app/<id>/1700.
        String path = getComponentPath(context, componentId, type, location);
        if (path == null) {
            return null;
        }
        if (location == LightComponent.Location.DATA) {
            path += (File.separator + String.valueOf(timeStamp));
        }

        return path;
    }

    /**
     * 获取私有的数据地址
     * @param context 上下文(传入的application的context，不是activity的context)
     * @param componentId 组件ID
     * @param type 组件类型
     * @return 私有数据地址
     */
    public static String getPrivateDataPath(Context context,
            String componentId,int type) {
        LightComponent component =
                LightAppFactory.getInstance().getLightComponentList().getItem(componentId, type);
        return getPrivateDataPath(context, component);
    }

    /**
     * 获取Data路径
     * @param context 上下文(传入的application的context，不是activity的context)
     * @param component 组件信息
     * @return 数据路径
     */
    public static String getPrivateDataPath(Context context, LightComponent component) {
    	// The DATA location is used whatever the component's own location is. The folder is
    	// <id>/data under h5_app or react_app, and every timestamped version of that component
    	// shares it.
    	String path = getComponentPath(context, component.getComponentId(), 
    			component.getType(), LightComponent.Location.DATA);
        File privateDataDir = new File(path, "data");
        // mkdirs also creates missing parent folders. The path is returned whether or not mkdirs
        // succeeds.
        if (!privateDataDir.exists()) {
            privateDataDir.mkdirs();
        }

        return privateDataDir.getPath();
    }

    /**
     * 获取共有路径
     * @param context 上下文(传入的application的context，不是activity的context)
     * @return 共有路径
     */
    public static String getPublicPath(Context context) {
        // The folder is not created here. Callers get <files dir>/app_factory/public whether or
        // not it exists.
        String path = context.getFilesDir().getPath();
        path += File.separator + PUBLIC_DIRECTORY;
        return path;
    }
    
	/**
     * 验证文件类型，查找目录下的所有文件，返回文件列表
     * 
     * @param searchDirPath
     *            需要收选的目录
     * @return 文件列表
     */
    public static List<String> searchVerifyFile(String searchDirPath) {

        List<String> fileList = new ArrayList<String>();

        // Null or empty input returns an empty list. A non-empty path that is not a directory
        // throws IllegalArgumentException instead.
        if (TextUtils.isEmpty(searchDirPath)) {
            return fileList;
        }

        File dirFile = new File(searchDirPath);
        if (dirFile.isDirectory()) {

            // The filter applies to subdirectory names as well, so a folder it rejects is never
            // searched. Accepted subdirectories are searched recursively, and files from every
            // depth go into one flat list of full paths.
            String[] childFiles = dirFile.list(new VerifyFilenameFilter());
            for (String item : childFiles) {
                String filePath = searchDirPath + File.separator + item;
                File file = new File(filePath);
                if (file.isFile()) {
                    fileList.add(filePath);
                } else {
                    fileList.addAll(searchVerifyFile(filePath));
                }
            }
        } else {
            throw new IllegalArgumentException("Not a directory: " + searchDirPath);
        }

        return fileList;
    }


    /**
     * 获取组件路径
     * @param context 上下文(传入的application的context，不是activity的context)
     * @param compId 组件ID
     * @param compType 组件类型（0为H5，1为React）
     * @param location 位置
     * @return 组件路径
     */
    public static String getComponentPath(Context context, String compId, 
    		int compType, LightComponent.Location location){
    	// Per the parameter doc, type 0 is H5 and type 1 is React. Only H5 in DATA, React in ASSET
    	// and React in DATA are supported. Every other combination returns null, including H5 in
    	// ASSET and a null location.
    	String path = context.getFilesDir().getPath();
        if (compType == 0 && location == LightComponent.Location.DATA) {
            // h5放在 h5_app/组件ID 目录下
            path += File.separator + H5_APP_DIRECTORY;
            path += File.separator + compId;
        } else if (compType == 1 &&
                location == LightComponent.Location.ASSET) {
            path = REACT_APP_DIRECTORY;
        } else if (compType == 1 &&
                location == LightComponent.Location.DATA) {
            // React放在 react_app/组件ID 目录下
            path += File.separator + REACT_APP_DIRECTORY;
            path += File.separator + compId;
        } else {
            path = null;
        }

        return path;
    }
}
