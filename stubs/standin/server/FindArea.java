// Part of the stand-in for the app's API server (see StandInServer): the Home tab's find screens
// (tab/home/type_region/find): the paged list of articles (data/fx.json, which SearchArea searches)
// with each one's collected state, collecting / uncollecting them, kept per account, and sharing one.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class FindArea implements StandInServer.Area {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        server.get("fx/list", call -> {
            JSONObject user = call.user();
            List<JSONObject> list = new ArrayList<>();
            for (Object o : call.store.list("fx")) {
                JSONObject article = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("id", article.get("fx_id"));
                item.put("title", article.get("title"));
                item.put("cover_url", article.get("cover_url"));
                item.put("url", article.get("url"));
                item.put("is_collection", user != null && collected(call.store, user, article.getString("fx_id")) != null);
                list.add(item);
            }
            return Reply.ok(Store.page(list, call.intParam("page", 1), PAGE_SIZE, "list"));
        });
        // FindSecondActivity's share: the article of the page's url, as the share sheet shows it.
        server.get("share/get/fx", call -> {
            JSONObject article = call.store.first("fx", "url", call.param("url"));
            if (article == null) return Reply.fail(Reply.FAILED, "内容不存在");
            JSONObject data = new JSONObject(true);
            data.put("title", article.get("title"));
            data.put("desc", article.get("desc"));
            data.put("cover_url", article.get("cover_url"));
            data.put("link", article.get("url"));
            return Reply.ok(data);
        });
        server.post("faxian/collection/add", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            String id = call.param("faxian_id");
            if (call.store.first("fx", "fx_id", id) == null) return Reply.fail(Reply.FAILED, "内容不存在");
            if (collected(call.store, user, id) == null) {
                JSONObject item = new JSONObject(true);
                item.put("uid", user.get("uid"));
                item.put("faxian_id", id);
                call.store.add("find_collections", item);
            }
            return Reply.ok();
        });
        server.post("faxian/collection/del", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            for (String id : call.param("faxian_ids").split(",")) {
                JSONObject found = collected(call.store, user, id.trim());
                if (found != null) call.store.list("find_collections").remove(found);
            }
            return Reply.ok();
        });
    }

    private static JSONObject collected(Store store, JSONObject user, String id) {
        for (JSONObject c : store.where("find_collections", "uid", user.get("uid"))) {
            if (id.equals(c.getString("faxian_id"))) return c;
        }
        return null;
    }
}
