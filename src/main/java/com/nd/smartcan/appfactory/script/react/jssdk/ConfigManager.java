/*
 * Exposes to scripts, as the module named config, a lookup that passes the params' key field to
 * the app-wide config manager. A missing key is passed on as an empty string by optString.
 */
package com.nd.smartcan.appfactory.script.react.jssdk;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * js 模块 config：读取组件的配置属性
 */
public class ConfigManager implements IJsModule {
    @Override
    public String getEntryName() {
        return "config";
    }

    public String getEnvironment(INativeContext context, JSONObject param) {
        return AppFactory.instance().getConfigManager().getEnvironment(param.optString("key"));
    }
}
