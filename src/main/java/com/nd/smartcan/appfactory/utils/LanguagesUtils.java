/*
 * Reads a named JSON config file through JsonFileUtils and pulls language settings out of it: the
 * default language, groups of languages and the list of supported language names. getConfigJson
 * runs first, and the JSONObject it returns is then passed to the three readers. Each reader
 * catches JSONException and prints it rather than throwing.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguagesUtils {
    private static final String TAG = "LanguagesUtils";

    /**
     * 获得AppConfig中的config文件内容，即各种语言来源配置
     *
     * @param ctx             上下文
     * @param configFileName  配置文件名称
     * @return JSONObject  返回json对象
     */
    public static JSONObject getConfigJson(Context ctx, String configFileName) {
        // 检查参数是否正确
        if (ctx == null || configFileName == null ||
                configFileName.trim().length() == 0) {
            // Null input, or a file name that is blank after trimming, returns null. So do an
            // empty file and unparsable JSON, so a caller cannot tell these cases apart.
            Logger.w(TAG, "parse config.json 发现参数是空");
            return null;
        }
        // 获得配置文件中内容
        String configJosnContent = JsonFileUtils.getJosnFromFile(ctx, configFileName);

        if (configJosnContent == null || configJosnContent.trim().length() == 0) {
            Logger.w(TAG, "parse config.jsone 解析 " + configFileName + " 文件发现内容是空");
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(configJosnContent);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and jsonObject stays null, so
            // malformed content also returns null.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获得客户端默认语言
     *
     * @param configJsonObject  json对象
     * @return String   默认语言
     */
    public static String getLanguageDefault(JSONObject configJsonObject) {
        // Expects a shape like {"language_default":{"default":"en"}}, which yields "en"; on any
        // JSONException the trace is printed and null is returned.
        String default_string = null;
        try {
            JSONObject default_Obj = configJsonObject.getJSONObject("language_default");
            if (default_Obj == null) {
                Logger.w(TAG, "当前json对象不存在language_default字段");
                return null;
            } else {
                default_string = default_Obj.getString("default");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return default_string;
    }

    /**
     * 获得语言类别分组中内容
     *
     * @param configJsonObject  json对象
     * @return List<List<String>> 返回二维 语言类别分组集合
     */
    public static List<List<String>> getLanguageGroup(JSONObject configJsonObject) {
        // Each inner JSON array becomes one List, so {"language_group":[["zh-CN","en"],["ja"]]}
        // gives [[zh-CN, en], [ja]].
        List<List<String>> list_group = new ArrayList<List<String>>();
        try {
            JSONArray jsonArray = (JSONArray) configJsonObject.get("language_group");

            if (jsonArray == null) {
                Logger.w(TAG, "当前json对象不存在language_group字段");
                return null;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                List<String> list = new ArrayList<String>();
                JSONArray item = (JSONArray) jsonArray.get(i);
                for (int j = 0; j < item.length(); j++) {
                    String tempStr = item.getString(j);
                    list.add(tempStr);
                }
                list_group.add(list);
                Logger.i(TAG, "getLanguageGroup: current group:" + list.toString());
            }
        } catch (JSONException e) {
            // If a JSONException stops the loop, the groups already added are kept, so the
            // returned list can be partial rather than null.
            e.printStackTrace();
        }
        return list_group;
    }

    /**
     * 获得支持语言列表
     *
     * @param configJsonObject  json对象
     * @return List<String> 返回支持语言集合
     */
    public static List<String> getLanguageList(JSONObject configJsonObject) {
        List<String> list = new ArrayList<String>();
        // A null object returns null here, so a failed getConfigJson result can be passed straight
        // in.
        if (configJsonObject == null) {
            Logger.w(TAG, "parse config.jsone 转化jsonObject失败");
            return null;
        }
        try {
            JSONArray array = (JSONArray) configJsonObject.get("language_list");
            if (array == null) {
                Logger.w(TAG, "当前json对象不存在language_list字段");
                return null;
            }
            // Each element must be an object with a name string: [{"name":"en"},{"name":"zh-CN"}]
            // gives [en, zh-CN]. Names read before a JSONException stay in the returned list.
            for (int i = 0; i < array.length(); i++) {
                JSONObject subJson = array.getJSONObject(i);
                String name = subJson.getString("name");
                list.add(name);
                Logger.i(TAG, "parseConfig: languagelist name ==" + name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
