// Part of the stand-in for the app's API server (see StandInServer): search (JMSearchActivity,
// JMSecondaryActivity). A word matches a course by title, subhead or tag, an article (fx) by
// title and a chapter by its own or its course's title; an empty word matches everything.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

final class SearchArea implements StandInServer.Area {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        server.get("search/list/new", this::searchAll);
        server.get("search/course/list", call -> Reply.ok(section(courses(call), call)));
        server.get("search/fx/list", call -> Reply.ok(section(articles(call), call)));
        server.get("search/chapter/list", call -> Reply.ok(section(chapters(call), call)));
    }

    /** The first page of courses and articles, and the chapters paged (load-more pages chapters). */
    private Object searchAll(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("word", call.param("word"));
        data.put("course", section(courses(call), 1));
        data.put("fx", section(articles(call), 1));
        data.put("chapter", section(chapters(call), call));
        return Reply.ok(data);
    }

    private static JSONObject section(List<JSONObject> items, Call call) {
        return section(items, call.intParam("page", 1));
    }

    private static JSONObject section(List<JSONObject> items, int page) {
        JSONObject section = Store.page(items, page, PAGE_SIZE, "list");
        section.put("total", items.size());
        return section;
    }

    private static boolean matches(String word, String... texts) {
        for (String text : texts) if (text != null && text.contains(word)) return true;
        return false;
    }

    private static List<JSONObject> courses(Call call) {
        String word = call.param("word").trim();
        JSONObject user = call.user();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < call.store.list("courses").size(); i++) {
            JSONObject course = call.store.list("courses").getJSONObject(i);
            if (!matches(word, course.getString("title"), course.getString("subhead"), course.getString("tag_name"))) continue;
            JSONObject teacher = Catalog.teacher(call.store, course);
            JSONObject item = new JSONObject(true);
            item.put("course_id", course.get("course_id"));
            item.put("title", course.get("title"));
            item.put("subhead", course.get("subhead"));
            item.put("cover_url", course.get("cover_url"));
            item.put("chapter_total", Catalog.chapters(course).size());
            item.put("course_flag", course.get("course_flag"));
            item.put("tag_name", course.get("tag_name"));
            item.put("teacher_name", teacher.get("name"));
            item.put("teacher_title", teacher.get("title"));
            item.put("is_buy", Catalog.bought(call.store, user, course.get("course_id")) ? 1 : 0);
            found.add(item);
        }
        return found;
    }

    private static List<JSONObject> articles(Call call) {
        String word = call.param("word").trim();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < call.store.list("fx").size(); i++) {
            JSONObject article = call.store.list("fx").getJSONObject(i);
            if (matches(word, article.getString("title"))) found.add(article);
        }
        return found;
    }

    private static List<JSONObject> chapters(Call call) {
        String word = call.param("word").trim();
        JSONObject user = call.user();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < call.store.list("courses").size(); i++) {
            JSONObject course = call.store.list("courses").getJSONObject(i);
            JSONArray chapters = Catalog.chapters(course);
            for (int j = 0; j < chapters.size(); j++) {
                JSONObject chapter = chapters.getJSONObject(j);
                if (!matches(word, chapter.getString("title"), course.getString("title"))) continue;
                JSONObject item = new JSONObject(true);
                item.put("chapter_id", chapter.get("chapter_id"));
                item.put("title", chapter.get("title"));
                item.put("course_id", course.get("course_id"));
                item.put("course_title", course.get("title"));
                item.put("course_type", course.get("course_type"));
                item.put("course_flag", course.get("course_flag"));
                item.put("cover_url", course.get("cover_url"));
                item.put("tag_name", course.get("tag_name"));
                item.put("is_try", chapter.getIntValue("is_try"));
                item.put("is_buy", Catalog.bought(call.store, user, course.get("course_id")) ? 1 : 0);
                found.add(item);
            }
        }
        return found;
    }
}
