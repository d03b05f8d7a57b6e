// Part of the stand-in for the app's API server (see StandInServer): the course catalogue and
// account facts that several areas read (courses, teachers, groups, purchases, learning, VIP).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Catalog {
    private Catalog() {
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JSONObject course(Store store, Object courseId) {
        return store.first("courses", "course_id", courseId);
    }

    static JSONObject teacher(Store store, JSONObject course) {
        JSONObject teacher = store.first("teachers", "teacher_id", course.get("teacher_id"));
        return teacher == null ? new JSONObject() : teacher;
    }

    static JSONArray chapters(JSONObject course) {
        return course.getJSONArray("chapters");
    }

    static JSONObject chapter(JSONObject course, Object chapterId) {
        for (int i = 0; i < chapters(course).size(); i++) {
            JSONObject chapter = chapters(course).getJSONObject(i);
            if (String.valueOf(chapter.get("chapter_id")).equals(String.valueOf(chapterId))) return chapter;
        }
        return null;
    }

    /** A chapter's own media address: audio ("mp3") or video ("mp4"), served by chapterMedia. */
    static String media(Store store, Object chapterId, String ext) {
        return store.object("course_media").getString("chapter_url") + chapterId + "." + ext;
    }

    /** files/chapters/{chapter}.mp3 or .mp4: a tiny placeholder made from the chapter's id and title; else 404. */
    static Object chapterMedia(Call call) {
        String[] name = call.rest.split("\\.");
        if (name.length == 2 && name[1].matches("mp3|mp4")) {
            for (Object course : call.store.list("courses")) {
                JSONObject chapter = chapter((JSONObject) course, name[0]);
                if (chapter != null) return new StandInServer.Raw(name[1].equals("mp3") ? "audio/mpeg" : "video/mp4",
                        ("placeholder " + name[1] + " of chapter " + name[0] + ": " + chapter.get("title")).getBytes(StandardCharsets.UTF_8));
            }
        }
        return new StandInServer.Status(404, Reply.fail(404, "文件不存在"));
    }

    /** The courses of the groups of one area ("family" or "baby"), in catalogue order. */
    static List<JSONObject> coursesOf(Store store, String area) {
        List<JSONObject> courses = new ArrayList<>();
        for (JSONObject group : store.where("groups", "area", area)) {
            courses.addAll(store.where("courses", "group_id", group.get("group_id")));
        }
        courses.sort((a, b) -> a.getIntValue("course_id") - b.getIntValue("course_id"));
        return courses;
    }

    /** A course as the course lists show it (family recommend and category lists). */
    static JSONObject card(Store store, JSONObject course) {
        JSONObject teacher = teacher(store, course);
        JSONObject card = new JSONObject(true);
        card.put("course_id", course.get("course_id"));
        card.put("course_type", course.get("course_type"));
        card.put("title", course.get("title"));
        card.put("master_img_url", course.get("cover_url"));
        card.put("price", course.get("price"));
        card.put("sale_price", course.get("sale_price"));
        card.put("vip_price", course.get("vip_price"));
        card.put("study_total", course.get("study_total"));
        card.put("tag_name", course.get("tag_name"));
        card.put("teacher_name", teacher.get("name"));
        card.put("teacher_title", teacher.get("title"));
        return card;
    }

    static boolean bought(Store store, JSONObject user, Object courseId) {
        if (user == null) return false;
        for (JSONObject purchase : store.where("purchases", "uid", user.get("uid"))) {
            if (String.valueOf(purchase.get("course_id")).equals(String.valueOf(courseId))) return true;
        }
        return false;
    }

    /**
     * Whether the user may play the chapter: free courses, trial chapters, bought courses and VIP
     * courses for a member play; the rest is refused with the code the players turn into a
     * purchase dialog (PlayArea.NOT_BOUGHT).
     */
    static boolean playable(Store store, JSONObject user, JSONObject course, JSONObject chapter) {
        int flag = course.getIntValue("course_flag");
        boolean vip = user != null && vip(user).getIntValue("status") == 1;
        return flag == 0 || chapter.getIntValue("is_try") == 1 || bought(store, user, course.get("course_id")) || (flag == 1 && vip);
    }

    /** The user's learning record of a course, or null. */
    static JSONObject learning(Store store, JSONObject user, Object courseId) {
        if (user == null) return null;
        for (JSONObject record : store.where("learning", "uid", user.get("uid"))) {
            if (String.valueOf(record.get("course_id")).equals(String.valueOf(courseId))) return record;
        }
        return null;
    }

    /** status: 0 never a member, 1 member until expire_time (seconds), 2 membership ended. */
    static JSONObject vip(JSONObject user) {
        long expire = user.getLongValue("vip_expire_time");
        int status = expire == 0 ? 0 : expire > now() ? 1 : 2;
        JSONObject vip = new JSONObject(true);
        vip.put("status", status);
        vip.put("expire_time", expire);
        vip.put("desc", status == 0 ? "开通VIP，全部VIP课程免费学" : status == 1 ? "VIP会员" : "VIP会员已过期");
        return vip;
    }

    /** The user's default baby (or the first one), or null. */
    static JSONObject defaultBaby(Store store, JSONObject user) {
        List<JSONObject> babies = store.where("babies", "uid", user.get("uid"));
        for (JSONObject baby : babies) if (baby.getIntValue("is_default") == 1) return baby;
        return babies.isEmpty() ? null : babies.get(0);
    }
}
