// Part of the stand-in for the app's API server (see StandInServer): what the program's start
// asks for (LaunchPresenter, MainPresenter, MainActivity): the launch and ad pictures by position,
// the privacy policy version and pages, the version check and the invite-code binding.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;

final class StartArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.get("ad/getStartAd", this::ads);
        server.get("privacyPolicy/get", call -> Reply.ok(call.store.object("app").getJSONObject("privacy")));
        server.post("version/init", this::checkVersion);
        server.get("h5/*", this::page);
        server.get("user/distributor/bind", this::bindDistributor);
    }

    /** positionId "2" is the launch picture (list.guide), "5,7" the home pop and fixed pictures. */
    private Object ads(Call call) {
        JSONObject data = new JSONObject(true);
        JSONObject slots = new JSONObject(true);
        for (String position : call.param("positionId").split(",")) {
            JSONObject ad = call.store.first("ads", "position", position.trim());
            if (ad == null) continue;
            JSONObject picture = new JSONObject(true);
            for (String key : new String[]{"id", "img_url", "cover_url", "url"}) picture.put(key, ad.get(key));
            slots.put(ad.getString("slot"), picture);
            if (!data.containsKey("id")) {
                data.put("id", ad.get("id"));
                data.put("img_url", ad.get("img_url"));
                data.put("url", ad.get("url"));
            }
        }
        data.put("list", slots);
        return Reply.ok(data);
    }

    /** is_update: 0 up to date, 1 newer version, 2 newer version that must be installed. */
    private Object checkVersion(Call call) {
        JSONObject latest = call.store.object("app").getJSONObject(call.param("app_type"));
        if (latest == null) return Reply.fail(Reply.FAILED, "不支持的客户端类型");
        int current = call.intParam("version", 0);
        JSONObject infos = new JSONObject(true);
        for (String key : new String[]{"download_url", "upgrade_point", "version", "version_client"}) {
            infos.put(key, latest.get(key));
        }
        JSONObject data = new JSONObject(true);
        data.put("infos", infos);
        data.put("is_update", current >= latest.getIntValue("version") ? 0 : latest.getIntValue("force") == 1 ? 2 : 1);
        return Reply.ok(data);
    }

    private Object page(Call call) {
        JSONObject page = call.store.object("app").getJSONObject("pages").getJSONObject(call.rest);
        if (page == null) return Reply.fail(404, "页面不存在");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(page.getString("title")).append("</title></head><body><h2>")
                .append(page.getString("title")).append("</h2>");
        JSONArray paragraphs = page.getJSONArray("paragraphs");
        for (int i = 0; i < paragraphs.size(); i++) html.append("<p>").append(paragraphs.getString(i)).append("</p>");
        html.append("</body></html>");
        return new StandInServer.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Binds the caller to the distributor whose extension code was sent. */
    private Object bindDistributor(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        JSONObject distributor = null;
        for (Object item : call.store.list("users")) {
            JSONObject info = ((JSONObject) item).getJSONObject("distributor_info");
            if (info != null && info.getString("extension_code").equalsIgnoreCase(call.param("code").trim())) {
                distributor = (JSONObject) item;
            }
        }
        if (distributor == null) return Reply.fail(Reply.FAILED, "邀请码不存在");
        if (distributor.getIntValue("uid") == user.getIntValue("uid")) return Reply.fail(Reply.FAILED, "不能绑定自己的邀请码");
        if (user.getIntValue("parent_uid") != 0) return Reply.fail(Reply.FAILED, "已绑定过推广人");
        user.put("parent_uid", distributor.getIntValue("uid"));
        return Reply.ok();
    }
}
