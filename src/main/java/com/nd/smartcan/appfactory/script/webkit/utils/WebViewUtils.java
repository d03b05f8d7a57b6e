/*
 * Static helpers that turn page protocol addresses into loadable URLs and extract component ids.
 * One reads the directory that follows the shared storage path, and one rewrites local and online
 * addresses before putting them into a WebViewActivity intent. The remaining helpers check
 * external storage and asset presence, and split namespace.name ids.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.nd.smartcan.appfactory.vm.PageUri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * webview 页面地址的解析
 */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    /**
     * 文件存储目录（.../app_factory/h5_app/组件id/...）下的地址所属的组件id；不在其中时为 null
     */
    public static String getComponentIdByUrl(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf(WebViewConst.FILE_STORAGE_RELATIVE_PATH);
        if (index < 0) {
            return null;
        }
        // Leading separators are skipped. For example, with P as the storage path,
        // .../P/com.x.app/index.html gives com.x.app, and .../P/ gives null.
        String rest = url.substring(index + WebViewConst.FILE_STORAGE_RELATIVE_PATH.length());
        while (rest.startsWith(File.separator)) {
            rest = rest.substring(1);
        }
        int end = rest.indexOf(File.separator);
        String id = end < 0 ? rest : rest.substring(0, end);
        return id.length() == 0 ? null : id;
    }

    /**
     * 把页面地址放进打开 WebViewActivity 的 intent；local 协议指向组件在 assets 中的 h5 目录
     */
    public static boolean setStartIntentExtra(Context context, PageUri page, Intent intent) {
        if (page == null || page.getPageUrl() == null) {
            return false;
        }
        String url = page.getPageUrl();
        String protocol = page.getProtocol();
        if ("local".equals(protocol)) {
            url = "file:///android_asset/" + WebViewConst.FILE_STORAGE_RELATIVE_PATH + File.separator
                    + url.substring(url.indexOf("://") + 3);
        } else if ("online".equals(protocol)) {
            url = "http" + url.substring(url.indexOf("://"));
        }
        intent.putExtra(WebViewConst.KEY_URL, url);
        intent.putExtra(WebViewConst.COMPONENT_ID, page.getPlugin());
        return true;
    }

    /**
     * 外部存储根目录；未挂载时为 null
     */
    public static String getSdPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * assets 中是否有这个文件
     */
    public static boolean isAssetFile(Context context, String path) {
        if (context == null || path == null) {
            return false;
        }
        String assetPath = path;
        // The query string is cut off before opening, so index.html?v=2 checks index.html.
        int query = assetPath.indexOf('?');
        if (query >= 0) {
            assetPath = assetPath.substring(0, query);
        }
        // Opening the asset is the existence check itself. try-with-resources closes the stream,
        // and any IOException means the file is absent.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 组件 id（命名空间.名字）中的命名空间
     */
    public static String getNameSpaceByComId(String comId) {
        // Splits at the last dot: com.x.app gives com.x here and app from getNameByComId. Without
        // a dot, both helpers return the id unchanged, and null stays null.
        int dot = comId == null ? -1 : comId.lastIndexOf('.');
        return dot < 0 ? comId : comId.substring(0, dot);
    }

    /**
     * 组件 id（命名空间.名字）中的名字
     */
    public static String getNameByComId(String comId) {
        int dot = comId == null ? -1 : comId.lastIndexOf('.');
        return dot < 0 ? comId : comId.substring(dot + 1);
    }
}
