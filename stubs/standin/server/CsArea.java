// Part of the stand-in for the app's API server (see StandInServer): the content service the SDK
// uploads files to and downloads them from (CsManager's upload and download addresses): an upload
// (whole, or in chunks put together on the last one) keeps the file under a new dentry id and its
// path, a download by that id or path gives the same bytes back, a quick upload of a known md5 makes
// a new dentry of the kept bytes, a folder lists the dentries under its path, a deleted dentry is
// gone, a missing one is answered HTTP 404, and the service's settings name no direct-upload platform.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class CsArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.post("v0.1/upload", call -> {
            byte[] content = call.files.get("file");
            if (content == null) return Reply.fail(Reply.FAILED, "file is required");
            int chunks = call.intParam("chunks", 1);
            if (chunks > 1) {
                String key = (!call.param("dentryId").isEmpty() ? call.param("dentryId") : call.param("path") + "/" + call.param("name"))
                        + "|" + call.param("md5");
                JSONObject part = new JSONObject(true);
                part.put("key", key);
                part.put("chunk", call.intParam("chunk", 0));
                part.put("content", Base64.getEncoder().encodeToString(content));
                JSONObject reply = new JSONObject(true);
                reply.put("size", call.param("size"));
                reply.put("pos", Long.parseLong(call.param("pos")) + content.length);
                part.put("reply", reply.toJSONString());
                call.store.add("cs_parts", part);
                List<JSONObject> parts = call.store.where("cs_parts", "key", key);
                if (parts.size() < chunks) return reply;
                parts.sort((a, b) -> a.getIntValue("chunk") - b.getIntValue("chunk"));
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                for (JSONObject each : parts) whole.write(Base64.getDecoder().decode(each.getString("content")));
                call.store.list("cs_parts").removeAll(parts);
                content = whole.toByteArray();
            }
            return visible(keep(call, content, call.param("path"), call.param("name"), call.param("dentryId")));
        });
        server.get("v0.1/upload/actions/status", call -> {
            JSONObject status = new JSONObject(true);
            String key = call.param("path") + "/" + call.param("name");
            for (JSONObject part : call.store.list("cs_parts").toJavaList(JSONObject.class)) {
                if (part.getString("key").startsWith(key + "|")) {
                    status.put(part.getString("chunk"), part.getString("reply"));
                }
            }
            return status;
        });
        server.post("v0.1/dentries/actions/quick", call -> {
            JSONObject known = call.store.first("cs_dentries", "md5", call.param("md5"));
            if (known == null) {
                JSONObject reply = new JSONObject(true);
                reply.put("code", "CS/FILE_NOT_EXIST");
                reply.put("message", "no file of this md5");
                return reply;
            }
            return visible(keep(call, Base64.getDecoder().decode(known.getString("content")), call.param("path"),
                    call.param("name"), null));
        });
        server.get("v0.1/services/serviceName/*", call -> {
            JSONObject config = new JSONObject(true);
            config.put("name", call.rest);
            config.put("strategies", new JSONObject());
            return config;
        });
        server.get("v0.1/dentries/actions/get", call -> {
            JSONObject dentry = call.store.first("cs_dentries", "path", call.param("path"));
            return dentry == null ? notFound() : visible(dentry);
        });
        server.get("v0.1/dentries/*", call -> {
            JSONObject dentry = call.store.first("cs_dentries", "dentry_id", call.rest);
            return dentry == null ? notFound() : visible(dentry);
        });
        server.get("v0.1/dentries", call -> {
            JSONArray items = new JSONArray();
            int limit = call.intParam("$limit", Integer.MAX_VALUE);
            for (JSONObject dentry : call.store.list("cs_dentries").toJavaList(JSONObject.class)) {
                String path = dentry.getString("path");
                if (path != null && path.equals(call.param("path") + "/" + dentry.getString("name")) && items.size() < limit) {
                    items.add(visible(dentry));
                }
            }
            JSONObject reply = new JSONObject(true);
            reply.put("items", items);
            return reply;
        });
        server.route("DELETE", "v0.1/dentries/*", call -> {
            JSONObject dentry = call.store.first("cs_dentries", "dentry_id", call.rest);
            if (dentry == null) return notFound();
            call.store.list("cs_dentries").remove(dentry);
            return new JSONObject();
        });
        server.get("v0.1/download", call -> download(call));
        server.get("v0.1/download/actions/direct", call -> download(call));
    }

    private static Object download(Call call) {
        JSONObject dentry = !call.param("dentryId").isEmpty()
                ? call.store.first("cs_dentries", "dentry_id", call.param("dentryId"))
                : call.store.first("cs_dentries", "path", call.param("path"));
        if (dentry == null) return notFound();
        return new StandInServer.Raw("application/octet-stream",
                Base64.getDecoder().decode(dentry.getString("content")));
    }

    /** Keeps the bytes as a dentry: the one of dentryId, or of the path, overwritten; else a new one. */
    private static JSONObject keep(Call call, byte[] content, String path, String name, String dentryId) throws Exception {
        JSONObject dentry = dentryId != null && !dentryId.isEmpty() ? call.store.first("cs_dentries", "dentry_id", dentryId)
                : path == null ? null : call.store.first("cs_dentries", "path", path + "/" + name);
        if (dentry == null) {
            dentry = new JSONObject(true);
            dentry.put("dentry_id", UUID.randomUUID().toString());
            dentry.put("name", name);
            dentry.put("path", path == null ? null : path + "/" + name);
            call.store.add("cs_dentries", dentry);
        }
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        dentry.put("size", content.length);
        dentry.put("md5", md5);
        dentry.put("content", Base64.getEncoder().encodeToString(content));
        return dentry;
    }

    private static StandInServer.Status notFound() {
        JSONObject body = new JSONObject(true);
        body.put("code", "CS/DENTRY_NOT_FOUND");
        body.put("message", "no such dentry");
        return new StandInServer.Status(404, body);
    }

    /** A dentry as the service shows it: no bytes, its md5 under inode. */
    private static JSONObject visible(JSONObject dentry) {
        JSONObject shown = new JSONObject(true);
        shown.put("dentry_id", dentry.get("dentry_id"));
        shown.put("name", dentry.get("name"));
        shown.put("path", dentry.get("path"));
        shown.put("size", dentry.get("size"));
        JSONObject inode = new JSONObject(true);
        inode.put("md5", dentry.get("md5"));
        shown.put("inode", inode);
        return shown;
    }
}
