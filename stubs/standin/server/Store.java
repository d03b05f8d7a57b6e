// Part of the stand-in for the app's API server (see StandInServer): its in-memory data, seeded
// from data/*.json (each file one collection, named after the file; "{server}" in the text becomes
// the server's base URL), plus the login tokens it has handed out.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class Store {
    private final Map<String, Object> collections = new HashMap<>();
    private final Map<String, Object> tokens = new HashMap<>();
    private final File filesDir;

    Store(File dataDir, String baseUrl) throws IOException {
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) throw new IOException("no stand-in server data in " + dataDir.getAbsolutePath());
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            String name = file.getName().substring(0, file.getName().length() - ".json".length());
            collections.put(name, JSON.parse(text.replace("{server}", baseUrl), Feature.OrderedField));
        }
        filesDir = new File(dataDir, "files");
    }

    /** A list collection; an empty one is made on first use. */
    public JSONArray list(String name) {
        Object value = collections.get(name);
        if (value == null) {
            value = new JSONArray();
            collections.put(name, value);
        }
        return (JSONArray) value;
    }

    /** An object collection; an empty one is made on first use. */
    public JSONObject object(String name) {
        Object value = collections.get(name);
        if (value == null) {
            value = new JSONObject(true);
            collections.put(name, value);
        }
        return (JSONObject) value;
    }

    /** The items of a list whose field equals the value (compared as text). */
    public List<JSONObject> where(String list, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < list(list).size(); i++) {
            JSONObject item = list(list).getJSONObject(i);
            if (Objects.equals(String.valueOf(item.get(field)), String.valueOf(value))) found.add(item);
        }
        return found;
    }

    /** The first item of a list whose field equals the value, or null. */
    public JSONObject first(String list, String field, Object value) {
        List<JSONObject> found = where(list, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds an item to a list under the next free "id" and returns the id. */
    public int add(String list, JSONObject item) {
        int id = 0;
        for (int i = 0; i < list(list).size(); i++) id = Math.max(id, list(list).getJSONObject(i).getIntValue("id"));
        item.put("id", id + 1);
        list(list).add(item);
        return id + 1;
    }

    /** A new login token for the account. */
    public String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("uid"));
        return token;
    }

    public void dropToken(String token) {
        tokens.remove(token);
    }

    public JSONObject userForToken(String token) {
        Object uid = tokens.get(token);
        return uid == null ? null : first("users", "uid", uid);
    }

    /** One page (from 1) of items: {<listKey>: [...], "page": n, "max_page": m}. */
    public static JSONObject page(List<?> items, int page, int size, String listKey) {
        int maxPage = Math.max(1, (items.size() + size - 1) / size);
        int from = Math.min(items.size(), (Math.max(page, 1) - 1) * size);
        JSONObject result = new JSONObject(true);
        result.put(listKey, new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))));
        result.put("page", page);
        result.put("max_page", maxPage);
        return result;
    }

    /** A file under data/files, or null when there is none of that name. */
    File file(String name) {
        File file = new File(filesDir, name);
        return name.contains("..") || !file.isFile() ? null : file;
    }
}
