// Part of the stand-in for the app's API server (see StandInServer): what the Home tab loads
// (HomePresenter): the home page, banners, the operation slot and the new-user gift.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class HomeArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.get("index/v1", this::index);
        server.get("index_carousel", call -> Reply.ok(call.store.list("banners")));
        server.get("ad/getOperateAd", call -> {
            JSONObject data = new JSONObject(true);
            data.put("operate_list", call.store.list("operations").isEmpty() ? null : call.store.list("operations").get(0));
            return Reply.ok(data);
        });
        server.get("get/user/gift/list", call -> {
            JSONObject user = call.user();
            if (user != null && user.getIntValue("received_gift_status") != 0) return Reply.fail(Reply.FAILED, "新人礼包已领取");
            return Reply.ok(call.store.list("gifts"));
        });
        // as HomePresenter sends them: loadSmInfo (take the gift) a GET, submitSmCode (give it up) a POST
        server.get("receive/gift", this::receiveGift);
        server.post("receive/give_up", call -> {
            JSONObject user = call.user();
            if (user == null) return Reply.needLogin();
            if (user.getIntValue("received_gift_status") != 0) return Reply.fail(Reply.FAILED, "新人礼包已领取");
            user.put("received_gift_status", 1);
            return Reply.ok();
        });
    }

    private Object index(Call call) {
        Store store = call.store;
        JSONObject user = call.user();
        if (user == null && !call.token().isEmpty()) return Reply.needLogin();
        JSONObject home = store.object("home");
        JSONObject data = new JSONObject(true);
        data.put("course_total", store.list("courses").size());
        data.put("keywords", home.get("keywords"));
        data.put("hot_words", home.get("hot_words"));

        JSONArray recommend = new JSONArray();
        for (JSONObject course : store.where("courses", "recommend", true)) {
            JSONObject teacher = Catalog.teacher(store, course);
            JSONObject item = new JSONObject(true);
            item.put("course_id", course.get("course_id"));
            item.put("course_type", course.get("course_type"));
            item.put("course_title", course.get("title"));
            item.put("course_subhead", course.get("subhead"));
            item.put("course_cover_url", course.get("cover_url"));
            item.put("course_chapter_total", Catalog.chapters(course).size());
            item.put("course_update_num", Catalog.chapters(course).size());
            item.put("course_study_total", course.get("study_total"));
            item.put("tag_name", course.get("tag_name"));
            item.put("teacher_name", teacher.get("name"));
            item.put("teacher_title", teacher.get("title"));
            recommend.add(item);
        }
        data.put("recommend_courses", recommend);

        JSONArray teachers = new JSONArray();
        for (Object each : store.list("teachers")) {
            JSONObject teacher = (JSONObject) each;
            JSONObject item = new JSONObject(true);
            item.putAll(teacher);
            item.put("course_total", store.where("courses", "teacher_id", teacher.get("teacher_id")).size());
            teachers.add(item);
        }
        data.put("teachers", teachers);

        JSONArray daily = new JSONArray();
        for (Object each : home.getJSONArray("daily")) {
            JSONObject pick = (JSONObject) each;
            JSONObject course = Catalog.course(store, pick.get("course_id"));
            JSONObject chapter = course == null ? null : Catalog.chapter(course, pick.get("chapter_id"));
            if (chapter == null) continue;
            JSONObject item = new JSONObject(true);
            item.put("course_id", course.get("course_id"));
            item.put("course_type", course.get("course_type"));
            item.put("chapter_id", chapter.get("chapter_id"));
            item.put("sort", chapter.get("sort"));
            item.put("title", chapter.get("title"));
            item.put("master_img_url", course.get("cover_url"));
            daily.add(item);
        }
        data.put("daily_course_recommend", daily);

        JSONArray groups = new JSONArray();
        for (Object each : home.getJSONArray("course_groups")) {
            JSONObject group = (JSONObject) each;
            JSONArray list = new JSONArray();
            for (Object id : group.getJSONArray("course_ids")) {
                JSONObject course = Catalog.course(store, id);
                if (course == null) continue;
                JSONObject teacher = Catalog.teacher(store, course);
                JSONObject item = new JSONObject(true);
                item.put("course_id", course.get("course_id"));
                item.put("course_sort", list.size() + 1);
                item.put("course_title", course.get("title"));
                item.put("course_type", course.get("course_type"));
                item.put("master_img_url", course.get("cover_url"));
                item.put("study_total", course.get("study_total"));
                item.put("tag_name", course.get("tag_name"));
                item.put("teacher_name", teacher.get("name"));
                item.put("teacher_title", teacher.get("title"));
                list.add(item);
            }
            JSONObject item = new JSONObject(true);
            item.put("title", group.get("title"));
            item.put("type", group.get("type"));
            item.put("sort", group.get("sort"));
            item.put("course_list", list);
            groups.add(item);
        }
        data.put("course_group", groups);

        data.put("exist_baby", 0);
        if (user != null) {
            JSONObject baby = Catalog.defaultBaby(store, user);
            data.put("exist_baby", baby == null ? 0 : 1);
            if (baby != null) data.put("baby_avatar", baby.get("avatar"));
            data.put("received_gift_status", user.get("received_gift_status"));
            data.put("zzx", learning(store, user));
            JSONObject distributor = user.getJSONObject("distributor_info");
            if (distributor != null) {
                JSONObject info = new JSONObject(true);
                info.put("distributor_id", user.get("uid"));
                info.put("distributor_level", distributor.get("level"));
                data.put("distribution_info", info);
            }
        }
        return Reply.ok(data);
    }

    /** The courses the user is learning ("正在学"), with the chapter reached. */
    static JSONArray learning(Store store, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject record : store.where("learning", "uid", user.get("uid"))) {
            JSONObject course = Catalog.course(store, record.get("course_id"));
            JSONObject chapter = course == null ? null : Catalog.chapter(course, record.get("chapter_id"));
            if (chapter == null) continue;
            JSONObject item = new JSONObject(true);
            item.put("course_id", course.get("course_id"));
            item.put("chapter_id", chapter.get("chapter_id"));
            item.put("course_title", course.get("title"));
            item.put("cover_url", course.get("cover_url"));
            item.put("course_type", course.get("course_type"));
            item.put("last_sort", record.get("last_sort"));
            item.put("is_try", chapter.get("is_try"));
            item.put("is_buy", Catalog.bought(store, user, course.get("course_id")) ? 1 : 0);
            item.put("tag_name", course.get("tag_name"));
            item.put("course_flag", course.get("course_flag"));
            list.add(item);
        }
        return list;
    }

    /** Marks the gift taken and adds its VIP days to the account. */
    private Object receiveGift(Call call) {
        JSONObject user = call.user();
        if (user == null) return Reply.needLogin();
        if (user.getIntValue("received_gift_status") != 0) return Reply.fail(Reply.FAILED, "新人礼包已领取");
        long days = call.store.object("app").getLongValue("new_hand_vip_days");
        long from = Math.max(Catalog.now(), user.getLongValue("vip_expire_time"));
        user.put("vip_expire_time", from + days * 24 * 3600);
        user.put("received_gift_status", 1);
        return Reply.ok();
    }
}
