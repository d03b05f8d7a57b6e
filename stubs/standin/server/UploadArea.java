// Part of the stand-in for the app's API server (see StandInServer): the pictures the app uploads
// (HttpPost.sendUpload, a multipart form with the picture under "file"): the signed-in user's avatar
// (PersonalInfoActivity), a baby's photo (BabyAddActivity, or PersonalInfoActivity by baby_id) and
// a feedback picture (PersonFeedBackActivity). Each picture is kept (in uploads) and served back at
// the address the answer gives; a new avatar becomes the user's, a photo sent with one of the
// user's babies' ids becomes that baby's.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import java.util.Base64;

final class UploadArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.post("user/center/upload_header", call -> keep(server, call, call.user()));
        server.post("user/baby/upload_header", call -> keep(server, call, call.store.first("babies", "id", call.param("baby_id"))));
        server.post("user/feedback/upload/img", call -> keep(server, call, null));
        server.get("uploads/*", call -> {
            JSONObject kept = call.store.first("uploads", "name", call.rest);
            if (kept == null) return Reply.fail(404, "文件不存在");
            return new StandInServer.Raw("image/png", Base64.getDecoder().decode(kept.getString("content")));
        });
    }

    /** Keeps the picture and makes it the avatar of the owner (the user, or one of the user's babies). */
    private static Object keep(StandInServer server, Call call, JSONObject owner) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        byte[] content = call.files.get("file");
        if (content == null || content.length == 0) return Reply.fail(Reply.FAILED, "请选择图片");
        JSONObject kept = new JSONObject(true);
        kept.put("uid", user.get("uid"));
        kept.put("content", Base64.getEncoder().encodeToString(content));
        kept.put("name", call.store.add("uploads", kept) + ".png");
        String url = server.baseUrl() + "uploads/" + kept.getString("name");
        if (owner != null && String.valueOf(user.get("uid")).equals(String.valueOf(owner.get("uid")))) {
            owner.put("avatar", url);
            if (owner == user) owner.put("head_thumb", url);
        }
        JSONObject data = new JSONObject(true);
        data.put("avatar", url);
        data.put("img_url", url);
        return Reply.ok(data);
    }
}
