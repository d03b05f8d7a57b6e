/*
 * JS module "lang" that returns the raw i18n JSON text of a component for the current app
 * language. getLanguage maps the app language type to an enabled language name, defaulting to
 * zh-CN, and looks up the component with type 1. It stores the component's i18n folder in
 * langFolderPath, asks getMatchLanguage for the best available language file, then reads it from
 * assets or the data directory by the component's location. getMatchLanguage falls back from the
 * exact language, to a group containing it, to the configured default, and finally to "default".
 * Because isLocalLangExist reads the instance field langFolderPath, that folder must be set before
 * getMatchLanguage is called.
 */
package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.internal.Files;
import com.nd.android.react.wrapper.NativeContext;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.LanguagesUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/*
普通用户获取当前选定语言下的i18n文件
input:
    componentId: 组件id
output: 字符串（未使用JSON处理器解析）
 */
public class Language implements IJsModule {

    /**
     * Asset path of the app config that lists languages, language groups and the default language.
     */
    private static final String CONFIG_PATH = "app_factory/app/config.json";
    private static final String DEFAULT_TYPE = "default";
    private static final String DEFAULT_LANG_TYPE = "zh-CN";
    private static final String I18N = "i18n";
    private static final String JSON_SUFFIX = ".json";
    /**
     * Both are set by getLanguage; langFolderPath is read by isLocalLangExist during matching.
     */
    private String langFilePath = null;
    private String langFolderPath = null;

    /**
     * Existence is judged by whether the asset can be opened; any IOException means it is missing.
     */
    private boolean isAssetFileExists(Context context, String filePath) {
        boolean exist = true;
        InputStream in = null;
        try {
            in = context.getAssets().open(filePath);
        } catch (IOException e) {
            exist = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return exist;
    }

    private boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Checks "<langFolderPath>/<language>.json", for example ".../i18n/en.json", on disk for DATA
     * or in assets for ASSET; other locations, such as ONLINE, always give false.
     */
    private boolean isLocalLangExist(Context context, String language, LightComponent.Location location) {

        String filePath = language + JSON_SUFFIX;
        filePath = langFolderPath + File.separator + filePath;

        if (location == LightComponent.Location.DATA) {
            return isFileExists(filePath);
        } else if (location == LightComponent.Location.ASSET) {
            return isAssetFileExists(context, filePath);
        } else {
            Logger.w(Language.class, "Should not be here!!, Location must local");
            return false;
        }

    }


    private String readAssetFile(Context context, String filePath) {
        return JsonFileUtils.getJosnFromFile(context, filePath);
    }

    private String readFile(String fileName) throws IOException {
        File file = new File(fileName);
        byte[] fileContent = Files.toByteArray(file);
        String fileString = new String(fileContent, "UTF-8");
        return fileString;
    }

    @JsMethod(sync = false)
    public void getLanguage(NativeContext context, JSONObject paramsJson) {

        String currrentLangType = AppFactory.instance().getAppLanguageType();

        Logger.i(Language.class, "current app language type is " + ConfigUtils.getEnableLanguageName(currrentLangType));

        String langType = null;
        // An empty enabled name for the current type falls back to zh-CN.
        if (TextUtils.isEmpty(ConfigUtils.getEnableLanguageName(currrentLangType))) {
            Logger.w(Language.class, "Could not get language type, use default zh-cn");
            langType = DEFAULT_LANG_TYPE;
        } else {
            langType = ConfigUtils.getEnableLanguageName(currrentLangType);
        }


        String componentId = (String) context.getValue("component_id");

        // The component is always looked up with type 1.
        LightComponent lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, 1);
        if (lightComponent == null) {
            context.fail(ProtocolUtils.getErrorMessage(false, "Could not get lightComponent, componentId:" + componentId));
            return;
        }

        String lightPath = Path.getPath(context.getContext(), lightComponent);


        // Has to come before getMatchLanguage, because its file checks are built from this folder.
        langFolderPath = lightPath + File.separator + I18N;

        langType = getMatchLanguage(context.getContext(), langType, lightComponent.getLocation());
        Logger.d(Language.class, "getMatchLanguage " + langType);

        // For example, lightPath "/p" and langType "en" give "/p/i18n/en.json"; a null match
        // becomes "null.json", and the existence check below then normally fails.
        langFilePath = lightPath + File.separator + I18N + File.separator + langType + JSON_SUFFIX;
        String langFileLocation = langFilePath;

        Logger.i(Language.class, "The lang locate is: " + langFileLocation);

        String finalString = null;

        if (lightComponent.getLocation() == LightComponent.Location.ASSET) {
            Logger.i(Language.class, "getLanguage: Location ASSET");
            if (!isAssetFileExists(context.getContext(), langFilePath)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "can not find the language file in the asset folder"));
                return;
            }

            finalString = readAssetFile(context.getContext(), langFilePath);
            if (finalString == null) {
                context.fail(ProtocolUtils.getErrorMessage(false, "failed to get language file content"));
                return;
            }
            Logger.i(Language.class, "getLanguage: final string " + finalString);
            context.success(finalString);
            return;
        } else if (lightComponent.getLocation() == LightComponent.Location.DATA) {
            Logger.i(Language.class, "getLanguage: Location DATA");
            if (!isFileExists(langFilePath)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "can not find the language file in the data folder"));
                return;
            }
            finalString = Tools.getFileString(langFilePath);
            if (finalString == null) {
                context.fail(ProtocolUtils.getErrorMessage(false, "failed to get language file content"));
                return;
            }
            context.success(finalString);
            return;
        } else if (lightComponent.getLocation() == LightComponent.Location.ONLINE) {
            Logger.i(Language.class, "getLanguage: Location ONLINE");
        } else {
            Logger.i(Language.class, "getLanguage: Location NOT FOUND");
        }
        Logger.i(Language.class, "getLanguage: failed");

        context.fail(ProtocolUtils.getErrorMessage(false, "error read language file"));
        return;

    }


    /**
     * Returns null when config.json, the language list, the group list or the default is missing.
     * For example, "zh-TW" with list [zh-CN, en] and group [zh-CN, zh-TW] is not in the list, so
     * the group is scanned in order and zh-CN is returned if its file exists. A listed language
     * whose file is missing also falls through to the groups.
     */
    public String getMatchLanguage(Context context, String language, LightComponent.Location location) {

        // read config.json
        JSONObject configJson = LanguagesUtils.getConfigJson(context, CONFIG_PATH);

        if (configJson == null) {
            Logger.w(Language.class, "failed to get config.json JSONObject");
            return null;
        }

        // get language list
        List<String> languageList = LanguagesUtils.getLanguageList(configJson);
        if (languageList == null) {
            Logger.w(Language.class, "failed to get languages list");
            return null;
        }

        if (languageList.contains(language)) {
            if (isLocalLangExist(context, language, location)) {
                Logger.i(Language.class, "find matched language in language_list");
                return language;
            }
        }

        // get language group
        List<List<String>> languageGroup = LanguagesUtils.getLanguageGroup(configJson);
        if (languageGroup == null) {
            Logger.w(Language.class, "failed to get languages group");
            return null;
        }

        // Only groups containing the requested language are tried, each member in its stored
        // order, including the language itself.
        for (List<String> group : languageGroup) {
            if (group.contains(language)) {
                for (String str : group) {
                    if (isLocalLangExist(context, str, location)) {
                        Logger.i(Language.class, "find matched language in language_group");
                        return str;
                    }
                }
            }

        }

        // get default language
        String languageDefault = LanguagesUtils.getLanguageDefault(configJson);
        if (languageDefault == null) {
            Logger.w(Language.class, "failed to get default language");
            return null;
        }

        if (isLocalLangExist(context, languageDefault, location)) {
            Logger.i(Language.class, "find matched language in language_default:" + languageDefault);
            return languageDefault;
        }

        // Returned without checking that a default.json exists.
        return DEFAULT_TYPE;

    }

    @Override
    public String getEntryName() {
        return "lang";
    }
}
