// Part of the stand-in for the app's API server (see StandInServer): what the Family tab loads
// (FamilyPresenterImpl, RecommendPresenterImpl, CategoryPresenterImpl, WelcomeListPresenter): the
// recommend page, the course list of each category and the most-popular list.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

final class FamilyArea implements StandInServer.Area {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        server.get("parent/index", this::recommend);
        server.get("parent/group", call -> {
            List<JSONObject> cards = new ArrayList<>();
            for (JSONObject course : newestFirst(call.store.where("courses", "group_id", call.param("group_id")))) {
                cards.add(Catalog.card(call.store, course));
            }
            return Reply.ok(Store.page(cards, call.intParam("page", 1), PAGE_SIZE, "course_list"));
        });
        server.get("top/list", call -> {
            JSONObject data = new JSONObject(true);
            data.put("top_list", popular(call.store, Catalog.coursesOf(call.store, "family"), 20, true));
            return Reply.ok(data);
        });
    }

    /** The headline chapter, the most popular courses and the newest courses (paged). */
    private Object recommend(Call call) {
        Store store = call.store;
        List<JSONObject> courses = newestFirst(Catalog.coursesOf(store, "family"));
        JSONObject data = new JSONObject(true);

        if (!courses.isEmpty()) {
            JSONObject newest = courses.get(0);
            JSONArray chapters = Catalog.chapters(newest);
            JSONObject chapter = chapters.getJSONObject(chapters.size() - 1);
            JSONObject headline = new JSONObject(true);
            headline.put("chapter_id", chapter.get("chapter_id"));
            headline.put("course_id", newest.get("course_id"));
            headline.put("course_type", newest.get("course_type"));
            headline.put("master_img_url", newest.get("cover_url"));
            headline.put("sort", chapter.get("sort"));
            headline.put("title", chapter.get("title"));
            data.put("chapter_data", headline);
        }

        data.put("top_data", popular(store, courses, 5, false));

        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject course : courses) cards.add(Catalog.card(store, course));
        data.put("course_data", Store.page(cards, call.intParam("page", 1), PAGE_SIZE, "course_list"));
        return Reply.ok(data);
    }

    /** The most popular courses, ranked by "hot"; withCard adds the card fields (teacher, tag). */
    private static JSONArray popular(Store store, List<JSONObject> courses, int count, boolean withCard) {
        List<JSONObject> popular = new ArrayList<>(courses);
        popular.sort((a, b) -> b.getIntValue("hot") - a.getIntValue("hot"));
        JSONArray top = new JSONArray();
        for (JSONObject course : popular.subList(0, Math.min(count, popular.size()))) {
            JSONObject item = withCard ? Catalog.card(store, course) : new JSONObject(true);
            item.put("course_id", course.get("course_id"));
            item.put("course_type", course.get("course_type"));
            item.put("hot", course.get("hot"));
            item.put("master_img_url", course.get("cover_url"));
            item.put("sort", top.size() + 1);
            item.put("teacher_id", course.get("teacher_id"));
            item.put("title", course.get("title"));
            top.add(item);
        }
        return top;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> courses) {
        List<JSONObject> sorted = new ArrayList<>(courses);
        sorted.sort((a, b) -> b.getIntValue("course_id") - a.getIntValue("course_id"));
        return sorted;
    }
}
