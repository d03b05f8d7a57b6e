// Part of the stand-in for the app's API server (see StandInServer): the audio player (a chapter's
// play info with its course's play list, liking and collecting a chapter, the play record and the
// playback behaviour reports), answered from the catalogue and kept as the app sends them.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class PlayArea implements StandInServer.Area {
    /** The code the player answers with a purchase dialog. */
    static final int NOT_BOUGHT = 48001;

    @Override
    public void register(StandInServer server) {
        server.get("course/audio/play/info/get", this::playInfo);
        server.post("course/chapter/collection/add", call -> collect(call, true));
        server.post("course/chapter/collection/del", call -> collect(call, false));
        server.post("chapter/like", call -> like(call, true));
        server.post("chapter/unlike", call -> like(call, false));
        server.get("record/audio/play", this::record);
        server.post("record/course/chapter", this::behavior);
    }

    /** The course holding the chapter, or null. */
    private static JSONObject courseOf(Store store, String chapterId) {
        for (int i = 0; i < store.list("courses").size(); i++) {
            JSONObject course = store.list("courses").getJSONObject(i);
            if (Catalog.chapter(course, chapterId) != null) return course;
        }
        return null;
    }

    private Object playInfo(Call call) {
        Store store = call.store;
        String chapterId = call.param("chapter_id");
        JSONObject course = courseOf(store, chapterId);
        if (course == null) return Reply.fail(Reply.FAILED, "章节不存在");
        JSONObject user = call.user();
        JSONObject chapter = Catalog.chapter(course, chapterId);
        boolean bought = Catalog.bought(store, user, course.get("course_id"));
        int flag = course.getIntValue("course_flag");
        if (!Catalog.playable(store, user, course, chapter)) return Reply.fail(NOT_BOUGHT, "未购买该课程");
        String audioUrl = Catalog.media(store, chapterId, "mp3");

        JSONArray playList = new JSONArray();
        for (int i = 0; i < Catalog.chapters(course).size(); i++) {
            JSONObject one = Catalog.chapters(course).getJSONObject(i);
            playList.add(audioItem(course, one, Catalog.media(store, one.get("chapter_id"), "mp3"), bought));
        }
        JSONObject audio = audioItem(course, chapter, audioUrl, bought);
        audio.put("is_text", 0);
        audio.put("audio_url_initial", audioUrl);
        audio.put("play_list", playList);

        JSONObject courseItem = new JSONObject(true);
        courseItem.put("cover_url", course.get("cover_url"));
        courseItem.put("subhead", course.get("subhead"));
        courseItem.put("study_total", course.get("study_total"));
        courseItem.put("chapter_num", Catalog.chapters(course).size());
        courseItem.put("title", course.get("title"));

        JSONObject teacher = Catalog.teacher(store, course);
        JSONObject teacherItem = new JSONObject(true);
        teacherItem.put("name", teacher.get("name"));
        teacherItem.put("title", teacher.get("title"));

        List<JSONObject> recommended = new ArrayList<>();
        for (int i = 0; i < store.list("courses").size() && recommended.size() < 4; i++) {
            JSONObject other = store.list("courses").getJSONObject(i);
            if (other == course || !other.getBooleanValue("recommend")) continue;
            JSONObject teacherOf = Catalog.teacher(store, other);
            JSONObject item = new JSONObject(true);
            item.put("course_id", other.get("course_id"));
            item.put("course_title", other.get("title"));
            item.put("course_subhead", other.get("subhead"));
            item.put("course_cover_url", other.get("cover_url"));
            item.put("course_study_total", other.get("study_total"));
            item.put("course_type", other.get("course_type"));
            item.put("tag_name", other.get("tag_name"));
            item.put("teacher_name", teacherOf.get("name"));
            item.put("teacher_title", teacherOf.get("title"));
            recommended.add(item);
        }

        JSONObject commonInfo = new JSONObject(true);
        commonInfo.put("collection_num", store.where("chapter_collections", "chapter_id", chapterId).size());
        commonInfo.put("comment_num", store.where("comments", "chapter_id", chapterId).size());
        commonInfo.put("like_num", store.where("chapter_likes", "chapter_id", chapterId).size());

        JSONObject data = new JSONObject(true);
        data.put("audio", audio);
        data.put("course_id", course.get("course_id"));
        data.put("is_buy", bought);
        data.put("is_like", mine(store, user, "chapter_likes", chapterId) ? 1 : 0);
        data.put("course_flag", flag);
        data.put("course_item", courseItem);
        data.put("is_collection", mine(store, user, "chapter_collections", chapterId) ? 1 : 0);
        data.put("recommend_courses", Store.page(recommended, 1, recommended.size() + 1, "items"));
        data.put("teacher_item", teacherItem);
        data.put("common_info", commonInfo);
        return Reply.ok(data);
    }

    private static JSONObject audioItem(JSONObject course, JSONObject chapter, String audioUrl, boolean bought) {
        JSONObject item = new JSONObject(true);
        item.put("chapter_id", chapter.get("chapter_id"));
        item.put("chapter_title", chapter.get("title"));
        item.put("audio_id", chapter.get("chapter_id"));
        item.put("audio_title", chapter.get("title"));
        item.put("audio_url", audioUrl);
        item.put("audio_time", 300);
        item.put("audio_size", 0);
        item.put("course_flag", course.get("course_flag"));
        item.put("is_try", chapter.get("is_try"));
        item.put("is_buy", bought ? 1 : 0);
        item.put("sort", chapter.get("sort"));
        item.put("study_total", course.get("study_total"));
        return item;
    }

    private static boolean mine(Store store, JSONObject user, String list, String chapterId) {
        if (user == null) return false;
        for (JSONObject item : store.where(list, "chapter_id", chapterId)) {
            if (String.valueOf(item.get("uid")).equals(String.valueOf(user.get("uid")))) return true;
        }
        return false;
    }

    /** Adds or drops the user's entries of a chapter list (likes or collections). */
    private static void mark(Store store, JSONObject user, String list, String chapterId, boolean add) {
        JSONArray items = store.list(list);
        for (int i = items.size() - 1; i >= 0; i--) {
            JSONObject item = items.getJSONObject(i);
            if (String.valueOf(item.get("uid")).equals(String.valueOf(user.get("uid")))
                    && String.valueOf(item.get("chapter_id")).equals(chapterId)) items.remove(i);
        }
        if (add) {
            JSONObject item = new JSONObject(true);
            item.put("uid", user.get("uid"));
            item.put("chapter_id", chapterId);
            item.put("created_at", Catalog.now());
            store.add(list, item);
        }
    }

    private Object collect(Call call, boolean add) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        String ids = add ? call.param("chapter_id") : call.param("chapter_ids");
        if (ids.isEmpty()) return Reply.fail(Reply.FAILED, "章节不存在");
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) mark(call.store, user, "chapter_collections", id.trim(), add);
        }
        return Reply.ok();
    }

    private Object like(Call call, boolean add) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        String chapterId = call.param("chapter_id");
        if (courseOf(call.store, chapterId) == null) return Reply.fail(Reply.FAILED, "章节不存在");
        mark(call.store, user, "chapter_likes", chapterId, add);
        return Reply.ok();
    }

    /** The chapter last played on a device (did), kept for the learning record. */
    private Object record(Call call) {
        JSONObject item = new JSONObject(true);
        JSONObject user = call.user();
        item.put("uid", user == null ? "" : user.get("uid"));
        item.put("did", call.param("did"));
        item.put("chapter_id", call.param("chapter_id"));
        item.put("played_at", Catalog.now());
        call.store.add("audio_records", item);
        return Reply.ok();
    }

    /** A behaviour report (play time, collection, ...) as the app sends it. */
    private Object behavior(Call call) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"device_id", "item_id", "behavior_type", "behavior_weight", "behavior_content"}) {
            item.put(key, call.param(key));
        }
        item.put("reported_at", Catalog.now());
        call.store.add("behaviors", item);
        return Reply.ok();
    }
}
