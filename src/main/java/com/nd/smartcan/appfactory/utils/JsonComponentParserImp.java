/*
 * Builds component entries by joining three sources: per-component properties parsed from the
 * build file, native entry classes from the announce file, and the build file's list of
 * components. init clears earlier results first, so calling it again replaces them.
 * getComponentEntries returns that same live list.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.commons.util.language.Json2Std;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 从 build.json（组件列表：namespace、name、properties）与 announce.json（native 组件的入口类）解析组件配置
 */
public class JsonComponentParserImp implements IComponentParser {
    private final List<ComponentEntry> mEntries = new ArrayList<>();

    @Override
    public void init(Context context, String fileId, String type) {
        mEntries.clear();
        Map<String, Map<String, Object>> properties = JsonFileUtils.parseBuildProperty(context, fileId, true);
        Map<String, Object> classes = announceClasses(context, type);
        String json = JsonFileUtils.getJosnFromFile(context, fileId);
        // A missing or blank build file leaves the list empty, even though the other two lookups
        // have already run.
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        String text = json.trim();
        // A top-level array is wrapped as {"build": [...]}, so both a bare array and an object
        // with a build key reach the same lookup.
        Object list = new Json2Std(text.startsWith("[") ? "{\"build\":" + text + "}" : text).getResultMap().get("build");
        if (!(list instanceof List)) {
            return;
        }
        for (Object item : (List<?>) list) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> map = (Map<?, ?>) item;
            // String.valueOf turns a missing field into the text "null" rather than a null
            // reference.
            String namespace = String.valueOf(map.get("namespace"));
            String name = String.valueOf(map.get("name"));
            String comId = ProtocolUtils.getComId(namespace, name);
            Object entryClass = classes.get(comId);
            // The entry class stays null for any component absent from the announce file.
            mEntries.add(new ComponentEntry(namespace, name, entryClass == null ? null : entryClass.toString(),
                    null, null, properties.get(comId)));
        }
    }

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return mEntries;
    }

    /**
     * announce.json: {"native": [{"namespace", "name", "android": {"className"}}]} → 组件id 到入口类
     */
    private static Map<String, Object> announceClasses(Context context, String fileName) {
        Map<String, Object> result = new java.util.HashMap<>();
        String json = JsonFileUtils.getJosnFromFile(context, fileName);
        if (json == null || json.trim().isEmpty()) {
            return result;
        }
        Object list = new Json2Std(json).getResultMap().get("native");
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                if (item instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) item;
                    Object android = map.get("android");
                    // Prefers android.className and falls back to a top-level className when there
                    // is no android object.
                    Object cls = android instanceof Map ? ((Map<?, ?>) android).get("className") : map.get("className");
                    // A later entry with the same id overwrites an earlier one.
                    result.put(ProtocolUtils.getComId(String.valueOf(map.get("namespace")),
                            String.valueOf(map.get("name"))), cls);
                }
            }
        }
        return result;
    }
}
