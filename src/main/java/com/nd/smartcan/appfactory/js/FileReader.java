/*
 * JS module "FileReader" whose async read returns a text file's content to the calling component.
 * It checks that path_type and path are present, that the caller is a React Native NativeContext
 * and that the path cannot climb above its base. It then picks either the public directory or the
 * component's private directory. Files are read from disk, or from assets for a private component
 * not located in DATA, and the UTF-8 text is sent through success; every failure calls fail.
 */
package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * fileReader.read(path_type, path)
 * 读取文件内容
 */
public class FileReader implements IJsModule {
    @JsMethod(sync = false)
    public void read(INativeContext context, JSONObject paramsJson) {

        String pathType = paramsJson.optString("path_type");
        String path = paramsJson.optString("path");

        if (TextUtils.isEmpty(pathType) || TextUtils.isEmpty(path)) {
            context.fail("");
            return;
        }

        if (!(context instanceof NativeContext)) {
            context.fail("暂时不支持WebView调用");
            return;
        }

        if (!isWithinBase(path)) {
            context.fail("");
            return;
        }

        // type and componentId identify the calling component; the component is only required for
        // the "private" path type.
        int type = (Integer) context.getValue("type");
        String componentId = (String) context.getValue("componentId");

        Context appContext = context.getContext();

        LightComponent component = LightAppFactory.getInstance().getLightComponentList()
                .getItem(componentId, type);
        String basePath;
        if (pathType.equalsIgnoreCase("public")) {
            basePath = Path.getPublicPath(appContext);
        } else if (pathType.equalsIgnoreCase("private")) {
            if (component == null) {
                context.fail("");
                return;
            }
            basePath = Path.getPath(appContext, component);
        } else {
            context.fail("");
            return;
        }

        // 拼接完整的路径
        String fullPath = basePath + (path.startsWith(File.separator) ? path : (File.separator + path));

        String content;
        InputStream is = null;
        try {
            // A public path is always read from the file system; a private one is read from disk
            // only for a DATA component, otherwise from assets.
            if (pathType.equalsIgnoreCase("public")
                    || component.getLocation() == LightComponent.Location.DATA) {
                is = FileUtils.openInputStream(new File(fullPath));
            } else {
                is = appContext.getAssets().open(fullPath);
            }

            content = IOUtils.toString(is, Charsets.toCharset(Charsets.UTF_8));
        } catch (IOException e) {
            context.fail("");
            return;
        } finally {
            // closeQuietly also covers the case where opening failed and is is still null.
            IOUtils.closeQuietly(is);
        }

        context.success(content);
    }

    /**
     * Tracks directory depth across "/" segments, skipping empty and "." ones; "a/../b" goes 1, 0,
     * 1 and passes, while "../x" or "a/../../b" drop below zero and fail.
     */
    private static boolean isWithinBase(String relativePath) {
        int depth = 0;
        for (String segment : relativePath.split("/")) {
            if (segment.isEmpty() || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment)) {
                depth--;
                if (depth < 0) {
                    return false;
                }
            } else {
                depth++;
            }
        }
        return true;
    }

    @Override
    public String getEntryName() {
        return "FileReader";
    }
}
