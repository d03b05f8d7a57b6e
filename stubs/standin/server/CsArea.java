// Part of the stand-in for the app's API server (see StandInServer): the content service the SDK
// uploads message files to and downloads them from (CsManager's upload and download addresses): an
// upload keeps the file under a new dentry id, a download by that id gives the same bytes back.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.UUID;

final class CsArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.post("v0.1/upload", call -> {
            byte[] content = call.files.get("file");
            if (content == null) return Reply.fail(Reply.FAILED, "file is required");
            JSONObject dentry = new JSONObject(true);
            dentry.put("dentry_id", UUID.randomUUID().toString());
            dentry.put("name", call.param("name"));
            dentry.put("size", content.length);
            dentry.put("content", Base64.getEncoder().encodeToString(content));
            call.store.add("cs_dentries", dentry);
            JSONObject reply = new JSONObject(true);
            reply.put("dentry_id", dentry.get("dentry_id"));
            reply.put("name", dentry.get("name"));
            reply.put("size", content.length);
            return Reply.ok(reply);
        });
        server.get("v0.1/download", call -> {
            JSONObject dentry = call.store.first("cs_dentries", "dentry_id", call.param("dentryId"));
            if (dentry == null) return Reply.fail(404, "no such dentry");
            return new StandInServer.Raw("application/octet-stream",
                    Base64.getDecoder().decode(dentry.getString("content")));
        });
    }
}
