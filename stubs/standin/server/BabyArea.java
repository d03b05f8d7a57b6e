// Part of the stand-in for the app's API server (see StandInServer): what the Baby tab loads
// (BabyHomePresenterImpl, BabyGroupPresenter): the baby courses in listen / watch / learn groups,
// and one group's courses page by page.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class BabyArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.get("children/index", call -> {
            JSONObject data = new JSONObject(true);
            for (String kind : new String[]{"listen", "watch", "learn"}) {
                JSONArray groups = new JSONArray();
                for (JSONObject group : call.store.where("groups", "kind", kind)) {
                    JSONArray list = new JSONArray();
                    for (JSONObject course : call.store.where("courses", "group_id", group.get("group_id"))) {
                        list.add(entry(call.store, call.user(), course));
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("group_id", group.get("group_id"));
                    item.put("group_name", group.get("group_name"));
                    item.put("course_list", list);
                    groups.add(item);
                }
                JSONObject section = new JSONObject(true);
                section.put("group_info", groups);
                data.put(kind, section);
            }
            return Reply.ok(data);
        });
        server.get("children/group", call -> {
            java.util.List<JSONObject> cards = new java.util.ArrayList<>();
            for (JSONObject course : call.store.where("courses", "group_id", call.param("group_id"))) {
                JSONObject card = Catalog.card(call.store, course);
                card.put("course_flag", course.get("course_flag"));
                card.put("is_buy", Catalog.bought(call.store, call.user(), course.get("course_id")));
                cards.add(card);
            }
            return Reply.ok(Store.page(cards, call.intParam("page", 1), 10, "course_list"));
        });
    }

    /** A course with the chapter to open: where the user stopped, else the first one. */
    private static JSONObject entry(Store store, JSONObject user, JSONObject course) {
        JSONArray chapters = Catalog.chapters(course);
        JSONObject record = Catalog.learning(store, user, course.get("course_id"));
        JSONObject chapter = record == null ? null : Catalog.chapter(course, record.get("chapter_id"));
        if (chapter == null) chapter = chapters.getJSONObject(0);
        JSONObject item = new JSONObject(true);
        item.put("course_id", course.get("course_id"));
        item.put("course_type", course.get("course_type"));
        item.put("chapter_id", chapter.get("chapter_id"));
        item.put("chapter_title", chapter.get("title"));
        item.put("master_img_url", course.get("cover_url"));
        item.put("tag_name", course.get("tag_name"));
        item.put("course_flag", course.get("course_flag"));
        item.put("sale_type", course.get("course_flag"));
        item.put("is_try", chapter.get("is_try"));
        item.put("is_buy", Catalog.bought(store, user, course.get("course_id")));
        item.put("learn_rate", record == null ? 0 : record.getIntValue("last_sort") * 100 / chapters.size());
        return item;
    }
}
