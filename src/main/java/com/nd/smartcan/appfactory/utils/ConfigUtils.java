/*
 * Static helpers for app configuration: they check a strategy for reading assets, filter parsed
 * JSON maps, read grouped property values, turn maps into JSON text, and work out which language
 * the app should use. The language helpers read environment objects from AppFactory.instance()
 * under the keys "language_list", "language_enable", "language_default" and "language_group".
 * Missing or malformed entries are skipped or give null. getEnableLanguageName tries
 * isEqualSystemDefaultLanguage, isLanguageSupported, getLanguageGroup and
 * getLanguageFromDefaultList as fallbacks in turn. updateResConfig maps an app language name to
 * its Android alias and applies it through setLocale. The class holds no state between calls.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nd.android.skin.loader.SkinManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 *  配置相关工具类
 */
public final class ConfigUtils {

    /** Log中TAG */
    private static final String TAG = "ConfigUtils";

    /**
     * 私有构造函数
     */
    private ConfigUtils() {};

    /**
     * 判断传入的读取assets文件夹的策略是否为有效类型
     * @param oldStrategy IGetAsertsStrategy
     * @param newStrategy IGetAsertsStrategy
     * @return true 策略有效，可以使用；false 策略无效，忽略
     */
    public static boolean checkIGetAsertsStrategy(IGetAsertsStrategy oldStrategy,IGetAsertsStrategy newStrategy){

        //参数非空判断
        if (null == newStrategy){
            // A null new strategy is always rejected, whatever the old one is.
            Logger.w(TAG,"设置的读取策略为空!!!");
            return false;
        }
        //取值方式非空判断
        String newup = newStrategy.getLocalConfig();
        // An empty getLocalConfig value also counts as invalid, so a strategy must name its config
        // to be accepted.
        if (TextUtils.isEmpty(newup)){
            Logger.w(TAG,"设置的读取策略为空!!!");
            return false;
        }

        //如果旧策略无效返回为有效适用性
        if (null != oldStrategy){
            // With no old strategy, any non-empty new one is accepted; otherwise it is rejected
            // only when both config values are equal, e.g. old "a" and new "a" give false, while
            // old "a" and new "b" give true.
            String oldup = oldStrategy.getLocalConfig();
            //新旧策略进行对比，如果一致没必要二次设置，策略无效。否则，策略有效。　
            if (TextUtils.equals(oldup,newup)){
                Logger.w(TAG,"读取assets文件夹策略相同,忽略 : "+oldup);
                return false;
            }
        }
        Logger.i(TAG,"读取assets文件夹策略有效 : "+newup);
        return true;
    }

    /**
     * 获取对应路径下的只有key-value的映射
     * @param map json映射的map
     * @return 只有key-value的map
     */
    public static HashMap<String, String> getAllSinglePro(Map<String, Object> map) {
        // Keeps only entries whose value is neither null nor a List and stores each value's
        // toString form, so a nested Map is kept as its string form.
        if (null == map || map == null) {
            return null;
        }
        Set<String> keys = map.keySet();
        // values is created only on the first kept entry, so an empty map, or one whose values are
        // all null or Lists, returns null rather than an empty map.
        HashMap<String, String> values = null;
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                Object object = map.get(key);
                if (object != null) {
                    if (!(object instanceof List)) {
                        if (values == null) {
                            values = new HashMap<>();
                        }
                        values.put(key, object.toString());
                    }
                }
            }
        }
        return values;

    }

    /**
     * 获取对应路径下的只有key-value的映射
     * @param map json映射的map
     * @return 只有key-value的map
     */
    public static Map<String, Object> getAllSingleProWithObject(Map<String, Object> map) {
        // Same filtering as getAllSinglePro, but values keep their original objects instead of
        // strings; a map with no kept entries again returns null.
        if (null == map || map == null) {
            return null;
        }
        Set<String> keys = map.keySet();
        Map<String, Object> values = null;
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                Object object = map.get(key);
                if (object != null) {
                    if (!(object instanceof List)) {
                        if (values == null) {
                            values = new HashMap<>();
                        }
                        values.put(key, object);
                    }
                }
            }
        }
        return values;

    }

    /**
     * 获取语言环境配置列表
     * @param languageList 语言列表HashMap
     * @param defaultLanguage 默认  获取方法 ConfigUtils.getCurrentSystemLanguage(false)
     * @return componentEntries
     */
    public static List<ComponentEntry> getComponentEntries(HashMap<String, List<ComponentEntry>> languageList, String defaultLanguage) {

        List<ComponentEntry> componentEntries = null;

        // A null or empty language map, or a blank language, returns null before any lookup.
        if (null == languageList || languageList.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(defaultLanguage)) {
            return null;
        }

        // 读取语言环境为defaultLanguage对应List<ComponentEntry>
        componentEntries = languageList.get(defaultLanguage);
        // Fallback order is the requested language, then "zh-CN", then "en"; e.g. for "fr" missing
        // and "zh-CN" present, the zh-CN list is returned, and a present but empty list counts as
        // missing.
        if (null == componentEntries || componentEntries.isEmpty()) {
            // 当前系统语言环境没有对应的，默认读取中文简体
            String simpleChinese = "zh-CN";
            componentEntries = languageList.get(simpleChinese);
            if (null == componentEntries || componentEntries.isEmpty()) {
                // 防止简体中文也没有,如果还是为空再读取英文
                String english = "en";
                componentEntries = languageList.get(english);
                // The last step takes whichever list the map's value iterator yields first,
                // without checking it, so the result can still be empty or null.
                if (null == componentEntries || componentEntries.isEmpty()) {
                    // 如果组件仓库中没有基本语言环境，可以随便取一个
                    componentEntries = languageList.values().iterator().next();
                }
            }
        }
        return componentEntries;
    }

    /**
     * 获取当前系统语言
     * @param needSuffix 若需要地区（如中国返回CN）后缀，为true，否则，为false
     * @return 系统语言
     */
    public static String getCurrentSystemLanguage(boolean needSuffix) {
        String language;
        // On API 24 and above the parts come from AppFactory's getLang and getCountry; below that
        // they come from the JVM default Locale. With needSuffix they are joined by a hyphen, e.g.
        // "zh" and "CN" give "zh-CN". Only the older branch logs the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (needSuffix) {
                language = AppFactory.instance().getLang() + "-" + AppFactory.instance().getCountry();
            } else {
                language = AppFactory.instance().getLang();
            }
        } else {
            if (needSuffix) {
                language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            } else {
                language = Locale.getDefault().getLanguage();
            }
            Logger.i(TAG, "当前系统默认语言环境为 " + language);
        }
        return language;
    }

    /**
     * 获取name所对应的display映射Map
     * @param names 字段列表
     * @return 所有指定字段的display映射列表
     */
    public static Map<String, Object> getDisplays(ArrayList<String> names) {
        // Scans the "language_list" entries, each expected to be a HashMap with String "name" and
        // "display". It maps name to display for every name found in the given list. The result is
        // never null: malformed entries are skipped, and an exception, including a null names
        // list, leaves the map as filled so far.
        Object object = AppFactory.instance().getEnvironmentObject(("language_list"));
        Map<String, Object> displays = new HashMap<>();
        if (null != object &&  object instanceof ArrayList) {
            try {
                ArrayList list = (ArrayList) object;
                if (null != list) {
                    for (int j = 0; j < list.size(); j++) {
                        Object element = list.get(j);
                        if (null == element || !(element instanceof HashMap)) {
                            continue;
                        }
                        HashMap item = (HashMap) element;
                        Object name = item.get("name");
                        Object display = item.get("display");

                        // 过滤判断是否是所需语言
                        if (null == name || !(name instanceof String)) {
                            continue;
                        }

                        if (null == display || !(display instanceof String)) {
                            continue;
                        }

                        if (!names.contains(name)) {
                            continue;
                        }

                        displays.put(name.toString(), display.toString());
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, "Exception : " + e.getMessage());
            }
        }
        return displays;
    }

    /**
     * 获取应用可接受的语言环境接口
     *
     * @param inputLanguageName 语言环境缩写
     * @return 可接受的语言环境
     */
    public static String getEnableLanguageName(String inputLanguageName) {
        Logger.i(TAG, "获取应用可接受的语言环境 入参 = " + inputLanguageName);
        String languageName = null;
        // Only the literal "default" starts the resolution; any other input skips straight to the
        // end and is returned unchanged.
        if (TextUtils.equals(inputLanguageName, "default")) {
            // 当分组未定义时，根据当前系统语言返回最接近的语言代码
            Object object = AppFactory.instance().getEnvironmentObject(("language_list"));

            // First fallback: find a "language_list" entry whose alias.android matches the current
            // system language, and return its name if that name is in "language_enable".
            if (null != object && object instanceof ArrayList) {
                try {
                    ArrayList list = (ArrayList) object;
                    for (int j = 0; j < list.size(); j++) {
                        Object element = list.get(j);
                        if (null == element || !(element instanceof HashMap)) {
                            continue;
                        }
                        HashMap item = (HashMap) element;

                        // 获取语言的别名
                        Object alias = item.get("alias");
                        if (null == alias || !(alias instanceof HashMap)) {
                            continue;
                        }

                        // 限定的别名包含android
                        Object android = ((HashMap) alias).get("android");
                        if (null == android || !(android instanceof String)) {
                            continue;
                        }

                        // 若该语言环境为系统环境
                        if (isEqualSystemDefaultLanguage(android.toString()) ) {
                            // 取出list中的name，表示该语言环境（如：zh-CN）
                            languageName = item.get("name").toString();
                            // languageName keeps the matched name even when it is not supported,
                            // so the group and base-code fallbacks below start from it. An entry
                            // without "name" throws here, and the catch below ends the scan.
                            if (isLanguageSupported(languageName)) {
                                Logger.i(TAG, "获取应用可接受的语言环境 返回 = " + languageName);
                                return languageName;
                            }
                        }
                    }

                } catch (Exception e) {
                    Logger.w(TAG, "exception : " + e.getMessage());
                }
            }

            // 若系统有默认语言环境，取到接口返回值，此时返回当前语言的分组中最接近的语言环境
            if (!TextUtils.isEmpty(languageName)) {

                // Second fallback: return the first supported member of the language group that
                // contains the matched name, in group order.
                List<String> languageGroup = getLanguageGroup(languageName);
                if (null != languageGroup && languageGroup.size() > 0) {
                    for (int k = 0; k < languageGroup.size() ; k++) {
                        String temp = languageGroup.get(k);
                        if (isLanguageSupported(temp)) {
                            Logger.i(TAG, "获取应用可接受的语言环境 返回 = " + temp);
                            return temp;
                        }
                    }
                }

                // 若没有指定的语言环境，返回语言code，如zh-HK 返回 zh-CN
                String languageCode = languageName;
                // Third fallback: strip the region, e.g. "zh-HK" becomes "zh", and return whatever
                // "language_default" maps that base code to, without checking support.
                if (languageCode.contains("-")) {
                    languageCode = languageCode.split("-")[0];
                }
                String languageInResCode = getLanguageFromDefaultList(languageCode);
                if (!TextUtils.isEmpty(languageInResCode)) {
                    Logger.i(TAG, "获取应用可接受的语言环境 返回 = " + languageInResCode);
                    return languageInResCode;
                }
            }

            // Next fallback: the value stored under "default" in "language_default", used only if
            // it is in "language_enable".
            languageName = getLanguageFromDefaultList("default");
            if (isLanguageSupported(languageName)) {
                Logger.i(TAG, "获取应用可接受的语言环境 返回 = " + languageName);
                return languageName;
            }

            // 系统语言和默认语言，都不在支持的语言列表中
            // 乱取一个支持的语言返回
            object = AppFactory.instance().getEnvironmentObject(("language_enable"));
            // Last resort: the first element of "language_enable" if it is a String; an empty list
            // throws inside the try and is only logged.
            if (null != object && object instanceof ArrayList) {
                try {
                ArrayList list = (ArrayList) object;
                    Object value = list.get(0);
                    if (null != value && value instanceof String) {
                       languageName = value.toString();
                        Logger.i(TAG, "获取应用可接受的语言环境 返回 = " + languageName);
                        return languageName;
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "Exception : " + e.getMessage());
                }
            }


        }
        // If every fallback failed, languageName may still hold the last value tried, such as an
        // unsupported "default" mapping, and that is returned. The input is returned only when
        // nothing was found at all.
        if (null == languageName) {
            languageName = inputLanguageName;
        }
        Logger.i(TAG, "获取应用可接受的语言环境 返回 = " + languageName);
        return languageName;
    }

    /**
     * 获取多层数据的某一属性的大小
     * @param propertyData 属性映射集合
     * @param key 获取根对应的条目coutKey = uiconf.data_contents
     * @return 属性条目的大小
     */
    public static int getGroupItemCount(Map<String,Object> propertyData,String key,String configId){

        // Returns the size of the List stored under key. It returns 0 when the map is null, the
        // key is empty, or the value is missing or not a List.
        if (isProEmpty(propertyData,key,configId)){
            return 0;
        }

        Object group = propertyData.get(key);
        int size = 0;
        if (null != group && group instanceof List<?>) {
            size = ((List) group).size();
        }
        return size;
    }

    /**
     * 根据语言 返回Android的仓库中映射真实的语言
     * @param language 映射
     * @return  real language
     */
    public static String getLanguageFromDefaultList(String language) {
        // Maps a language code through the "language_default" map. It returns null when the map is
        // absent, the key is missing, or the value is not a String.
        Object object = AppFactory.instance().getEnvironmentObject(("language_default"));
        if (null != object && object instanceof HashMap) {
            Object languageObject = ((HashMap) object).get(language);
            if (null != languageObject && languageObject instanceof String) {
                return languageObject.toString();
            }
        }
        return null;
    }


    /**
     * 根据字段获取该字段对应的语言分组
     * @param languageField 语言字段
     * @return        languageField对应的分组
     */
    public static List<String> getLanguageGroup(String languageField) {
        // Returns the first inner list of "language_group" that contains languageField, so a
        // language listed in two groups resolves to the earlier one.
        Object object = AppFactory.instance().getEnvironmentObject("language_group");

        if (null != object && object instanceof ArrayList) {
            try {
                ArrayList<ArrayList<String>> list = (ArrayList) object;
                for (int i = 0; i < list.size(); i++) {
                    ArrayList<String> language = list.get(i);
                    if (language.contains(languageField)) {
                        return language;

                    }
                }
            } catch (Exception e) {
                // A non-list or null inner element throws when it is read or searched; the catch
                // logs it and the method returns null without checking later groups.
                Logger.w(TAG, "Exception : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取分组中指定下标条目的属性值
     * @param propertyData 属性映射集合
     * @param key 分组名称
     * @param index 条目下标
     * @param propertyName 属性名称
     * @param configId 配置id
     * @return 属性值，不存在时为null
     */
    public static Object getPropertyObject(Map<String, Object> propertyData, String key, int index, String propertyName, String configId) {


        // The emptiness check is done on propertyName with the map; key is checked separately just
        // below, and configId is used only for logging.
        if (isProEmpty(propertyData, propertyName, configId)) {
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Object object = propertyData.get(key);
        if (null != object && object instanceof List<?>) {
            List<Map<String, Object>> group = (List) object;
            if (null != group) {
                int size = group.size();
                // Only indexes from 0 to size-1 are read. An out-of-range index, e.g. 3 on a
                // 3-item group, is logged and gives null, as does an item that is not a Map.
                if (index >= 0 && index < size) {
                    Object obj = group.get(index);
                    if (null != obj && obj instanceof Map) {
                        Map<String, Object> groupItem = (Map) obj;
                        if (null != groupItem) {
                            return groupItem.get(propertyName) != null ? groupItem.get(propertyName) : null;
                        }
                    }
                } else {
                    Logger.w("ConfigBean", "configId is " + configId + "groupName=" + key + "index=" + index + " group size is " + size);
                }
            }
        }
        return null;
    }

    /**
     * 判断传入的语言环境是否一系统环境一致
     * @param language 语言环境
     * @return true 一致    false 不一致
     */
    public static boolean isEqualSystemDefaultLanguage(String language) {
        Logger.i(TAG, "判断所选语言是否与系统当前语言相同 language = " + language);
        if (!TextUtils.isEmpty(language)) {

            // The comparison uses the same detail as the input: "zh-CN" is compared with language
            // and country, "zh" with the bare language code, so "zh" matches a zh-TW system too.
            String defaultCurrent = getCurrentSystemLanguage(language.contains("-"));
            if (TextUtils.equals(language, defaultCurrent)) {
                Logger.i(TAG, "所选语言与系统当前语言相同");
                return true;
            }
        }
        Logger.i(TAG, "所选语言与系统当前语言不相同");
        return false;
    }

    /**
     * 判断应用是否支持该语言
     * @param languageName 语言
     * @return true 支持 false 不支持
     */
    public static boolean isLanguageSupported(String languageName) {
        Logger.i(TAG, "判断应用是否支持该语言 languageName = " + languageName);
        // Linear search for an exact, case-sensitive string match in "language_enable". Empty
        // input, a missing list or non-String elements never match.
        if (!TextUtils.isEmpty(languageName)) {
            Object object = AppFactory.instance().getEnvironmentObject("language_enable");
            if (null != object && object instanceof ArrayList) {
                try {
                    ArrayList enableLanguages = (ArrayList) object;
                    for (int i = 0; i < enableLanguages.size(); i++) {
                        Object object1 = enableLanguages.get(i);
                        if (null != object1 && object1 instanceof String) {
                            String one = object1.toString();
                            if (TextUtils.equals(languageName, one)) {
                                Logger.i(TAG, "应用支持该语言");
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "Exception : " + e.getMessage());
                }
            }
        }
        Logger.i(TAG, "应用不支持该语言");
        return false;
    }

    /**
     * 判断属性名和属性值是否为空,如为空需返回控制
     */
    public static boolean isProEmpty(Map<String, Object> propertyData, String propertyName, String configId) {


        // An empty name or a null map counts as empty, and configId is logged so the caller can
        // trace which configuration failed.
        if (TextUtils.isEmpty(propertyName) || (null == propertyData)) {
            Logger.w("ConfigBean", "configId is " + configId + "key=" + propertyName + "propertyData is null" + (propertyData == null));

            return true;
        }
        return false;
    }

    /**
     * 是否是正式版本
     * @param context 全局上下文句柄
     * @return true 正式版本
     */
    public static boolean isRelease(Context context) {
        // Counts as release when the app's ApplicationInfo flags lack FLAG_DEBUGGABLE, which
        // follows the build's debuggable setting and not a version name.
        return 0 == (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    /**
     * 解析压缩包中的配置json文件
     * @param context 全局上下文句柄
     * @param url 配置文件路径
     * @param isFileExist 配置文件是否存在，如果存在，则读取可以在本地的配置文件，否则，则读取可以在线的配置文件。
     * @return 该json文件的java映射集合
     */
    public static Map<String, Object> parseAllConfig(Context context, String url, boolean isFileExist) {
        // A null context or an empty url returns null before any read.
        if (null == context || TextUtils.isEmpty(url)) {
            Logger.e(TAG, "请检查上下文句柄是否为空，或者文件名称是否为空 ConfigUtils=[" + url + "]");
            return null;
        }

        String json;
            // isFileExist chooses the source: a local file through getJosnFromFile, otherwise
            // getJsonStringFromHttpOrLocal, which takes only the url.
            if (isFileExist) {
            json = JsonFileUtils.getJosnFromFile(context, url);
            } else {
            json = JsonFileUtils.getJsonStringFromHttpOrLocal(url);
            }

        // Empty content returns null instead of being handed to the JSON parser.
        if (TextUtils.isEmpty(json)) {
            Logger.e(TAG, "文件[" + url + "] 中内容是否为空-----");
            return null;
        }
        return new Json2Std(json).getResultMap();
    }

    /**
     * 根据设置当前的语言环境
     * @param configuration  Configuration
     * @param locale  Locale
     * @param resources  Resources
     * @param dm DisplayMetrics
     */
    private static void setLocale(Configuration configuration, Locale locale,Resources resources, DisplayMetrics dm) {
        // On API 25 and above the locale is applied through SkinManager. Below that it is written
        // into the Configuration passed in and pushed with updateConfiguration, using setLocale on
        // API 24 and the public locale field on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // 通过 skin-loader 设置应用的本地语言环境
            SkinManager.getInstance().setAppLocale(locale);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, dm);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, dm);
        }
    }

    /**
     * 将Map转换为json字符串
     *
     * @param map
     *            map映射
     * @param nullPro
     *            为空情况下的数值
     * @return json字符串
     */
    public static String toJsonString(Map<String, Object> map,
                                      String nullPro) {
        // A null or empty map returns nullPro unchanged; if JsonUtils throws IOException, nullPro
        // is also returned, since it is replaced only on success.
        if (null == map || map.size() == 0) {
            return nullPro;
        }

        try {
            nullPro = JsonUtils.map2jsonStr(map);
        }
        catch (IOException e) {
            Logger.w("ConfigUtils", "toJsonString()方法转换异常");
        }
        return nullPro;
    }

    /**
     * 将Map转换为json字符串
     *
     * @param strBuilder
     *            StringBuilder
     * @param map
     *            map映射
     * @param null_str
     *            为空情况下的数值
     * @param null_title
     *            title 为空情况下的数值
     */
    @Deprecated
    public static void toJsonString(StringBuilder strBuilder, Map<String, Object> map, String null_str, String null_title) {
        // Appends a hand-built JSON object in recursion with itself. String, Boolean, Integer,
        // Long, Double and Float values are all written as quoted strings. Null values are written
        // as the raw null_title, Maps are written in nested calls, and Lists as arrays whose items
        // are each written as a map.
        if (null == strBuilder) {
            return;
        }

        // An empty or null nested map writes null_str in place of an object, e.g. {"a":null_str}.
        if (null == map || map.size() == 0) {
            strBuilder.append(null_str);
            return;
        }

        Set<String> keys = map.keySet();
        if (keys.size() > 0) {
            strBuilder.append("{");
            for (Object key : keys) {
                Object object = map.get(key);
                if (object == null) {
                    strBuilder.append("\"" + key + "\":" + null_title);

                } else if (object instanceof String) {
                    strBuilder.append("\"" + key + "\":" + "\"" + object.toString() + "\"");

                } else if (object instanceof Boolean) {
                    strBuilder.append("\"" + key + "\":" + "\"" + object + "\"");

                } else if (object instanceof Integer) {
                    strBuilder.append("\"" + key + "\":" + "\"" + object + "\"");

                } else if (object instanceof Long) {
                    strBuilder.append("\"" + key + "\":" + "\"" + object + "\"");

                } else if (object instanceof Double) {
                    strBuilder.append("\"" + key + "\":" + "\"" + object + "\"");

                } else if (object instanceof Float) {
                    strBuilder.append("\"" + key + "\":" + "\"" + object + "\"");

                } else if (object instanceof Map) {
                    Map<String, Object> map2 = (Map<String, Object>) object;
                    strBuilder.append("\"" + key + "\":");
                    toJsonString(strBuilder, map2, null_str, null_title);
                } else if (object instanceof List) {
                    strBuilder.append("\"" + key + "\":");
                    List<HashMap> list = (List<HashMap>) object;
                    // Each item is followed by a comma; isFirst records that at least one was
                    // written so the trailing comma is removed, and an empty list becomes [].
                    strBuilder.append("[");
                    Boolean isFirst = false;
                    for (HashMap item : list) {
                        toJsonString(strBuilder, item, null_str, null_title);
                        strBuilder.append(",");
                        isFirst = true;
                    }
                    if (isFirst) {
                        strBuilder.deleteCharAt(strBuilder.length() - 1);
                    }
                    strBuilder.append("]");
                }
                // Every entry ends with a comma, and the last one is deleted before the closing
                // brace, e.g. {"a":"1","b":"true"}.
                strBuilder.append(",");
            }
            strBuilder.deleteCharAt(strBuilder.length() - 1);
            strBuilder.append("}");
        }
    }

    /**
     *  当语言切换时，改变res语言资源
     * @param context Context
     * @param key 需要保存的语言
     */
    @SuppressWarnings("deprecation")
    public static void updateResConfig(Context context, String key) {
        Logger.i(TAG, "切换应用内res语言资源 env = " + key);
        // A null context or blank key logs a warning and leaves the current resource locale
        // unchanged.
        if (null == context) {
            Logger.w(TAG, "updateResConfig : context is null");
            return;
        }

        if (TextUtils.isEmpty(key)) {
            Logger.w(TAG, "updateResConfig : env is null");
            return;
        }

        Resources resources = context.getResources();

        // This is the Resources' own Configuration, so setLocale changes it in place before
        // updating.
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // key is an app language name; it is turned into the Android alias from "language_list",
        // e.g. a name whose alias.android is "zh-CN" leads to Locale("zh", "CN").
        String keyInResCode = getAndroidLanguageFromLanguageList(key);

        Logger.i(TAG, "切换应用内res语言资源 androidLanguage = " + keyInResCode);

        Locale locale = null;
        
        // A blank or unknown alias falls back to the JVM default Locale. An alias with a hyphen
        // but an empty part leaves locale null, and that null is still passed to setLocale.
        if (null != keyInResCode && !TextUtils.isEmpty(keyInResCode.trim())) {
            String languageCode =  keyInResCode.trim();
            if (languageCode.contains("-")) {
                String[] languages = languageCode.split("-");
                if (languages.length > 1) {
                    String mLanguage = languages[0];
                    String mCountry = languages[1];
                    if (!TextUtils.isEmpty(mLanguage) && !TextUtils.isEmpty(mCountry)) {
                        locale = new Locale(mLanguage, mCountry);
                    }
                }
            } else {
                locale = new Locale(languageCode);
            }
        } else {
            locale = Locale.getDefault();
        }

        // 根据设置当前的环境语言
        setLocale(configuration, locale, resources, dm);
    }

    /**
     * 根据 key 获取Android对应的语言别名
     * @param androidLanguage key 需要设置的环境代号描述
     * @return android语言环境别名
     */
    public static String getAndroidLanguageFromLanguageList(String androidLanguage) {
        // Finds the "language_list" entry whose "name" equals the argument and returns its
        // alias.android string. Entries without a String alias.android are skipped before the name
        // is compared, the first match wins, and no match or an exception returns null.
        Object object = AppFactory.instance().getEnvironmentObject("language_list");


        if (null != object && object instanceof ArrayList) {
            try {
                ArrayList list = (ArrayList) object;

                for (int j = 0; j < list.size(); j++) {
                    Object element = list.get(j);
                    if (null == element || !(element instanceof HashMap)) {
                        continue;
                    }
                    HashMap item = (HashMap) element;

                    // 获取语言的别名
                    Object alias = item.get("alias");
                    if (null == alias || !(alias instanceof HashMap)) {
                        continue;
                    }

                    // 限定的别名包含android
                    Object android = ((HashMap) alias).get("android");
                    if (null == android || !(android instanceof String)) {
                        continue;
                    }


                    Object value = item.get("name");

                    // 比对传过来的key 是否在此处
                    if (null != value && value instanceof String) {
                        if (TextUtils.equals(value.toString(), androidLanguage)) {
                            Object languge = ((HashMap) alias).get("android");
                            if (null != languge && languge instanceof String) {
                                return languge.toString();
                            }
                        }
                    }


                }

            } catch (Exception e) {

                Logger.w(TAG, "Exception : " + e.getMessage());
            }
        }
        return null;
    }
}
