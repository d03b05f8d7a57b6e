/*
 * Loads json text from a device file, an app asset or an http(s) address, and turns the app
 * factory's component, build and widget files into maps keyed by component or widget id.
 * getJosnFromFile is the base reader, getJsonStringFromHttpOrLocal adds the network branch, and
 * the private read picks between the two by isFileExist before parsing with Json2Std. Json2Std
 * only yields a map, so a top-level json array is first wrapped as {key: array}. That lets
 * parserNewComponent and parseBuildProperty accept both a bare list and an object holding that
 * list. Read failures and unparsable text come back as null or an empty map.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the app factory's json config files.
 */
public final class JsonFileUtils {
    /**
     * Matches a whole string of the form ${...}, and group 1 is everything between the braces. The
     * match is greedy, so "${a}b}" gives "a}b".
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("^\\$\\{(.*)\\}$");

    private JsonFileUtils() {
    }

    /**
     * The text of a json file: an absolute path on the device, else an asset of the app; null when
     * there is none.
     */
    public static String getJosnFromFile(Context context, String fileName) {
        // A null name returns before any file or asset is touched.
        if (fileName == null) {
            return null;
        }
        InputStream in = null;
        try {
            // Only an absolute path that exists is read from disk. A relative name, or an absolute
            // one with no file, is opened as an asset path; a missing asset throws IOException and
            // so yields null.
            File file = new File(fileName);
            in = file.isAbsolute() && file.exists() ? new FileInputStream(file) : context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1, so a file of any length is read
            // whole.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Bytes are decoded as UTF-8 only after the whole stream is buffered, so a multi-byte
            // character split across two chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // Closed in finally so the stream is released after success and after a read failure
            // alike; a close failure is ignored because the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The name inside a "${name}" placeholder; any other value is returned as it is.
     */
    public static String extractString(String value) {
        if (value == null) {
            return null;
        }
        // The value is trimmed before matching, so " ${x} " gives "x", but a value that doesn't
        // match is returned untrimmed.
        Matcher matcher = PLACEHOLDER.matcher(value.trim());
        return matcher.matches() ? matcher.group(1) : value;
    }

    /**
     * The text at an http(s) address, or of a file on the device; null when there is none.
     */
    public static String getJsonStringFromHttpOrLocal(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                // ClientResource failures surface as ResourceException and become null.
                return new ClientResource(url).get();
            } catch (ResourceException e) {
                return null;
            }
        }
        File file = new File(url);
        // The path is made absolute first so getJosnFromFile takes its disk branch; a missing file
        // returns null without reading.
        return file.exists() ? getJosnFromFile(null, file.getAbsolutePath()) : null;
    }

    /**
     * The components of one type (e.g. "online-h5", "local-h5") in a components.json (a list of
     * {namespace, name, type, host, version, ...}), keyed by component id.
     */
    public static Map<String, AnnounceJsonBean> parserNewComponent(Context context, String fileName, String type) {
        Map<String, AnnounceJsonBean> result = new HashMap<>();
        String json = getJosnFromFile(context, fileName);
        // A missing, unreadable or blank file gives an empty map.
        if (json == null || json.trim().isEmpty()) {
            return result;
        }
        // A bare array is wrapped as {"components": [...]}, and an object is expected to carry its
        // list under "components". In either shape, a non-list value there ends parsing with an
        // empty map.
        Object list = json.trim().startsWith("[")
                ? new Json2Std("{\"components\":" + json + "}").getResultMap().get("components")
                : new Json2Std(json).getResultMap().get("components");
        if (!(list instanceof List)) {
            return result;
        }
        for (Object item : (List<?>) list) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> map = (Map<?, ?>) item;
            // With a null type every component is kept; otherwise only entries whose value under
            // AnnounceJsonBean.TYPE equals it are kept. The bean gets the requested type, not the
            // entry's own, so with a null type every bean's type is null.
            if (type != null && !type.equals(map.get(AnnounceJsonBean.TYPE))) {
                continue;
            }
            String namespace = value(map.get(AnnounceJsonBean.NAMESPACE));
            String name = value(map.get(AnnounceJsonBean.NAME));
            AnnounceJsonBean bean = new AnnounceJsonBean(type, namespace, name);
            bean.setHost(value(map.get("host")));
            bean.setVersion(value(map.get("version")));
            // Keyed by ProtocolUtils.getComId(namespace, name), so a later entry with the same id
            // replaces an earlier one.
            result.put(ProtocolUtils.getComId(namespace, name), bean);
        }
        return result;
    }

    /**
     * A build.json (a list of {namespace, name, properties}) as the properties of each component id.
     */
    public static Map<String, Map<String, Object>> parseBuildProperty(Context context, String url, boolean isFileExist) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        Map<String, Object> root = read(context, url, isFileExist, "build");
        // read wraps a bare array under "build", so both file shapes end with the list at that
        // key.
        Object list = root == null ? null : root.get("build");
        if (!(list instanceof List)) {
            return result;
        }
        for (Object item : (List<?>) list) {
            if (item instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) item;
                Object properties = map.get("properties");
                if (properties instanceof Map) {
                    // Entries without a map under "properties" are skipped. The properties map
                    // itself is stored, since castMap only casts it.
                    result.put(ProtocolUtils.getComId(value(map.get(AnnounceJsonBean.NAMESPACE)),
                            value(map.get(AnnounceJsonBean.NAME))), castMap(properties));
                }
            }
        }
        return result;
    }

    /**
     * A widgets.json (widget id to its properties).
     */
    public static Map<String, Map<String, Object>> parseWidget(Context context, String url, boolean isFileExist) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        Map<String, Object> root = read(context, url, isFileExist, "widgets");
        if (root == null) {
            return result;
        }
        // Each top-level key is a widget id, and keys whose value isn't an object are dropped. A
        // bare array is wrapped under "widgets" by read and, being a list, is dropped too, giving
        // an empty result.
        for (Map.Entry<String, Object> entry : root.entrySet()) {
            if (entry.getValue() instanceof Map) {
                result.put(entry.getKey(), castMap(entry.getValue()));
            }
        }
        return result;
    }

    /**
     * The json of one widget in a widgets.json; null when there is none.
     */
    public static String getWidgetConfigById(Context context, String fileName, String widgetId) {
        // A leading "/" is removed, so "/widgets.json" is opened as the asset "widgets.json". The
        // name then is no longer absolute and goes down the asset branch.
        String json = getJosnFromFile(context, fileName.startsWith("/") ? fileName.substring(1) : fileName);
        if (json == null || widgetId == null) {
            return null;
        }
        try {
            // Uses org.json rather than Json2Std so the widget's own json text can be returned.
            // optJSONObject gives null when the id is missing or not an object, and text that
            // isn't a json object throws JSONException, which becomes null.
            org.json.JSONObject widget = new org.json.JSONObject(json).optJSONObject(widgetId);
            return widget == null ? null : widget.toString();
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /**
     * Shared reader for the build and widget files: blank or missing text gives null, and a bare
     * array is wrapped as {listKey: array} before parsing.
     */
    private static Map<String, Object> read(Context context, String url, boolean isFileExist, String listKey) {
        // When isFileExist is true, getJosnFromFile reads a disk path or an asset. When it is
        // false, getJsonStringFromHttpOrLocal reads an http(s) address or a disk file, never an
        // asset.
        String json = isFileExist ? getJosnFromFile(context, url) : getJsonStringFromHttpOrLocal(url);
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        String text = json.trim();
        return new Json2Std(text.startsWith("[") ? "{\"" + listKey + "\":" + text + "}" : text).getResultMap();
    }

    /**
     * Unchecked cast; callers pass only values already checked to be a Map, and Jackson parses
     * json object keys as strings.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object map) {
        return (Map<String, Object>) map;
    }

    /**
     * Renders any json value through toString, so the number 3 becomes "3" and null stays null.
     */
    private static String value(Object value) {
        return value == null ? null : value.toString();
    }
}
